/*
 * Converts between dp, px and sp with the given Context's display metrics, and reports the screen
 * size in pixels.
 */
package com.branezo.keyborad;

import android.content.Context;

class Utils {

    static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest, e.g. 10 dp at density 2.75 gives 27.5 +
        // 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    static float px2sp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
