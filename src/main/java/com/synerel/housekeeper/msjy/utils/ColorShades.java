/*
 * Interpolates each RGB channel linearly between two colors by the shade fraction. Set both colors
 * and the shade through the chained setters before calling generate.
 */
package com.synerel.housekeeper.msjy.utils;

import android.graphics.Color;

/**
 * 两个颜色之间的过渡色：shade 0 为起始色，1 为结束色
 */
public class ColorShades {
    private int fromColor;
    private int toColor;
    private float shade;

    public ColorShades setFromColor(int fromColor) {
        this.fromColor = fromColor;
        return this;
    }

    public ColorShades setToColor(int toColor) {
        this.toColor = toColor;
        return this;
    }

    public ColorShades setShade(float shade) {
        this.shade = shade;
        return this;
    }

    /** 生成过渡色 */
    public int generate() {
        // Only red, green and blue are mixed, and Color.rgb returns a fully opaque color, so any
        // alpha in the inputs is dropped.
        return Color.rgb(mix(Color.red(fromColor), Color.red(toColor)),
                mix(Color.green(fromColor), Color.green(toColor)),
                mix(Color.blue(fromColor), Color.blue(toColor)));
    }

    /**
     * Example: from 0, to 255, shade 0.5 gives 0 + 255 * 0.5 = 127.5, which rounds to 128.
     */
    private int mix(int from, int to) {
        return Math.round(from + (to - from) * shade);
    }
}
