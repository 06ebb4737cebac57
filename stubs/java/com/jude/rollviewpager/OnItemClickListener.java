// Stand-in for RollViewPager (com.jude.rollviewpager.OnItemClickListener): told which real page
// of a RollPagerView was clicked, written from the app's calls.
package com.jude.rollviewpager;

public interface OnItemClickListener {
    void onItemClick(int position);
}
