/*
 * Makes a RelativeLayout switch between its own children as content and loading, empty and error
 * views that are inflated on first use. A child added through addView counts as content unless its
 * tag is one of the state codes, which addStateView sets before adding. switchState hides every
 * state view and restores the original background. It then shows or hides the content children,
 * except those whose ids are kept, and fills the wanted state view with the given image, text,
 * listener and params. Styled attributes read in the constructor size and colour each state view
 * when it is first built.
 */
package com.veldetor.statelayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * RelativeLayout 版的状态布局，行为同 StateLinearLayout
 */
public class StateRelativeLayout extends RelativeLayout implements StateLayout {
    /**
     * The codes also serve as the tags on state views, which is how addView tells them from
     * content.
     */
    private static final int STATE_LOADING = 0;
    private static final int STATE_CONTENT = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_ERROR = 3;

    /**
     * A new layout starts in the content state with no state view built.
     */
    private int state = STATE_CONTENT;
    /**
     * Filled by addView; every child that is not a state view ends up here.
     */
    private final List<View> contentViews = new ArrayList<>();
    private View loadingState, emptyState, errorState;
    /**
     * Subviews of the empty and error layouts, found when each layout is first inflated and null
     * before that.
     */
    private ImageView emptyImage, errorImage;
    private TextView emptyTitle, errorTitle, errorButtonText;
    private FrameLayout errorButton;
    private Drawable defaultBackground;

    private int loadingSize, loadingBackgroundColor;
    private int emptyImageWidth, emptyImageHeight, emptyTextSize, emptyTextColor, emptyBackgroundColor;
    private int errorImageWidth, errorImageHeight, errorTextSize, errorTextColor, errorButtonTextColor, errorBackgroundColor;
    private Drawable errorButtonBackground;

    public StateRelativeLayout(Context context) {
        this(context, null);
    }

