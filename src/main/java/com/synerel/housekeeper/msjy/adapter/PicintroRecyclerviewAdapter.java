/*
 * Shows each image address in the list as one picture cell inflated from item_picintro, so the
 * number of cells equals the list size. Glide loads each picture, showing the goods-details logo
 * while loading and on failure, and keeps the original download in the disk cache. Cells are
 * inflated with the constructor context, not the parent's.
 */
package com.synerel.housekeeper.msjy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synerel.housekeeper.msjy.R;

import java.util.ArrayList;

/**
 * 商品详情的图片介绍
 */
public class PicintroRecyclerviewAdapter extends RecyclerView.Adapter<PicintroRecyclerviewAdapter.ViewHolder> {
    private Context context;
    /**
     * Image addresses in display order; the list is held by reference.
     */
    private ArrayList<String> list;

    public PicintroRecyclerviewAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_picintro, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A recycled holder simply gets the new address, and Glide replaces whatever load was
        // pending on that ImageView.
        Glide.with(context).load(list.get(position))
                .placeholder(R.mipmap.img_goodsdetails_log)
                .error(R.mipmap.img_goodsdetails_log)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Static, so it holds no reference to the adapter; it keeps the looked-up ImageView.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.picintro_image);
        }
    }
}
