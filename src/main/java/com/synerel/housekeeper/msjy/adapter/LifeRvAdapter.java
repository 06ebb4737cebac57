/*
 * Binds life-service items to rows through BaseQuickAdapter's convert, using a layout the caller
 * chooses. Each row shows name, description and price text and a Glide image that is
 * center-cropped, then rounded at 5 dp. The distance label is hidden on every row.
 */
package com.synerel.housekeeper.msjy.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.msjy.R;
import com.synerel.housekeeper.msjy.bean.LifeFragmentEntity;
import com.synerel.housekeeper.msjy.utils.HelpClass;
import com.synerel.housekeeper.msjy.utils.glide.GlideRoundTransform;

import java.util.List;

public class LifeRvAdapter extends BaseQuickAdapter<LifeFragmentEntity.DataBean.ListBean,BaseViewHolder> {
    private Context context;

    /**
     * The layout id is a parameter, so the layout given must contain name_txt, address_txt,
     * distance_txt, shop_tag and item_img.
     */
    public LifeRvAdapter(int layoutResId, @Nullable List<LifeFragmentEntity.DataBean.ListBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LifeFragmentEntity.DataBean.ListBean item) {
        helper.setText(R.id.name_txt, item.getName()).setText(R.id.address_txt, item.getDes());
        // With false, setGone makes the distance view GONE for every item.
        helper.setGone(R.id.distance_txt, false);
        // The price goes into the shop_tag view behind a yuan sign, e.g. "￥9.9".
        helper.setText(R.id.shop_tag,"￥"+item.getPrice());
        // asBitmap decodes a still bitmap, and the same image serves as both the loading
        // placeholder and the error image.
        Glide.with(context).load(item.getPic()).asBitmap().placeholder(R.mipmap.img_goodsdetails_log)
                .error(R.mipmap.img_goodsdetails_log)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .transform(new CenterCrop(context),new GlideRoundTransform(context,HelpClass.dip2px(context,5)))
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.item_img));
    }
}
