/*
 * Shows a grid or list of images from a list of path or URL strings, one cell per entry. Each cell
 * reports taps to an optional click listener along with the bound position.
 */
package com.synerel.housekeeper.msjy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.synerel.housekeeper.msjy.R;

import java.util.List;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.ViewHolder>{
    /**
     * Optional listener. Taps are ignored while it is null.
     */
    private MoreAdapter.OnItemClickListener onItemClickListener;
    private MoreAdapter.OnItemLongClickListener onItemLongClickListener;
    private Context context;
    private List<String> dataInfo;

    public void setOnItemClickListener(MoreAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(MoreAdapter.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }


    /**
     * Keeps the caller's list itself, so the caller's later changes to it appear after a notify
     * call.
     */
    public FeedbackAdapter(Context context, List<String> dataInfo){
        this.context = context;
        this.dataInfo = dataInfo;
    }

    @Override
    public FeedbackAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_list_item,parent,false);
        return new FeedbackAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FeedbackAdapter.ViewHolder holder, final int position) {
        // Each string is loaded as a bitmap and center-cropped to fill the cell's image view.
        Glide.with(context)
                .load(dataInfo.get(position))
                .asBitmap()
                .centerCrop()
                .into(holder.recycle_iv);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the tapped view and the position captured when this row
                // was bound.
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(v,position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // One cell per string, and zero cells for an empty list.
        return dataInfo.size();
    }

    /**
     * Caches the cell's image view so it is looked up only once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView recycle_iv;
        ViewHolder(View view){
            super(view);
            recycle_iv = view.findViewById(R.id.item_img);
        }
    }

    /**
     * These interfaces are declared here, but the setters above take the listener types from
     * MoreAdapter.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position,String data);
    }
}
