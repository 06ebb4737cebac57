/*
 * Feeds a looping RollPagerView banner with full-width images whose URLs come from a string map
 * keyed by page index. setData stores the map and context and refreshes the pager. getView then
 * builds a fresh ImageView for each page and hands its URL to Glide, while getRealCount reports
 * the map size as the page count. setData must be called with a map before the pager asks for
 * pages.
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

import java.util.HashMap;

public class GoodsDetailAdapter extends LoopPagerAdapter {
    private HashMap<String, String> hashMap;
    private Context context;

    public GoodsDetailAdapter(RollPagerView viewPager) {
        super(viewPager);
    }

    /**
     * A null map is ignored, which leaves the previous map and context in place.
     */
    public void setData(HashMap<String, String> hashMap, Context context) {
        if (hashMap != null) {
            this.context = context;
            this.hashMap = hashMap;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(ViewGroup container, int position) {
        ImageView view = new ImageView(container.getContext());
        // Keys are the decimal string of the position, so page 2 reads key "2". The map therefore
        // needs keys "0" to size minus one for every page to find its URL.
        // DiskCacheStrategy.SOURCE caches the downloaded original.
        Glide.with(context).load(hashMap.get(position + "")).
                diskCacheStrategy(DiskCacheStrategy.SOURCE).
                into(view);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        return view;
    }

    @Override
    public int getRealCount() {
        return hashMap.size();
    }
}
