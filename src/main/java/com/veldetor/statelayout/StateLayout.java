/*
 * Declares a layout that switches between content, loading, empty and error states. Each state has
 * overloads taking child view ids, as varargs or a list, that a switch leaves as they are. Others
 * take layout params for the state view, or an image and message, and for errors also button text
 * and a click listener. getCurrentState and the is...CurrentState checks report the state shown
 * last.
 */
package com.veldetor.statelayout;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 状态布局：内容 / 加载中 / 空 / 错误。ids 为切换状态时保持不变的子视图 id
 */
public interface StateLayout {
    /**
     * ARGB defaults, a gray for tip text and a blue for error button text, which the
     * implementation uses when its attributes leave them unset.
     */
    int defaultTipTextColor = 0xFF999999;
    int defaultErrorBtnTextColor = 0xFF2C7CF6;

    void showContent();

    void showContent(Integer... ids);

    void showContent(List<Integer> ids);

    void showLoading();

    void showLoading(Integer... ids);

    void showLoading(ViewGroup.LayoutParams layoutParams);

    void showLoading(List<Integer> ids);

    void showEmpty();

    void showEmpty(Integer... ids);

    void showEmpty(List<Integer> ids);

    void showEmpty(ViewGroup.LayoutParams layoutParams);

    void showEmpty(int resId, String message);

    void showEmpty(int resId, String message, Integer... ids);

    void showEmpty(int resId, String message, List<Integer> ids);

    void showEmpty(Drawable image, String message);

    void showEmpty(Drawable image, String message, Integer... ids);

    void showEmpty(Drawable image, String message, List<Integer> ids);

    void showError();

    void showError(String message);

    void showError(ViewGroup.LayoutParams layoutParams);

    void showError(View.OnClickListener onClickListener);

    void showError(int resId, String message, String btnMessage, View.OnClickListener onClickListener);

    void showError(int resId, String message, String btnMessage, View.OnClickListener onClickListener, Integer... ids);

    void showError(int resId, String message, String btnMessage, View.OnClickListener onClickListener, List<Integer> ids);

    void showError(Drawable image, String message, String btnMessage, View.OnClickListener onClickListener);

    void showError(Drawable image, String message, String btnMessage, View.OnClickListener onClickListener, Integer... ids);

    void showError(Drawable image, String message, String btnMessage, View.OnClickListener onClickListener, List<Integer> ids);

    /**
     * Returns an int code whose values each implementation defines.
     */
    int getCurrentState();

    boolean isContentCurrentState();

    boolean isLoadingCurrentState();

    boolean isEmptyCurrentState();

    boolean isErrorCurrentState();
}
