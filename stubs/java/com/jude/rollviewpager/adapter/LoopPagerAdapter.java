// Stand-in for RollViewPager (com.jude.rollviewpager.adapter.LoopPagerAdapter): a PagerAdapter
// whose real pages repeat many times over, so a RollPagerView can go round them; written from
// the app's calls.
package com.jude.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.RollPagerView;

public abstract class LoopPagerAdapter extends PagerAdapter {

    /** How many times the real pages repeat in the pager. */
    private static final int LOOPS = 300;

    private final RollPagerView rollPagerView;

    public LoopPagerAdapter(RollPagerView rollPagerView) {
        this.rollPagerView = rollPagerView;
    }

    /** The view of real page position (0 .. getRealCount() - 1). */
    public abstract View getView(ViewGroup container, int position);

    public abstract int getRealCount();

    @Override
    public int getCount() {
        int count = getRealCount();
        return count <= 1 ? count : count * LOOPS;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = getView(container, position % getRealCount());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a click on a side page shows it first; the RollPagerView reports the page shown
                rollPagerView.getViewPager().setCurrentItem(position);
                rollPagerView.performClick();
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Pages are made again after every change of the data. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