    public StateRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A default of 0 means unset; later code applies a size or colour only when it is
        // non-zero, and otherwise leaves the inflated layout's own look.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StateLayout);
        loadingSize = a.getDimensionPixelSize(R.styleable.StateLayout_loadingProgressBarWidth, 0);
        loadingBackgroundColor = a.getColor(R.styleable.StateLayout_loadingBackgroundColor, 0);
        emptyImageWidth = a.getDimensionPixelSize(R.styleable.StateLayout_emptyImageWidth, 0);
        emptyImageHeight = a.getDimensionPixelSize(R.styleable.StateLayout_emptyImageHeight, 0);
        // Title text defaults to 14sp converted to whole pixels.
        emptyTextSize = a.getDimensionPixelSize(R.styleable.StateLayout_emptyTitleTextSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        emptyTextColor = a.getColor(R.styleable.StateLayout_emptyTitleTextColor, defaultTipTextColor);
        emptyBackgroundColor = a.getColor(R.styleable.StateLayout_emptyBackgroundColor, 0);
        errorImageWidth = a.getDimensionPixelSize(R.styleable.StateLayout_errorImageWidth, 0);
        errorImageHeight = a.getDimensionPixelSize(R.styleable.StateLayout_errorImageHeight, 0);
        errorTextSize = a.getDimensionPixelSize(R.styleable.StateLayout_errorTitleTextSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        errorTextColor = a.getColor(R.styleable.StateLayout_errorTitleTextColor, defaultTipTextColor);
        errorButtonTextColor = a.getColor(R.styleable.StateLayout_errorButtonTextColor, defaultErrorBtnTextColor);
        // Null when the attribute is absent, which keeps the button background from the layout
        // file.
        errorButtonBackground = a.getDrawable(R.styleable.StateLayout_errorButtonBackground);
        errorBackgroundColor = a.getColor(R.styleable.StateLayout_errorBackgroundColor, 0);
        a.recycle();
        // Read after super() has applied any XML background, so switchState can put it back after
        // an empty or error colour.
        defaultBackground = getBackground();
    }

    /**
     * The overloads all end in switchState; varargs forms wrap ids with Arrays.asList, and forms
     * without ids pass an empty list.
     */
    @Override public void showContent() { switchState(STATE_CONTENT, 0, null, null, null, null, null, null); }
    @Override public void showContent(Integer... ids) { showContent(Arrays.asList(ids)); }
    @Override public void showContent(List<Integer> ids) { switchState(STATE_CONTENT, 0, null, null, null, null, null, ids); }
    @Override public void showLoading() { showLoading(Collections.<Integer>emptyList()); }
    @Override public void showLoading(Integer... ids) { showLoading(Arrays.asList(ids)); }
    /**
     * The params overloads pass null ids, which switchState treats like an empty list.
     */
    @Override public void showLoading(ViewGroup.LayoutParams params) { switchState(STATE_LOADING, 0, null, null, null, null, params, null); }
    @Override public void showLoading(List<Integer> ids) { switchState(STATE_LOADING, 0, null, null, null, null, null, ids); }
    @Override public void showEmpty() { showEmpty(Collections.<Integer>emptyList()); }
    @Override public void showEmpty(Integer... ids) { showEmpty(Arrays.asList(ids)); }
    @Override public void showEmpty(List<Integer> ids) { showEmpty(0, null, ids); }
    @Override public void showEmpty(ViewGroup.LayoutParams params) { switchState(STATE_EMPTY, 0, null, null, null, null, params, null); }
    @Override public void showEmpty(int resId, String message) { showEmpty(resId, message, Collections.<Integer>emptyList()); }
    @Override public void showEmpty(int resId, String message, Integer... ids) { showEmpty(resId, message, Arrays.asList(ids)); }
    @Override public void showEmpty(int resId, String message, List<Integer> ids) { switchState(STATE_EMPTY, resId, null, message, null, null, null, ids); }
    @Override public void showEmpty(Drawable image, String message) { showEmpty(image, message, Collections.<Integer>emptyList()); }
    @Override public void showEmpty(Drawable image, String message, Integer... ids) { showEmpty(image, message, Arrays.asList(ids)); }
    @Override public void showEmpty(Drawable image, String message, List<Integer> ids) { switchState(STATE_EMPTY, 0, image, message, null, null, null, ids); }
    /**
     * Short forms pass resId 0 and null text, so image, title and button text stay as last set or
     * as the layout file has them.
     */
    @Override public void showError() { showError(0, null, null, null); }
    @Override public void showError(String message) { showError(0, message, null, null); }
    @Override public void showError(ViewGroup.LayoutParams params) { switchState(STATE_ERROR, 0, null, null, null, null, params, null); }
    @Override public void showError(View.OnClickListener listener) { showError(0, null, null, listener); }
    @Override public void showError(int resId, String message, String btn, View.OnClickListener listener) { showError(resId, message, btn, listener, Collections.<Integer>emptyList()); }
    @Override public void showError(int resId, String message, String btn, View.OnClickListener listener, Integer... ids) { showError(resId, message, btn, listener, Arrays.asList(ids)); }
    @Override public void showError(int resId, String message, String btn, View.OnClickListener listener, List<Integer> ids) { switchState(STATE_ERROR, resId, null, message, btn, listener, null, ids); }
    @Override public void showError(Drawable image, String message, String btn, View.OnClickListener listener) { showError(image, message, btn, listener, Collections.<Integer>emptyList()); }
    @Override public void showError(Drawable image, String message, String btn, View.OnClickListener listener, Integer... ids) { showError(image, message, btn, listener, Arrays.asList(ids)); }
    @Override public void showError(Drawable image, String message, String btn, View.OnClickListener listener, List<Integer> ids) { switchState(STATE_ERROR, 0, image, message, btn, listener, null, ids); }

    private void switchState(int state, int resId, Drawable image, String message, String btnMessage,
                             View.OnClickListener listener, ViewGroup.LayoutParams params, List<Integer> ids) {
        this.state = state;
        // Hiding all three first leaves only the wanted state view visible at the end.
        for (View view : new View[]{loadingState, emptyState, errorState}) {
            if (view != null) view.setVisibility(GONE);
        }
        // Undoes any empty or error background colour from the previous switch.
        setBackground(defaultBackground);
        List<Integer> keep = ids == null ? Collections.<Integer>emptyList() : ids;
        for (View view : contentViews) {
            // Children with kept ids are left as they are; all other content shows only in the
            // content state. view.getId() is boxed, so contains compares by value.
            if (!keep.contains(view.getId())) view.setVisibility(state == STATE_CONTENT ? VISIBLE : GONE);
        }
        View stateView = null;
        if (state == STATE_LOADING) {
            stateView = inflateLoadingView();
        } else if (state == STATE_EMPTY) {
            stateView = inflateEmptyView();
            // resId is applied before the drawable, but through the overloads only one of them is
            // ever given.
            if (resId != 0) emptyImage.setImageResource(resId);
            if (image != null) emptyImage.setImageDrawable(image);
            if (message != null) emptyTitle.setText(message);
            // Colour only when the attribute gave a non-zero one; otherwise the background
            // restored above stays.
            if (emptyBackgroundColor != 0) setBackgroundColor(emptyBackgroundColor);
        } else if (state == STATE_ERROR) {
            stateView = inflateErrorView();
            if (resId != 0) errorImage.setImageResource(resId);
            if (image != null) errorImage.setImageDrawable(image);
            if (message != null) errorTitle.setText(message);
            if (btnMessage != null) errorButtonText.setText(btnMessage);
            // Set on every error switch, so a null listener replaces the one from an earlier call.
            errorButton.setOnClickListener(listener);
            if (errorBackgroundColor != 0) setBackgroundColor(errorBackgroundColor);
        }
        if (stateView != null) {
            stateView.setVisibility(VISIBLE);
            // Given params replace the state view's own and stay on it for later switches.
            if (params != null) stateView.setLayoutParams(params);
        }
    }

    /**
     * Inflates with this as parent but unattached so the root's layout attributes resolve, then
     * adds it full-size and centred; the tag is set before addView so it is not counted as
     * content.
     */
    private View addStateView(int layout, int tag) {
        View view = LayoutInflater.from(getContext()).inflate(layout, this, false);
        view.setTag(tag);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        addView(view, params);
        return view;
    }

    private View inflateLoadingView() {
        // Built once; later calls return the same view.
        if (loadingState == null) {
            loadingState = addStateView(R.layout.view_loading, STATE_LOADING);
            View loading = loadingState.findViewById(R.id.loading);
            // A non-zero size makes the loading child square.
            if (loadingSize != 0) loading.getLayoutParams().width = loading.getLayoutParams().height = loadingSize;
            if (loadingBackgroundColor != 0) loading.setBackgroundColor(loadingBackgroundColor);
        }
        return loadingState;
    }

    private View inflateEmptyView() {
        if (emptyState == null) {
            emptyState = addStateView(R.layout.view_empty, STATE_EMPTY);
            emptyImage = emptyState.findViewById(R.id.iv_no_data);
            emptyTitle = emptyState.findViewById(R.id.tv_no_data);
            // The image size is applied only when both width and height are set.
            if (emptyImageWidth != 0 && emptyImageHeight != 0) {
                emptyImage.getLayoutParams().width = emptyImageWidth;
                emptyImage.getLayoutParams().height = emptyImageHeight;
            }
            // Sizes were read in pixels, so they are set in PX units to avoid scaling them twice.
            emptyTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, emptyTextSize);
            emptyTitle.setTextColor(emptyTextColor);
        }
        return emptyState;
    }

