/*
 * Renders time-slot tabs, each from a DataBean that carries its start time, status and selection
 * flag. convert styles the selected tab dark, with yellow time text and white status text. All
 * other tabs get grey with dark text. convert then fills in the start time and a status label.
 */
package com.synerel.housekeeper.msjy.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.msjy.R;
import com.synerel.housekeeper.msjy.bean.HomeShopEntity;

import java.util.List;

public class HomeTabRvAdapter extends BaseQuickAdapter<HomeShopEntity.DataBean, BaseViewHolder> {
    private Context context;
    private List<HomeShopEntity.DataBean> infos;

    public HomeTabRvAdapter(Context context, List<HomeShopEntity.DataBean> data) {
        super(R.layout.home_tab_rv_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeShopEntity.DataBean item) {
        // Both branches set every styled property, since a recycled holder may still show the
        // previous item's styling.
        if (item.isSelect()) {
            // In BaseViewHolder, setGone with true makes the view visible and false makes it GONE,
            // so ba_iv shows only on the selected tab.
            helper.setGone(R.id.ba_iv, true);
            helper.getView(R.id.itme_layout).setBackgroundResource(R.color.black_10);
            helper.setTextColor(R.id.time_txt, context.getResources().getColor(R.color.yellow_13));
            helper.setTextColor(R.id.state_txt, context.getResources().getColor(R.color.white));
        } else {
            helper.setGone(R.id.ba_iv, false);
            helper.getView(R.id.itme_layout).setBackgroundResource(R.color.bg_gray);
            helper.setTextColor(R.id.time_txt, context.getResources().getColor(R.color.black_11));
            helper.setTextColor(R.id.state_txt, context.getResources().getColor(R.color.black_11));
        }
        helper.setText(R.id.time_txt, item.getStart_time());
        // Status "0" maps to 已开抢, "1" to 抢购中 and "2" to 即将开场. Any other value leaves the label's
        // previous text in place, including text from a recycled row.
        if ("0".equals(item.getStatus())) {
            helper.setText(R.id.state_txt, "已开抢");
        } else if ("1".equals(item.getStatus())) {
            helper.setText(R.id.state_txt, "抢购中");
        } else if ("2".equals(item.getStatus())) {
            helper.setText(R.id.state_txt, "即将开场");
        }
    }
}
