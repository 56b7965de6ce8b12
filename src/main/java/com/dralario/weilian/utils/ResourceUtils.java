/*
 * Static helpers that read the screen size, convert between dp, sp and pixels, and fetch
 * drawables, colors, strings and dimensions without needing a Context argument. The size and unit
 * helpers use the application's display metrics. The resource lookups go through getResource,
 * which prefers the current activity's Resources and falls back to the application's.
 */
package com.dralario.weilian.utils;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.dralario.weilian.MyApplication;

public class ResourceUtils {

    /**
     * 获取屏幕宽度
     *
     * @return 宽度
     */
    public static int getScreenWidth() {
        DisplayMetrics dm = MyApplication.getApplication().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 获取屏幕高度
     *
     * @return 高度
     */
    public static int getScreenHeight() {
        DisplayMetrics dm = MyApplication.getApplication().getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 转换dp到像素
     *
     * @param dpValue 值
     * @return 像素值
     */
    public static int dp2px(final float dpValue) {
        // applyDimension multiplies by the screen density and the int cast truncates; at density
        // 2.75, 65 dp gives 178.75 and returns 178.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                MyApplication.getApplication().getResources().getDisplayMetrics());
    }

    /**
     * 转换像素到dp
     *
     * @param pxValue 值
     * @return dp值
     */
    public static float px2dp(final float pxValue) {
        // The result is an unrounded float; for example, 300 px at density 2.0 gives 150.0.
        final float density = MyApplication.getApplication().getResources().getDisplayMetrics().density;
        return pxValue / density;
    }

    /**
     * 转换sp到像素
     *
     * @param spValue 值
     * @return 像素值
     */
    public static int sp2px(final float spValue) {
        // Works like dp2px but also applies the user's font scale, so text sizes follow the system
        // font-size setting.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                MyApplication.getApplication().getResources().getDisplayMetrics());
    }

    /**
     * 根据资源获取Drawable
     *
     * @param resId 资源id
     * @return Drawable
     */
    public static Drawable getDrawableById(int resId) {
        return getResource().getDrawable(resId);
    }

    /**
     * 根据资源id获取颜色
     *
     * @param resId 资源Id
     * @return 颜色值
     */
    public static int getColorById(int resId) {
        return getResource().getColor(resId);
    }

    /**
     * 根据颜色资源获取colorStateList
     *
     * @param resId 资源id
     * @return ColorStateList对象
     */
    public static ColorStateList getColorStateListById(int resId) {
        return getResource().getColorStateList(resId);
    }

    /**
     * An activity's Resources can carry its own configuration, such as a changed locale, so
     * preferring them keeps looked-up values in step with what is on screen.
     */
    private static Resources getResource() {
        return MyApplication.getApplication().getCurrentActivity() != null ?
                MyApplication.getApplication().getCurrentActivity().getResources() :
                MyApplication.getApplication().getResources();
    }

    public static String getString(int resId){
        return getResource().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return getResource().getString(resId, formatArgs);
    }

    public static String[] getStringArray(int resId) {
        return getResource().getStringArray(resId);
    }

    public static int getDimen(int resId) {
        // getDimensionPixelSize rounds to whole pixels and gives at least 1 for any non-zero size.
        return getResource().getDimensionPixelSize(resId);
    }
}
