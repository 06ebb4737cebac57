// Stand-in for RollViewPager: what a RollPagerView needs from the page hint it shows
// (TextHintView, ColorPointHintView); written for this stand-in, the app only passes hint views in.
package com.jude.rollviewpager;

public interface HintView {
    /** The number of real pages changed. */
    void setCount(int count);

    /** The real page now shown (0-based). */
    void setCurrent(int position);
}
