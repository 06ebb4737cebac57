// Stand-in for RollViewPager (com.jude.rollviewpager.hintview.TextHintView): a text hint
// showing "n/N" for the page shown; written from the app's calls.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.jude.rollviewpager.HintView;

public class TextHintView extends TextView implements HintView {

    private int count;

    public TextHintView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setCount(int count) {
        this.count = count;
        setText(count > 0 ? "1/" + count : "");
    }

    @Override
    public void setCurrent(int position) {
        if (count > 0) {
            setText((position + 1) + "/" + count);
        }
    }
}
