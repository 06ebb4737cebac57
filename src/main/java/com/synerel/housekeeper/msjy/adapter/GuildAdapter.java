/*
 * Pages a ViewPager through a fixed set of prebuilt views, giving each page an image resource from
 * an int array. instantiateItem sets the page's image from the array at the same index, wires its
 * login button and attaches the view, and destroyItem detaches it again. The button opens
 * PhoneNumberLoginActivity, stores FIRST_LOGIN as true in preferences and finishes the host, so
 * the context passed in must be an Activity.
 */
package com.synerel.housekeeper.msjy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synerel.housekeeper.msjy.PhoneNumberLoginActivity;
import com.synerel.housekeeper.msjy.R;
import com.synerel.housekeeper.msjy.utils.PreferencesUtils;

import java.util.List;

public class GuildAdapter extends PagerAdapter{
	private List<View> _views;
	private int[] _dataSource;
	private Context _context;
	public GuildAdapter(Context context,int[] dataSource,List<View> views) {
		super();
		this._context = context;
		this._dataSource = dataSource;
		this._views = views;
	}
	@Override
	public int getCount() {
		// Any exception here, such as a null view list, becomes a count of zero.
		try {
			return _views.size();
		} catch (Exception e) {
			
		}
		return 0;
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This holds because instantiateItem returns the page view itself as the key object.
		return view == object;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(_views.get(position));
		
	}
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View views = _views.get(position);
		final ImageView imageView = (ImageView) views.findViewById(R.id.imbt_temp1);
		LinearLayout li_welcome=(LinearLayout)views.findViewById(R.id.li_welcome);
		Button btn_login=(Button)views.findViewById(R.id.btn_login);
		// The int array must have at least as many entries as the view list, since both are
		// indexed by the same position.
		imageView.setImageResource(_dataSource[position]);
		btn_login.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(_context, PhoneNumberLoginActivity.class);
				_context.startActivity(intent);
				// The flag is written after the login screen starts and before this activity
				// finishes.
				PreferencesUtils.putBoolean(_context,"FIRST_LOGIN",true);
				((Activity)_context).finish();
			}
			
		});
		container.addView(views);
		return views;
	}
	
	
}
