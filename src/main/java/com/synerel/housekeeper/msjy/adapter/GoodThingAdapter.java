/*
 * Binds recharge-plan cards showing price, original price, month and an optional recommended
 * badge. The card's selected flag switches every label and divider between white on a selected
 * background and gray_19 on a normal background. Two inner blocks get left margins proportional to
 * screen width, so the layout scales across screens.
 */
package com.synerel.housekeeper.msjy.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.msjy.R;
import com.synerel.housekeeper.msjy.bean.GoodThingEntity2;
import com.synerel.housekeeper.msjy.utils.HelpClass;

import java.util.List;

public class GoodThingAdapter extends BaseQuickAdapter<GoodThingEntity2.ListBean, BaseViewHolder> {
    private Context context;
    private List<GoodThingEntity2.ListBean> infos;

    /**
     * Always uses goodthing_life_item_layout. The list given here is the adapter's data.
     */
    public GoodThingAdapter(Context context, List<GoodThingEntity2.ListBean> data) {
        super(R.layout.goodthing_life_item_layout, data);
        infos = data;
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, GoodThingEntity2.ListBean item) {

        // The original price is shown with a trailing "元", while the price is shown as given.
        helper.setText(R.id.itme_price_tv, item.getPrice());
        helper.setText(R.id.itme_bprice_tv, item.getBprice() + "元");
        helper.setText(R.id.month_tv,item.getMonth());
        // The recommended badge shows only when rec is exactly "1". setGone with false hides it
        // for any other value, including null.
        if ("1".equals(item.getRec())){
            helper.setGone(R.id.rec_iv,true);
        }else {
            helper.setGone(R.id.rec_iv,false);
        }
        // Both branches set every label, both divider lines and the card background, so a recycled
        // card never keeps the previous item's selected colors.
        if (item.isChcek()) {
            helper.setTextColor(R.id.text_tv1, context.getResources().getColor(R.color.white))
                    .setTextColor(R.id.text_tv2, context.getResources().getColor(R.color.white))
                    .setTextColor(R.id.text_tv4, context.getResources().getColor(R.color.white))
                    .setTextColor(R.id.itme_price_tv, context.getResources().getColor(R.color.white))
                    .setTextColor(R.id.itme_bprice_tv, context.getResources().getColor(R.color.white))
                    .setTextColor(R.id.month_tv, context.getResources().getColor(R.color.white))
                    .setTextColor(R.id.text_tv5, context.getResources().getColor(R.color.white))
                    .setBackgroundColor(R.id.line_v,context.getResources().getColor(R.color.white))
                    .setBackgroundColor(R.id.line_v1,context.getResources().getColor(R.color.white))
                    .setTextColor(R.id.mark_tv,context.getResources().getColor(R.color.white));
            helper.setBackgroundRes(R.id.item_ll,R.mipmap.charge_bg_select);
        } else {
            helper.setTextColor(R.id.text_tv1, context.getResources().getColor(R.color.gray_19))
                    .setTextColor(R.id.text_tv2, context.getResources().getColor(R.color.gray_19))
                    .setTextColor(R.id.text_tv4, context.getResources().getColor(R.color.gray_19))
                    .setTextColor(R.id.itme_price_tv, context.getResources().getColor(R.color.gray_19))
                    .setTextColor(R.id.itme_bprice_tv, context.getResources().getColor(R.color.gray_19))
                    .setTextColor(R.id.month_tv, context.getResources().getColor(R.color.gray_19))
                    .setTextColor(R.id.text_tv5, context.getResources().getColor(R.color.gray_19))
                    .setBackgroundColor(R.id.line_v,context.getResources().getColor(R.color.gray_19))
                    .setBackgroundColor(R.id.line_v1,context.getResources().getColor(R.color.gray_19))
                    .setTextColor(R.id.mark_tv,context.getResources().getColor(R.color.gray_19));
            helper.setBackgroundRes(R.id.item_ll,R.mipmap.charge_bg_normal);
        }
//        动态设置控件位置
        RelativeLayout money_rl = helper.getView(R.id.money_rl);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) money_rl.getLayoutParams();
        layoutParams1.leftMargin = (int) (HelpClass.getPhoneWidth(context) * 0.05);
        money_rl.setLayoutParams(layoutParams1);

        // The time block's margin is 4.5% of screen width: 1080 × 0.045 = 48.6, truncated to 48
        // px.
        LinearLayout time_ll = helper.getView(R.id.time_ll);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) time_ll.getLayoutParams();
        layoutParams2.leftMargin = (int) (HelpClass.getPhoneWidth(context) * 0.045);
        time_ll.setLayoutParams(layoutParams2);

    }
}
