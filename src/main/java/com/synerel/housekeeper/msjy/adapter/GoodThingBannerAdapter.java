/*
 * Supplies the pages of a looping banner from a list of top goods, showing one rounded,
 * center-cropped picture per page. The looping pager repeats the real pages, whose count
 * getRealCount reports, and asks getView for each page.
 */
package com.synerel.housekeeper.msjy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.synerel.housekeeper.msjy.R;
import com.synerel.housekeeper.msjy.bean.GoodThingEntity;
import com.synerel.housekeeper.msjy.utils.HelpClass;
import com.synerel.housekeeper.msjy.utils.glide.GlideRoundTransform;

import java.util.List;

/**
 * description  <好物生活轮播图>
 */

public class GoodThingBannerAdapter extends LoopPagerAdapter {
    private Context context;
    private List<GoodThingEntity.TopgoodsBean> dataSource;

    /**
     * The pager is handed to the library base class, and the list is kept for building pages.
     */
    public GoodThingBannerAdapter(Context context, List<GoodThingEntity.TopgoodsBean> dataSource, RollPagerView rollPagerView) {
        super(rollPagerView);
        this.context = context;
        this.dataSource = dataSource;
    }

    @Override
    public int getRealCount() {
        return dataSource.size();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // A new page view is inflated on each call from banner_item.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.banner_item, container, false);
        ImageView imgvBanner = view.findViewById(R.id.banner_img);
        // The placeholder and the error image are the same picture. SOURCE caching stores the
        // downloaded original on disk. The picture is center-cropped first and then given 5 dp
        // rounded corners, and dontAnimate skips the fade-in.
        Glide.with(context)
                .load(dataSource.get(position).getPic())
                .asBitmap()
                .placeholder(R.mipmap.img_goodsdetails_log)
                .error(R.mipmap.img_goodsdetails_log)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .transform(new CenterCrop(context), new GlideRoundTransform(context, HelpClass.dip2px(context, 5f)))
                .dontAnimate()
                .into(imgvBanner);
        return view;
    }
}
