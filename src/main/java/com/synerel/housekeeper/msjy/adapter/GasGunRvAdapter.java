/*
 * Binds fuel-gun choices as text chips whose look follows each gun's check flag. A checked gun
 * gets a yellow fill with white text, and an unchecked one gets a bordered white background with
 * dark gray text.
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
 * description  <加油枪待选择列表>
 */

public class GasGunRvAdapter extends BaseQuickAdapter<GasGunEntity.ListBean.OilListBean.GunListBean, BaseViewHolder> {
    private Context context;

    /**
     * The caller supplies the layout, which must contain an item_txt view. The context is kept for
     * reading color resources.
     */
    public GasGunRvAdapter(Context context, int layoutResId, @Nullable List<GasGunEntity.ListBean.OilListBean.GunListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GasGunEntity.ListBean.OilListBean.GunListBean item) {

        helper.setText(R.id.item_txt, item.getGunName());

        // The adapter only reads isCheck. To change the selection, the caller must update the
        // flags and rebind the rows. Both branches set the background and the color, so a recycled
        // chip never keeps the previous item's look.
        if (item.isCheck()) {
            helper.setBackgroundRes(R.id.item_txt, R.color.yellow_6)
                    .setTextColor(R.id.item_txt, context.getResources().getColor(R.color.white));
        } else {
            helper.setBackgroundRes(R.id.item_txt, R.drawable.btn_strokeyellow_fillwhite)
                    .setTextColor(R.id.item_txt, context.getResources().getColor(R.color.gray_darker));
        }
    }

}
