/*
 * Builds a string of count digits, each drawn on its own from 0–9. Leading zeros stay, as in
 * "0471", and a count of zero or less gives "".
 */
package com.synerel.housekeeper.msjy.utils;

import java.util.Random;

public class Util {

    /**
     * 生成指定位数的随机数字串
     */
    public static String randomDigits(int count) {
        Random random = new Random();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(random.nextInt(10));
        }
        return builder.toString();
    }
}
