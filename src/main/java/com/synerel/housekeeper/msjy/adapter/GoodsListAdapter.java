/*
 * Binds a list of goods to the rows of a ListView, each good a string map with "name", "des",
 * "price" and "pic" keys. setData swaps in the list and context and refreshes. getView recycles
 * rows through a ViewHolder stored in the row's tag, fills the three text fields and loads the
 * picture with Glide through a corner transform. The context from setData is used for inflation
 * and image loading, so it must be set before rows are drawn.
 */
package com.synerel.housekeeper.msjy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerel.housekeeper.msjy.R;
import com.synerel.housekeeper.msjy.utils.HelpClass;
import com.synerel.housekeeper.msjy.widgets.CornerTransform;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodsListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts as an empty list so getCount returns 0 before any data arrives.
     */
    private ArrayList<HashMap<String, String>> datainfo = new ArrayList<>();

    /**
     * A null list is ignored. A non-null list is kept by reference, so later changes to the
     * caller's list show after the next refresh.
     */
    public void setData(ArrayList<HashMap<String, String>> data, Context context) {
        if (data != null) {
            this.context = context;
            datainfo = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return datainfo.size();
    }

    @Override
    public Object getItem(int position) {
        return datainfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is null only when a row is built fresh. Recycled rows already carry their
        // holder in the tag, which spares repeated findViewById lookups.
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.goodlist_listview_item, null);
            holder = new ViewHolder();
            holder.image_pic = (ImageView) convertView.findViewById(R.id.image_pic);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, String> hashMap = (HashMap<String, String>) getItem(position);
        holder.tv_title.setText(hashMap.get("name"));
        holder.tv_des.setText(hashMap.get("des"));
        // Prefixes the yuan sign, so a price of "12.5" shows as "￥12.5".
        holder.tv_price.setText("￥" + hashMap.get("price"));
        // The corner radius is 10 dp converted to pixels for this screen's density, and a new
        // transform is built on every bind.
        CornerTransform transformation = new CornerTransform(context, HelpClass.dip2px(context, 10));
        //只是绘制左上角和右上角圆角
        transformation.setExceptCorner(false, false, true, true);
        // skipMemoryCache makes each bind load from disk or network instead of memory, and the
        // same image serves as both the loading placeholder and the error image.
        Glide.with(context).load(hashMap.get("pic"))
                .asBitmap()
                .skipMemoryCache(true)
                .placeholder(R.mipmap.img_goodsdetails_log)
                .error(R.mipmap.img_goodsdetails_log)
                .transform(transformation)
                .into(holder.image_pic);
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_title;
        private TextView tv_des;
        private TextView tv_price;
        private ImageView image_pic;
    }
}
