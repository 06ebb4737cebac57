/*
 * Shows GoodThingEntity.GoodsBean items in a RecyclerView, each row an icon above a name. The
 * constructor keeps the caller's list and context. onCreateViewHolder inflates a row, and
 * ViewHolder looks up its two views once. onBindViewHolder sizes the icon to the screen width,
 * fills the name, loads the picture with Glide and wires a click that forwards to the registered
 * item listener.
 */
package com.synerel.housekeeper.msjy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synerel.housekeeper.msjy.R;
import com.synerel.housekeeper.msjy.bean.GoodThingEntity;
import com.synerel.housekeeper.msjy.utils.HelpClass;

import java.util.List;

public class GoogThingRvAdapter extends RecyclerView.Adapter<GoogThingRvAdapter.ViewHolder> {
    private List<GoodThingEntity.GoodsBean> dataInfo;
    private Context context;
    /**
     * Optional; while it is null, taps on rows do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemLongClickListener onItemLongClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public GoogThingRvAdapter(Context context, List<GoodThingEntity.GoodsBean> dataInfo) {
        this.context = context;
        this.dataInfo = dataInfo;
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.good_thing_rv_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(root);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The icon is a square whose side is 11% of the phone width; on a 1080 px wide screen that
        // is (int)(1080 * .11) = 118 px. The cast holds only because the row layout places the
        // icon inside a LinearLayout.
        int width = HelpClass.getPhoneWidth(context);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.recycle_iv.getLayoutParams();
        layoutParams.width = (int) (width * .11);
        layoutParams.height = (int) (width * .11);
        holder.recycle_iv.setLayoutParams(layoutParams);
        // The name and picture both come from the bean at this position in the list given to the
        // constructor.
        GoodThingEntity.GoodsBean bean = dataInfo.get(position);
        holder.mText.setText(bean.getName());
        //Glide加载图片
        Glide.with(context).load(bean.getPic()).placeholder(R.mipmap.img_shoppcart_log)
                .error(R.mipmap.img_shoppcart_log).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.recycle_iv);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed on is the one captured when this row was last bound, not a
                // fresh lookup at click time.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the constructor's list directly, so that list must not be null.
        return dataInfo.size();
    }

    /**
     * Holds the name text and icon, found once per inflated row.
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


    /**
     * Callback shape for long clicks, carrying a string value beside the view and position.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, String value);
    }

    /**
     * Receives the tapped row view and the position it was bound at.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
