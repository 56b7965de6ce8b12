/*
 * Turns a LinearLayout into a view that shows one of four states: its own content children, a
 * loading view, an empty view or an error view. Every public show method funnels into switchState.
 * switchState records the state, hides each inflated state view and restores the background
 * captured at construction. It then shows or hides the content children and lazily inflates the
 * chosen state view. State views are inflated once, tagged with their state value and added as
 * children, and the addView override uses that tag to keep them out of the content list. Styling
 * read from XML attributes in init is applied only when a state view is first inflated.
 */
package com.veldetor.statelayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StateLinearLayout extends LinearLayout implements StateLayout {
    //内容
    private static final int STATE_CONTENT = 1;
    //加载中
    private static final int STATE_LOADING = 0;
    //空
    private static final int STATE_EMPTY = 2;
    //错误
    private static final int STATE_ERROR = 3;

    // 当前状态:内容 or 加载 or 空 or 错误
    private int state = STATE_CONTENT;

    /**
     * Lazily created state views; each stays null until its state is first shown, and the hide
     * methods skip a null view.
     */
    private View loadingState;
    private View emptyState;
    private View errorState;
    /**
     * Clickable container of the error view's button; its listener is replaced on every error
     * switch, so a null listener clears the previous one.
     */
    private FrameLayout errorStateButton;
    private OnEmptyBtnClickListener onEmptyBtnClickListener;
    /**
     * Loading indicator size in pixels; 0 when the attribute is absent, and it is applied only
     * when both width and height are nonzero.
     */
    private int loadingStateImageWidth;
    private int loadingStateImageHeight;
    /**
     * Applied to the inner loading indicator view, not to this layout; 0 means leave that view's
     * background as it is.
     */
    private int loadingStateBackgroundColor;
    private int loadingTextColor;

    private LayoutInflater inflater;
    /**
     * Children added through addView that are not state views; setContentVisibility toggles them.
     */
    private List<View> contentViews = new ArrayList<View>();
    /**
     * Background this layout had right after construction, restored by every state switch before
     * an empty or error color is applied.
     */
    private Drawable defaultBackground;
    /**
     * The empty image size defaults to WRAP_CONTENT (-2), which is nonzero, so with no attributes
     * the inflate step still writes -2 into both dimensions.
     */
    private int emptyStateImageHeight;
    private int emptyStateImageWidth;
    private int emptyStateTitleTextSize;
    private int emptyStateTitleTextColor;
    /**
     * Layout background for the empty state; 0, the attribute default, means keep the restored
     * default background.
     */
    private int emptyStateBackgroundColor;
    private ImageView emptyStateImageView;
    private TextView emptyStateTitleTextView;

    //错误时：错误提示图片宽高
    private int errorStateImageWidth;
    /**
     * Unlike the empty state, the error image size defaults to 0, so without both attributes the
     * inflated layout's own image size is kept.
     */
    private int errorStateImageHeight;
    //错误时：提示文字大小
    private int errorStateTitleTextSize;
    //错误时：提示文字颜色
    private int errorStateTitleTextColor;
    /**
     * Text view inside the error button that shows btnMessage.
     */
    private TextView tvRefresh;
    //错误时：按钮显示文字颜色
    private int errorStateButtonTextColor;
    //错误时：按钮背景
    private Drawable errorStateButtonBackground;
    /**
     * Layout background for the error state; 0 means none.
     */
    private int errorStateBackgroundColor;
    private ImageView errorStateImageView;
    private TextView errorStateTitleTextView;

    /**
     * Only takes effect before the empty view is first inflated, since the size is applied at
     * creation time, and only if the height is also nonzero.
     */
    public void setEmptyStateImageWidth(int imageWidth) {
        this.emptyStateImageWidth = imageWidth;
    }

    public void setEmptyStateImageHeight(int imageHeight) {
        this.emptyStateImageHeight = imageHeight;
    }
    public interface OnEmptyBtnClickListener{
        void onEmptyBtnClick();
    }
    /**
     * Every constructor calls init after super, so getBackground already reflects any background
     * the superclass constructor applied.
     */
    public StateLinearLayout(Context context) {
        super(context);
        init(null);
    }

    public StateLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StateLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }


    /**
     * Reads the StateLayout styleable attributes into fields; with null attrs, as from the
     * one-argument constructor, each read returns its fallback.
     */
    private void init(AttributeSet attrs) {
        inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StateLayout);

        loadingStateImageWidth = a.getDimensionPixelSize(R.styleable.StateLayout_loadingProgressBarWidth, 0);
        loadingStateImageHeight = a.getDimensionPixelSize(R.styleable.StateLayout_loadingProgressBarHeight, 0);
        loadingStateBackgroundColor = a.getColor(R.styleable.StateLayout_loadingBackgroundColor, 0);
        loadingTextColor = a.getColor(R.styleable.StateLayout_loadingTextColor, Color.parseColor("#191B22"));

        emptyStateImageWidth = a.getDimensionPixelSize(R.styleable.StateLayout_emptyImageWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        emptyStateImageHeight = a.getDimensionPixelSize(R.styleable.StateLayout_emptyImageHeight, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The default title size is 14sp converted to pixels, for example 28 px at a scaled
        // density of 2.0; it is later set with COMPLEX_UNIT_PX, so no second scaling happens.
        emptyStateTitleTextSize = a.getDimensionPixelSize(R.styleable.StateLayout_emptyTitleTextSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        // Falls back to a class-level default tip color when the attribute is missing.
        emptyStateTitleTextColor = a.getColor(R.styleable.StateLayout_emptyTitleTextColor, defaultTipTextColor);
        emptyStateBackgroundColor = a.getColor(R.styleable.StateLayout_emptyBackgroundColor, 0);

        errorStateImageWidth = a.getDimensionPixelSize(R.styleable.StateLayout_errorImageWidth, 0);
        errorStateImageHeight = a.getDimensionPixelSize(R.styleable.StateLayout_errorImageHeight, 0);
        errorStateTitleTextSize = a.getDimensionPixelSize(R.styleable.StateLayout_errorTitleTextSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        errorStateTitleTextColor = a.getColor(R.styleable.StateLayout_errorTitleTextColor, defaultTipTextColor);
        errorStateButtonTextColor = a.getColor(R.styleable.StateLayout_errorButtonTextColor, defaultErrorBtnTextColor);
        // Null when the attribute is absent; the button then keeps the background from its layout
        // file.
        errorStateButtonBackground = a.getDrawable(R.styleable.StateLayout_errorButtonBackground);
        errorStateBackgroundColor = a.getColor(R.styleable.StateLayout_errorBackgroundColor, 0);

        // Recycled only after every read; the array must not be used afterwards.
        a.recycle();

        // Null if no background was set, in which case each switch clears any empty or error color
        // from the layout.
        defaultBackground = getBackground();
    }

    /**
     * Passes resId 0, so the int overload of switchState is chosen; an empty id list means every
     * content child is shown.
     */
    public void showContent() {
        switchState(STATE_CONTENT, 0, null, null, null, Collections.<Integer>emptyList());
    }

    /**
     * Ids listed here are skipped by setContentVisibility, so those content children keep their
     * current visibility instead of being shown.
     */
    public void showContent(Integer... idArr) {
        List<Integer> ids = new ArrayList<>();
        Collections.addAll(ids, idArr);
        switchState(STATE_CONTENT, 0, null, null, null, ids);
    }

    public void showContent(List<Integer> ids) {
        switchState(STATE_CONTENT, 0, null, null, null, ids);
    }

    public void showLoading() {
        switchState(STATE_LOADING, 0, null, null, null, Collections.<Integer>emptyList());
    }

    /**
     * Hides all content children except the listed ids; for example, showLoading(R.id.toolbar)
     * leaves the toolbar child as it was while the loading view appears.
     */
    public void showLoading(Integer... idArr) {
        List<Integer> ids = new ArrayList<>();
        Collections.addAll(ids, idArr);
        switchState(STATE_LOADING, 0, null, null, null, ids);
    }

    /**
     * The given params replace the loading view's layout params on every call, not only on
     * creation.
     */
    @Override
    public void showLoading(ViewGroup.LayoutParams layoutParams) {
        switchState(STATE_LOADING, 0, null, null, null, layoutParams, Collections.<Integer>emptyList());
    }

    public void showLoading(List<Integer> ids) {
        switchState(STATE_LOADING, 0, null, null, null, ids);
    }

    public void showEmpty(List<Integer> ids) {
        switchState(STATE_EMPTY, 0, null, null, null, ids);
    }

    public void showEmpty(ViewGroup.LayoutParams layoutParams) {
        switchState(STATE_EMPTY, 0, null, null, null, layoutParams, Collections.<Integer>emptyList());
    }

    /**
     * A literal null cannot bind to int, so this call resolves to the Drawable overload with a
     * null image; the empty view keeps whatever image and text it last showed.
     */
    public void showEmpty() {
        switchState(STATE_EMPTY, null, null, null, null, Collections.<Integer>emptyList());
    }

    public void showEmpty(Integer... idArr) {
        List<Integer> ids = new ArrayList<>();
        Collections.addAll(ids, idArr);
        switchState(STATE_EMPTY, null, null, null, null, ids);
    }

    /**
     * resId 0 is treated as no image, so the previous image stays.
     */
    public void showEmpty(int resId, String message) {
        switchState(STATE_EMPTY, resId, message, null, null, Collections.<Integer>emptyList());
    }

    public void showEmpty(int resId, String message, Integer... idArr) {
        List<Integer> ids = new ArrayList<>();
        Collections.addAll(ids, idArr);
        switchState(STATE_EMPTY, resId, message, null, null, ids);
    }

    public void showEmpty(Drawable image, String message) {
        switchState(STATE_EMPTY, image, message, null, null, Collections.<Integer>emptyList());
    }

    public void showEmpty(Drawable image, String message, Integer... idArr) {
        List<Integer> ids = new ArrayList<>();
        Collections.addAll(ids, idArr);
        switchState(STATE_EMPTY, image, message, null, null, ids);
    }

    public void showEmpty(int resId, String message, List<Integer> ids) {
        switchState(STATE_EMPTY, resId, message, null, null, ids);
    }

    public void showEmpty(Drawable image, String message, List<Integer> ids) {
        switchState(STATE_EMPTY, image, message, null, null, ids);
    }

    /**
     * Resolves to the Drawable overload; its null listener removes any click listener set by an
     * earlier showError call.
     */
    public void showError() {
        switchState(STATE_ERROR, null, null, null, null, Collections.<Integer>emptyList());
    }

    /**
     * Only the message changes; the image and button text keep their previous values, while the
     * button listener is cleared.
     */
    public void showError(String message) {
        switchState(STATE_ERROR, null, message, null, null, Collections.<Integer>emptyList());
    }

    @Override
    public void showError(ViewGroup.LayoutParams layoutParams) {
        switchState(STATE_ERROR, 0, null, null, null, layoutParams,Collections.<Integer>emptyList());
    }

    public void showError(int resId, String message, String btnMessage,
                          View.OnClickListener onClickListener) {
        switchState(STATE_ERROR, resId, message, btnMessage, onClickListener, Collections.<Integer>emptyList());
    }

    /**
     * Sets only the button listener; resId 0 leaves the image unchanged.
     */
    public void showError(View.OnClickListener onClickListener) {
        switchState(STATE_ERROR, 0, null, null, onClickListener, Collections.<Integer>emptyList());
    }

    public void showError(Drawable image, String message, String btnMessage,
                          View.OnClickListener onClickListener) {
        switchState(STATE_ERROR, image, message, btnMessage, onClickListener, Collections.<Integer>emptyList());
    }

    public void showError(int resId, String message, String btnMessage,
                          View.OnClickListener onClickListener, List<Integer> ids) {
        switchState(STATE_ERROR, resId, message, btnMessage, onClickListener, ids);
    }

    public void showError(int resId, String message, String btnMessage,
                          View.OnClickListener onClickListener, Integer... idArr) {
        List<Integer> ids = new ArrayList<>();
        Collections.addAll(ids, idArr);
        switchState(STATE_ERROR, resId, message, btnMessage, onClickListener, ids);
    }

    public void showError(Drawable image, String message, String btnMessage,
                          View.OnClickListener onClickListener, List<Integer> ids) {
        switchState(STATE_ERROR, image, message, btnMessage, onClickListener, ids);
    }

    public void showError(Drawable image, String message, String btnMessage,
                          View.OnClickListener onClickListener, Integer... idArr) {
        List<Integer> ids = new ArrayList<>();
        Collections.addAll(ids, idArr);
        switchState(STATE_ERROR, image, message, btnMessage, onClickListener, ids);
    }

    /**
     * Core switch for resource-id images. The order matters: the state is recorded, all state
     * views are hidden and the default background is restored before the target view is inflated.
     * That way an empty or error background color is applied last and wins. Non-content states
     * hide content children before showing their own view.
     */
    private void switchState(int state, int resId, String message, String btnMessage, View.OnClickListener onClickListener,
                             ViewGroup.LayoutParams layoutParams, List<Integer> viewIdList) {
        this.state = state;
        hideAllStates();
        switch (state) {
            case STATE_CONTENT:
                setContentVisibility(true,viewIdList);
                break;

            case STATE_LOADING:
                // Loading never touches the layout background, so it shows the restored default.
                setContentVisibility(false,viewIdList);
                inflateLoadingView();
                if (layoutParams != null){
                    loadingState.setLayoutParams(layoutParams);
                    loadingState.requestLayout();
                }
                break;

            case STATE_EMPTY:
                setContentVisibility(false,viewIdList);
                inflateEmptyView();
                // 0 means keep the image already on the view; on first inflation that is the
                // layout's own image.
                if (resId != 0) {
                    emptyStateImageView.setImageResource(resId);
                }
                if (message != null) {
                    emptyStateTitleTextView.setText(message);
                }
                if (layoutParams != null){
                    emptyState.setLayoutParams(layoutParams);
                    emptyState.requestLayout();
                }
                break;

            case STATE_ERROR:
                setContentVisibility(false,viewIdList);
                inflateErrorView();
                if (resId != 0) {
                    errorStateImageView.setImageResource(resId);
                }
                if (message != null) {
                    errorStateTitleTextView.setText(message);
                }
                if(btnMessage != null) {
                    tvRefresh.setText(btnMessage);
                }
                // Called even with a null listener, which clears the one from any earlier error
                // call.
                errorStateButton.setOnClickListener(onClickListener);
                if (layoutParams != null){
                    errorState.setLayoutParams(layoutParams);
                    errorState.requestLayout();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Form with no layout params, so the state view keeps the params it was added with or was last
     * given.
     */
    private void switchState(int state, int resId, String message, String btnMessage, View.OnClickListener onClickListener, List<Integer> viewIdList) {
        switchState(state,resId,message,btnMessage,onClickListener,null,viewIdList);
    }

    /**
     * Same steps as the int overload but with a Drawable image, where null means keep the current
     * image.
     */
    private void switchState(int state, Drawable image, String message, String btnMessage,View.OnClickListener onClickListener,
                             ViewGroup.LayoutParams layoutParams, List<Integer> viewIdList) {
        this.state = state;

        hideAllStates();

        switch (state) {
            case STATE_CONTENT:
                setContentVisibility(true,viewIdList);
                break;

            case STATE_LOADING:
                setContentVisibility(false,viewIdList);
                inflateLoadingView();
                if (layoutParams != null){
                    loadingState.setLayoutParams(layoutParams);
                    loadingState.requestLayout();
                }
                break;

            case STATE_EMPTY:
                setContentVisibility(false,viewIdList);
                inflateEmptyView();
                if (image != null) {
                    emptyStateImageView.setImageDrawable(image);
                }
                if (message != null) {
                    emptyStateTitleTextView.setText(message);
                }
                if (layoutParams != null){
                    emptyState.setLayoutParams(layoutParams);
                    emptyState.requestLayout();
                }
                break;

            case STATE_ERROR:
                setContentVisibility(false,viewIdList);
                inflateErrorView();
                if (image != null) {
                    errorStateImageView.setImageDrawable(image);
                }
                if (message != null) {
                    errorStateTitleTextView.setText(message);
                }
                if(btnMessage != null) {
                    tvRefresh.setText(btnMessage);
                }
                if (layoutParams != null){
                    errorState.setLayoutParams(layoutParams);
                    errorState.requestLayout();
                }
                // Here the listener is set after the layout params, unlike the int overload; the
                // two steps do not depend on each other.
                errorStateButton.setOnClickListener(onClickListener);
                break;

            default:
                break;
        }
    }

    private void switchState(int state, Drawable image, String message, String btnMessage, View.OnClickListener onClickListener, List<Integer> viewIdList) {
        switchState(state,image,message,btnMessage,onClickListener,null,viewIdList);
    }

    /**
     * Hides only state views that were already inflated; content visibility is handled separately
     * by the caller.
     */
    private void hideAllStates() {
        hideLoadingView();
        hideEmptyView();
        hideErrorView();
        restoreDefaultBackground();
    }

    private void hideLoadingView() {
        if (loadingState != null) {
            loadingState.setVisibility(GONE);
        }
    }

    private void hideEmptyView() {
        if (emptyState != null) {
            emptyState.setVisibility(GONE);
        }
    }

    private void hideErrorView() {
        if (errorState != null) {
            errorState.setVisibility(GONE);
        }
    }

    /**
     * With a null captured background this clears the layout background.
     */
    private void restoreDefaultBackground() {
        setBackgroundDrawable(defaultBackground);
    }

    /**
     * Example: contentViews holds children with ids A and B and viewIdList is [B]; switching to
     * loading sets A to GONE and leaves B untouched. view.getId() is boxed to Integer, so contains
     * compares by value; a child without an id has View.NO_ID and is skipped only if that value is
     * in the list.
     */
    private void setContentVisibility(boolean visible, List<Integer> viewIdList) {
        for (View view : contentViews) {
            if (!viewIdList.contains(view.getId())) {
                view.setVisibility(visible ? VISIBLE : GONE);
            }
        }
    }

    /**
     * Inflates without a parent so the view takes its params from addView; the tag is set before
     * addView so the override does not add it to contentViews. Later calls only make it visible
     * again.
     */
    private void inflateLoadingView() {
        if (loadingState == null) {
            loadingState = inflater.inflate(R.layout.view_loading, null);
            loadingState.setTag(STATE_LOADING);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            addView(loadingState, params);
            View view = loadingState.findViewById(R.id.loading);
            // Both sizes must be nonzero, and one alone is ignored; the indicator is found by
            // R.id.loading inside the inflated layout.
            if (loadingStateImageWidth != 0 && loadingStateImageHeight != 0){
                view.getLayoutParams().width = loadingStateImageWidth;
                view.getLayoutParams().height = loadingStateImageHeight;
            }
            if (loadingStateBackgroundColor != 0){
                view.setBackgroundColor(loadingStateBackgroundColor);
            }
        }
        loadingState.setVisibility(VISIBLE);
    }

    /**
     * Like the loading view, it is created once and tagged before being added. Text size and color
     * are applied only at creation, so later changes to those fields do not affect an existing
     * view.
     */
    private void inflateEmptyView() {
        if (emptyState == null) {
            emptyState = inflater.inflate(R.layout.view_empty, null);
            emptyState.setTag(STATE_EMPTY);
            emptyStateImageView = (ImageView) emptyState.findViewById(R.id.iv_no_data);
            emptyStateTitleTextView = (TextView) emptyState.findViewById(R.id.tv_no_data);
            if (emptyStateImageWidth != 0 && emptyStateImageHeight != 0){
                emptyStateImageView.getLayoutParams().width = emptyStateImageWidth;
                emptyStateImageView.getLayoutParams().height = emptyStateImageHeight;
            }
            emptyStateTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, emptyStateTitleTextSize);
            emptyStateTitleTextView.setTextColor(emptyStateTitleTextColor);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            addView(emptyState, params);
        } else {
            emptyState.setVisibility(VISIBLE);
        }
        // Runs on every switch to empty, after hideAllStates restored the default, so this color
        // overrides it.
        if (emptyStateBackgroundColor != 0) {
            setBackgroundColor(emptyStateBackgroundColor);
        }
    }

    /**
     * Caches the image, title, button container and button text views for switchState to update on
     * each error call; styling is applied only when first created.
     */
    private void inflateErrorView() {
        if (errorState == null) {
            errorState = inflater.inflate(R.layout.view_error, null);
            errorState.setTag(STATE_ERROR);
            errorStateImageView = (ImageView) errorState.findViewById(R.id.iv_error);
            errorStateTitleTextView = (TextView) errorState.findViewById(R.id.tv_tips);
            errorStateButton = (FrameLayout) errorState.findViewById(R.id.fl_refresh);
            tvRefresh = (TextView)errorState.findViewById(R.id.tv_btn);
            if (errorStateImageWidth != 0 && errorStateImageHeight != 0){
                errorStateImageView.getLayoutParams().width = errorStateImageWidth;
                errorStateImageView.getLayoutParams().height = errorStateImageHeight;
            }
            errorStateTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, errorStateTitleTextSize);
            errorStateTitleTextView.setTextColor(errorStateTitleTextColor);
            tvRefresh.setTextColor(errorStateButtonTextColor);
            if (errorStateButtonBackground != null){
                errorStateButton.setBackground(errorStateButtonBackground);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            addView(errorState, params);
        } else {
            errorState.setVisibility(VISIBLE);
        }
        // As with the empty view, applied on every switch, after the default background was
        // restored.
        if (errorStateBackgroundColor != 0) {
            setBackgroundColor(errorStateBackgroundColor);
        }
    }

    // 状态视图以其状态值作为 tag，其余子视图都算作内容
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // super runs first, so the child is attached before it is classified; the two-argument
        // addView calls in the inflate helpers also reach this method.
        super.addView(child, index, params);
        // Tags are compared with equals against boxed Integer values 0, 2 and 3. A content child
        // whose tag is a String, or an Integer other than these, still counts as content, while a
        // child tagged Integer 0, 2 or 3 by other code is left out.
        if (child.getTag() == null ||
                (!child.getTag().equals(STATE_LOADING) && !child.getTag().equals(STATE_EMPTY) && !child.getTag().equals(STATE_ERROR))) {
            contentViews.add(child);
        }
    }

    /**
     * Returns the raw constant: 0 loading, 1 content, 2 empty, 3 error; it is 1 before any switch.
     */
    public int getCurrentState() {
        return state;
    }

    /**
     * 是否是内容
     */
    public boolean isContentCurrentState() {
        return state == STATE_CONTENT;
    }

    /**
     * 是否是加载中
     */
    public boolean isLoadingCurrentState() {
        return state == STATE_LOADING;
    }

    /**
     * 是否是空状态
     */
    public boolean isEmptyCurrentState() {
        return state == STATE_EMPTY;
    }

    /**
     * 是否是错误状态
     */
    public boolean isErrorCurrentState() {
        return state == STATE_ERROR;
    }

}
