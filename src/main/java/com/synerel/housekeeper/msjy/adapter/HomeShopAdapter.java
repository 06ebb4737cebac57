/*
 * Binds flash-sale goods to home_shop_item rows through BaseQuickAdapter's convert callback. Each
 * row gets title, purchase limit, rebate, sales count and price text. It also gets a Glide image
 * that is cropped to fill and rounded at 4 dp, and a buy button whose look and clickability depend
 * on the item's buy status.
 */
package com.synerel.housekeeper.msjy.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.msjy.R;
import com.synerel.housekeeper.msjy.bean.HomeShopEntity;
import com.synerel.housekeeper.msjy.utils.HelpClass;
import com.synerel.housekeeper.msjy.utils.glide.GlideRoundTransform;

import java.util.List;

public class HomeShopAdapter extends BaseQuickAdapter<HomeShopEntity.ListBean, BaseViewHolder> {

    private Context context;
    private List<HomeShopEntity.ListBean> infos;

    public HomeShopAdapter(Context context, List<HomeShopEntity.ListBean> data) {
        super(R.layout.home_shop_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeShopEntity.ListBean item) {
        helper.setText(R.id.name_txt, item.getTitle());
        // Wraps the limit in fixed text, so a limit of 5 shows as "限量5份".
        helper.setText(R.id.shop_tag, "限量" + item.getLimitbuy() + "份");
        helper.setText(R.id.shop_rate, "返利" + item.getPrice_rate_money() + "元");
        helper.setText(R.id.buys_txt, item.getSells() + "已购");
        helper.setText(R.id.price_txt, "￥" + item.getPrice());
        Glide.with(context).load(item.getPic()).asBitmap().placeholder(R.mipmap.img_goodsdetails_log)
                .error(R.mipmap.img_goodsdetails_log).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .transform(new CenterCrop(context), new GlideRoundTransform(context, HelpClass.dip2px(context, 4)))
                .dontAnimate().into((ImageView) helper.getView(R.id.item_img));
        // Only status "1" makes the button active, with a dark background, yellow text and a
        // child-click registration for the host's listener. Any other value, null included, greys
        // the button and disables clicks. Both branches set colour, background and clickability
        // because holders are reused across items.
        if ("1".equals(item.getBuystatus())) {
            helper.setBackgroundRes(R.id.buy_btn, R.drawable.btn_cicrcle_soildblack1);
            helper.setTextColor(R.id.buy_btn, context.getResources().getColor(R.color.yellow_13));
            helper.addOnClickListener(R.id.buy_btn);
            helper.getView(R.id.buy_btn).setClickable(true);
        } else {
            helper.setTextColor(R.id.buy_btn, context.getResources().getColor(R.color.gray_10));
            helper.setBackgroundRes(R.id.buy_btn, R.drawable.btn_cicrcle_soildgray);
            helper.getView(R.id.buy_btn).setClickable(false);
        }
    }
}
