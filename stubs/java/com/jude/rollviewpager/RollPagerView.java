// Stand-in for RollViewPager (com.jude.rollviewpager.RollPagerView): a banner holding a real
// android.support.v4.view.ViewPager that loops over a LoopPagerAdapter's pages, with a page hint
// and page clicks; written from the app's calls.
package com.jude.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;

/**
 * Shows a ViewPager that loops over a LoopPagerAdapter. Each data change moves the pager to the
 * start of a real-page cycle near the middle of the loop and refreshes the hint. Selecting a page
 * updates the hint. A click reports the current item modulo the real page count.
 */
public class RollPagerView extends RelativeLayout {

    private final ViewPager viewPager;
    private LoopPagerAdapter adapter;
    private HintView hintView;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onPagesChanged();
        }
    };

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCurrentInHint();
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(LoopPagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        adapter.registerDataSetObserver(dataObserver);
        onPagesChanged();
    }

    /** Puts the hint at the bottom right, over the pages. */
    public void setHintView(HintView hintView) {
        if (this.hintView != null) {
            removeView((View) this.hintView);
        }
        this.hintView = hintView;
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(ALIGN_PARENT_RIGHT);
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        params.setMargins(margin, margin, margin, margin);
        addView((View) hintView, params);
        hintView.setCount(getRealCount());
        showCurrentInHint();
    }

    /** Clicks on a page (or on this view) report the real page shown. */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            setOnClickListener(null);
            return;
        }
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = getRealCount();
                if (count > 0) {
                    listener.onItemClick(viewPager.getCurrentItem() % count);
                }
            }
        });
    }

    private int getRealCount() {
        return adapter == null ? 0 : adapter.getRealCount();
    }

    /** New pages: start again at the first real page, in the middle of the loop. */
    private void onPagesChanged() {
        int count = getRealCount();
        if (hintView != null) {
            hintView.setCount(count);
        }
        if (count > 0) {
            int middle = adapter.getCount() / 2;
            viewPager.setCurrentItem(middle - middle % count, false);
        }
        showCurrentInHint();
    }

    private void showCurrentInHint() {
        int count = getRealCount();
        if (hintView != null && count > 0) {
            hintView.setCurrent(viewPager.getCurrentItem() % count);
        }
    }
}
