/*
 * Supplies the home screen's looping banner with one ImageView per page. Glide fills each view
 * from the picture URL of the BannerEntity at that position, at full width and 211 dp high. The
 * page count comes from the view list while the images come from the entity list, so the entity
 * list must be at least as long.
 */
package com.synerel.housekeeper.msjy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.synerel.housekeeper.msjy.R;
import com.synerel.housekeeper.msjy.bean.BannerEntity;
import com.synerel.housekeeper.msjy.utils.HelpClass;

import java.util.List;

public class HomeBannerAdapter extends LoopPagerAdapter {
    private List<View> views;
    private Context context;
    private List<BannerEntity> dataSource;

    public HomeBannerAdapter(Context context, List<BannerEntity> data, List<View> views, RollPagerView viewPager) {
        super(viewPager);
        this.context = context;
        this.dataSource = data;
        this.views = views;
    }

    @Override
    public int getRealCount() {
        // The count is the size of views, not dataSource, and getView indexes dataSource with
        // positions below this count.
        return views.size();
    }

    @Override
    public View getView(ViewGroup container, final int position) {
        ImageView view = new ImageView(container.getContext());
        Glide.with(context).load(dataSource.get(position).getPic()).placeholder(R.mipmap.img_goodsdetails_log)
                .error(R.mipmap.img_goodsdetails_log).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(view);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                HelpClass.dip2px(context, 211));
        view.setLayoutParams(params);
        return view;
    }
}
