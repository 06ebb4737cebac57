/*
 * Binds gas-station entries to home_oil_item rows through BaseQuickAdapter, which calls convert
 * for each item. convert fills the name, address, distance and three prices. It also registers the
 * distance view as a child click, so the host's item-child listener receives taps on it.
 */
package com.synerel.housekeeper.msjy.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.msjy.R;
import com.synerel.housekeeper.msjy.bean.HomeOilEntity;

import java.util.List;

public class HomeOilRvAdapter extends BaseQuickAdapter<HomeOilEntity.ListBean, BaseViewHolder> {
    private Context context;
    private List<HomeOilEntity.ListBean> infos;

    public HomeOilRvAdapter(Context context, List<HomeOilEntity.ListBean> data) {
        super(R.layout.home_oil_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeOilEntity.ListBean item) {
        TextView textView = (TextView) helper.getView(R.id.bprice_tv);
        // The strike-through marks the national standard price, which sits beside the discounted
        // price.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        helper.setText(R.id.oil_name_tv, item.getGasName());
        helper.setText(R.id.oil_address_tv, item.getGasAddress());
        // Appends the unit, so a distance of 3.2 reads "3.2KM".
        helper.setText(R.id.distance_tv, item.getDistance() + "KM");
        helper.setText(R.id.oil_price_tv, item.getPrice2());
        helper.setText(R.id.bprice_tv, "国标价￥" + item.getPrice1());
        helper.setText(R.id.bennifit_tv, "已优惠" + item.getPrice3());
        helper.addOnClickListener(R.id.distance_tv);
    }
}
