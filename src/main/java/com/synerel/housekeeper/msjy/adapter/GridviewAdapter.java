/*
 * Backs a GridView of images from a list of URL strings. getView reuses cells through a ViewHolder
 * kept in the view's tag, sizes each image from the screen width and loads it with Glide. A
 * placeholder shows while an image loads or when it fails.
 */
package com.synerel.housekeeper.msjy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synerel.housekeeper.msjy.R;
import com.synerel.housekeeper.msjy.utils.HelpClass;

import java.util.ArrayList;

/**
 * 展示图片的gridview adapter类
 */
public class GridviewAdapter extends BaseAdapter {
    /**
     * Kept by reference from the constructor; getCount, getItem and getView all read it directly,
     * so it must not be null.
     */
    private ArrayList<String> list;
	private Context context;

	/**
	 * Initialize list
	 * @param context
	 * @param list
	 */
	public GridviewAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
		this.notifyDataSetChanged();
	}
	/**
	 * Get list size
	 * @return
	 */
	@Override
	public int getCount() {
		return list.size();
	}
	
	/**
	 * Get current index item
	 * @return
	 */
	@Override
	public Object getItem(int index) {
		return list.get(index);
	}

	/**
	 * Get current id
	 */
	@Override
	public long getItemId(int id) {
		// The position doubles as the item id.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_gridview, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.gridview_imageView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		    
		}
		// Each cell is a third of the phone width wide and 60 px less than that high. On a 1080 px
		// screen that gives 360 by 300. The cast relies on the item layout placing the image
		// inside a RelativeLayout.
		int width = HelpClass.getPhoneWidth(context);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
		layoutParams.height=width/3-60;
		layoutParams.width=width/3;
		holder.image.setLayoutParams(layoutParams);
		// The URL comes from the list at the same position, and SOURCE disk caching keeps the
		// original download.
		Glide.with(context).load(list.get(position))
				.placeholder(R.mipmap.img_shoppcart_log)
				.error(R.mipmap.img_shoppcart_log)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(holder.image);
		return convertView;
	}
	
	// 封装ViewHolder
	public class ViewHolder {
		public ImageView image;
	}
}
