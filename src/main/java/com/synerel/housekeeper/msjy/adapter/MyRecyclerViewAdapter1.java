/*
 * Shows a list of string maps in recycleview_pri_item cells. Each map gives the label under "name"
 * and an image address under "pic", which Glide loads with the shopping-cart logo shown while
 * loading and on failure. Taps on a whole cell go to the optional OnItemClickListener along with
 * the position at which the cell was bound.
 */
package com.synerel.housekeeper.msjy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synerel.housekeeper.msjy.R;

import java.util.HashMap;
import java.util.List;

/**
 * 首页特权商品宫格（name、pic）
 */
public class MyRecyclerViewAdapter1 extends RecyclerView.Adapter<MyRecyclerViewAdapter1.ViewHolder> {
    /**
     * Held by reference; the item count is its size, so the adapter must be notified after the
     * list changes.
     */
    private List<HashMap<String, String>> dataInfo;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MyRecyclerViewAdapter1(Context context, List<HashMap<String, String>> dataInfo) {
        this.context = context;
        this.dataInfo = dataInfo;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_pri_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        HashMap<String, String> map = dataInfo.get(position);
        holder.mText.setText(map.get("name"));
        //Glide加载图片
        Glide.with(context).load(map.get("pic")).placeholder(R.mipmap.img_shoppcart_log)
                .error(R.mipmap.img_shoppcart_log).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.recycle_iv);
        // A new listener is attached on every bind, so the position passed on is the one from the
        // latest bind of this holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setOnItemClickListener has been called.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataInfo.size();
    }

    /**
     * Looks up the text and image views once per cell, so binds do not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mText;
        ImageView recycle_iv;

        ViewHolder(View v) {
            super(v);
            mText = (TextView) v.findViewById(R.id.recycle_tv);
            recycle_iv = (ImageView) v.findViewById(R.id.recycle_iv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
