/*
 * Binds fuel-type choices as text chips labeled with each oil name. Checked entries get a filled
 * orange style with white text, and unchecked ones get an orange outline on white with dark gray
 * text.
 */
package com.synerel.housekeeper.msjy.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.msjy.R;
import com.synerel.housekeeper.msjy.bean.GasGunEntity;

import java.util.List;

/**
 * description  <加油枪油品列表>
 */

public class GasInfoTypeRvAdapter extends BaseQuickAdapter<GasGunEntity.ListBean.OilListBean, BaseViewHolder> {
    private Context context;

    /**
     * The layout resource comes from the caller and must include item_txt. The context is used
     * only to resolve colors.
     */
    public GasInfoTypeRvAdapter(Context context, int layoutResId, @Nullable List<GasGunEntity.ListBean.OilListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GasGunEntity.ListBean.OilListBean item) {
        helper.setText(R.id.item_txt, item.getOilName());

        // The chip state follows isCheck alone. The caller must flip the flags and refresh for a
        // new selection to show.
        if (item.isCheck()) {
            helper.setBackgroundRes(R.id.item_txt, R.drawable.btn_coner_soilorang)
                    .setTextColor(R.id.item_txt, context.getResources().getColor(R.color.white));
        } else {
            helper.setBackgroundRes(R.id.item_txt, R.drawable.btn_strokeorang_fillwhite)
                    .setTextColor(R.id.item_txt, context.getResources().getColor(R.color.gray_darker));
        }
    }

}