    private View inflateErrorView() {
        if (errorState == null) {
            errorState = addStateView(R.layout.view_error, STATE_ERROR);
            errorImage = errorState.findViewById(R.id.iv_error);
            errorTitle = errorState.findViewById(R.id.tv_tips);
            errorButton = errorState.findViewById(R.id.fl_refresh);
            errorButtonText = errorState.findViewById(R.id.tv_btn);
            if (errorImageWidth != 0 && errorImageHeight != 0) {
                errorImage.getLayoutParams().width = errorImageWidth;
                errorImage.getLayoutParams().height = errorImageHeight;
            }
            errorTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, errorTextSize);
            errorTitle.setTextColor(errorTextColor);
            errorButtonText.setTextColor(errorButtonTextColor);
            if (errorButtonBackground != null) errorButton.setBackground(errorButtonBackground);
        }
        return errorState;
    }

    // 状态视图以其状态值作为 tag，其余子视图都算作内容
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // ViewGroup's other addView overloads route here, so XML children and addStateView both
        // pass through.
        super.addView(child, index, params);
        Object tag = child.getTag();
        // Any child tagged with Integer 0, 2 or 3 is taken for a state view, so content children
        // must not use those tags.
        if (!(tag instanceof Integer) || ((Integer) tag != STATE_LOADING && (Integer) tag != STATE_EMPTY && (Integer) tag != STATE_ERROR)) {
            contentViews.add(child);
        }
    }

    /**
     * Returns the raw code: 0 loading, 1 content, 2 empty, 3 error.
     */
    @Override public int getCurrentState() { return state; }
    @Override public boolean isContentCurrentState() { return state == STATE_CONTENT; }
    @Override public boolean isLoadingCurrentState() { return state == STATE_LOADING; }
    @Override public boolean isEmptyCurrentState() { return state == STATE_EMPTY; }
    @Override public boolean isErrorCurrentState() { return state == STATE_ERROR; }
}
