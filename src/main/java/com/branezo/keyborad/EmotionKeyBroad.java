/*
 * Ties the soft keyboard and an emotion panel to one input area, so that the two take turns
 * filling the space below it. The chained setters store the edit text, root view, input layout,
 * panel and switch button. build(Context) then wires listeners and dereferences all of these, so
 * it must run after every setter. onResume attaches a global layout listener to the root view and
 * onPause detaches it; on each layout pass the listener measures how much of the window is covered
 * and resizes the panel. The shared flags showEmotion and isKeyBroadShown decide whether the panel
 * or the keyboard should occupy that space.
 */
package com.branezo.keyborad;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class EmotionKeyBroad {

    private EditText mEditText;
    private View inputLayout;
    private EmotionLayout mEmotionLayout;
    private ImageView ivEmotionSwitchButton;//表情按钮
    private EmojiClickListener emojiListener;
    private View rootView;
    /**
     * Panel height in pixels. It starts at a third of the screen height in build and never
     * shrinks, because each covered layout pass takes the max of it and the measured overlap.
     */
    private int MaxHeight;
    /**
     * Starts true, so the first switch-button press opens the panel. hideKeyboard clears it;
     * showKeyboard, hideKeyBroad and edit-text clicks set it again.
     */
    private boolean isKeyBroadShown=true;
    /**
     * True while the panel, not the keyboard, is meant to fill the space under the input; the
     * layout listener reads it to choose between showing and hiding the panel.
     */
    private boolean showEmotion;
    private int emojiResId;
    private int keyBoradResId;
    private Context mContext;
    private ViewTreeObserver.OnGlobalLayoutListener globalListener;
    /**
     * Re-attaches the same listener instance, so the removeOnGlobalLayoutListener calls elsewhere
     * can detach it again.
     */
    private final Runnable reAddGlobalListener = () -> rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalListener);
    private Listener listener;

    public EmotionKeyBroad() {
    }

    /**
     * Stores the listener and forwards it if a panel is already set; setEmotionLayout forwards it
     * otherwise, so either call order works.
     */
    public void setEmojiClickListener(EmojiClickListener emojiListener) {
        this.emojiListener = emojiListener;
        if (mEmotionLayout!=null){
            mEmotionLayout.setEmojiClickListener(emojiListener);
        }
    }

    public EmotionKeyBroad setEmotionLayout(EmotionLayout mEmotionLayout) {
        this.mEmotionLayout = mEmotionLayout;
        mEmotionLayout.setEmojiClickListener(emojiListener);
        return this;
    }

    public EmotionKeyBroad setEditText(EditText mEditText) {
        this.mEditText = mEditText;
        return this;
    }

    public EmotionKeyBroad setRootView(View rootView) {
        this.rootView = rootView;
        return this;
    }


    public void build(Context context) {
        this.mContext=context;
        // For example, a 2400 px screen gives an initial panel height of 800 px.
        MaxHeight = Utils.getScreenHeight(context)/3 ;
        globalListener=()->{
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            //根布局中不可见部分的高度（被软键盘等遮挡）
            int rootInvisibleHeight = rootView.getRootView().getHeight() - rect.bottom;
            Log.w("软键盘变化","软键盘变化 rootInvisibleHeight:"+rootInvisibleHeight);
            // Acts only when more than 100 px of the root view lies below the visible frame;
            // smaller values fall through to the branch that collapses the panel.
            if (rootInvisibleHeight > 100) {
                int[] location = new int[2];
                //输入框在window中的坐标高度
                inputLayout.getLocationInWindow(location);
                // A window Y above 10000 is treated as 0 before the overlap is computed.
                if (location[1]>10000){
                    location[1]=0;
                }
                // Overlap of the input layout's bottom edge past the visible frame. With its top
                // at 1500, height 120 and frame bottom 1100, the overlap is 520; with MaxHeight at
                // 800 the max stays 800.
                int srollHeight = location[1]+ inputLayout.getHeight()- rect.bottom;
                Log.w("软键盘变化","软键盘变化 location[1]:"+location[1]+"；inputLayout.getHeight()："+inputLayout.getHeight()+"rect.bottom:"+rect.bottom+"；showEmotion?"+showEmotion);
                MaxHeight = Math.max(MaxHeight, srollHeight);

                if (listener!=null){
                    listener.onGetHeight(MaxHeight);
                }

                // Panel requested: it is resized to MaxHeight only when its height differs, and
                // that same check gates the icon switch and the visibility change.
                if (showEmotion) {

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mEmotionLayout.getLayoutParams();
                    if (params.height != MaxHeight) {
                        params.height = MaxHeight;
                        mEmotionLayout.requestLayout();
                        Log.w("软键盘变化  ","requestLayout MaxHeight："+MaxHeight);
                        ivEmotionSwitchButton.setImageResource(keyBoradResId);
                        if (mEmotionLayout.getVisibility() != View.VISIBLE) {
                            Log.w("软键盘变化  ","显示1");
                            mEmotionLayout.setVisibility(View.VISIBLE);
                        }

                    }
                } else {
                    // Keyboard up without the panel: the panel is kept INVISIBLE but sized to the
                    // overlap, clamped at 0, so it reserves the space under the input.
                    Log.w("软键盘变化  "," post requestLayout srollHeight");
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mEmotionLayout.getLayoutParams();
                    srollHeight=srollHeight>=0?srollHeight:0;
                    if (params.height != srollHeight) {
                        params.height =  srollHeight;
                        mEmotionLayout.requestLayout();
                    }
                    if (mEmotionLayout.getVisibility() != View.INVISIBLE) {
                        mEmotionLayout.setVisibility(View.INVISIBLE);
                        Log.w("软键盘变化  ","隐藏1");
                    }
                    Log.w("软键盘变化  ","requestLayout srollHeight"+srollHeight);
                    ivEmotionSwitchButton.setImageResource(emojiResId);
                    // Fires on each qualifying layout pass, not once per keyboard opening.
                    if (listener!=null&&isKeyBroadShown){
                        listener.onShowKeyBroad();
                    }
                }
            } else if (!showEmotion) {
                // Nothing covers the root and the panel is not requested, so the panel collapses
                // to height 0 and the emoji icon returns.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mEmotionLayout.getLayoutParams();
                if (params.height!=0){
                    params.height=0;
                    mEmotionLayout.requestLayout();
                    Log.w("软键盘变化  ","requestLayout 0");
                }
                if (mEmotionLayout.getVisibility() != View.INVISIBLE) {
                    mEmotionLayout.setVisibility(View.INVISIBLE);
                    Log.w("软键盘变化  ","隐藏2");
                }
                ivEmotionSwitchButton.setImageResource(emojiResId);
            }
        };
        ivEmotionSwitchButton.setOnClickListener(v -> {
            // A subclass that returns true from controlShowKeyBroad swallows the click before the
            // listener hears it.
            if (controlShowKeyBroad())return;
            if (listener!=null){
                listener.onClickBtn();
            }

            // Keyboard assumed showing: the panel is shown at MaxHeight and focus stays on the
            // edit text. The keyboard is then hidden, which clears isKeyBroadShown, so the next
            // press takes the else branch.
            if (isKeyBroadShown) {
                Log.w("软键盘变化","ivEmotionSwitchButton OnClick isKeyBroadShown showEmotion "+showEmotion );
                showEmotion = true;
                mEmotionLayout.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mEmotionLayout.getLayoutParams();
                Log.w("软键盘变化  ","显示2 高度"+params.height);
                params.height = MaxHeight;
                mEmotionLayout.requestLayout();
                mEditText.requestFocus();
                hideKeyboard();
                ivEmotionSwitchButton.setImageResource(keyBoradResId);
            } else {
                Log.w("软键盘变化","ivEmotionSwitchButton OnClick !isKeyBroadShown showEmotion "+showEmotion );
                // Panel showing: it becomes INVISIBLE and the keyboard comes back; the layout
                // listener then resizes the panel to the keyboard overlap.
                showEmotion = false;

                mEmotionLayout.setVisibility(View.INVISIBLE);
                Log.w("软键盘变化  ","隐藏3");
                showKeyboard();
                ivEmotionSwitchButton.setImageResource(emojiResId);
            }

        });

        mEditText.setOnClickListener( v -> {
            if (controlShowKeyBroad()) return;
            // Tapping the text makes the keyboard the active surface, so the next covered layout
            // pass hides the panel.
            isKeyBroadShown = true;
            Log.w("软键盘变化","mEditText OnClick  showEmotion "+showEmotion );
            showEmotion = false;
        });

        mEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // The result is ignored here; on focus gain only the hook's side effects matter.
                controlShowKeyBroad();
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Drives the panel's delete-button selected state: empty or null text gives
                // unselected, any text gives selected.
                if (s==null|| TextUtils.isEmpty(s.toString())){
                    mEmotionLayout.onInputEmpty();
                }else {
                    mEmotionLayout.onInput();
                }
            }
        });
    }

    /**
     * Hook that returns false. Overriding it to return true blocks both click handlers in build.
     */
    protected boolean controlShowKeyBroad() {
        return false;
    }

    public EmotionKeyBroad setInputLayout(View inputLayout) {
        this.inputLayout = inputLayout;
        return this;
    }

    public void onResume(){
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalListener);
    }

    public void onPause(){
        // Drops any re-add still pending from hideKeyBroadOnly, so the listener is not attached
        // again while paused.
        rootView.removeCallbacks(reAddGlobalListener);
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalListener);
    }

    public void hideKeyBroad() {
        hideKeyboard();
        // The panel stays VISIBLE but at height 0. The flags are reset so that the next switch
        // press opens the panel.
        mEmotionLayout.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mEmotionLayout.getLayoutParams();
        params.height =0;
        mEmotionLayout.requestLayout();
        ivEmotionSwitchButton.setImageResource(emojiResId);
        Log.w("软键盘变化","set emojiResId 04");
        showEmotion=false;
        isKeyBroadShown = true;
        Log.w("软键盘变化","hideKeyBroad isKeyBroadShown "+isKeyBroadShown+";showEmotion "+showEmotion);
    }

    public void hideKeyBroadOnly() {
        // The listener is detached first, so layout passes caused by hiding do not resize the
        // panel. Removing pending callbacks leaves at most one re-add queued, and it runs 300 ms
        // later.
        rootView.removeCallbacks(reAddGlobalListener);
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalListener);
        hideKeyBroad();
        rootView.postDelayed(reAddGlobalListener, 300);
    }

    public void showKeyboard() {
        mEditText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.showSoftInput(mEditText, 0);
        }

        Log.w("软键盘变化","showKeyboard isKeyBroadShown "+isKeyBroadShown);
        // Set whether or not an InputMethodManager was returned.
        isKeyBroadShown = true;
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
        // Cleared even when no InputMethodManager is returned.
        isKeyBroadShown = false;
    }

    /**
     * emojiResId is the icon shown while the keyboard is active, and keyBoradResId the one shown
     * while the panel is active.
     */
    public EmotionKeyBroad setSwitchButton(ImageView ivEmotionSwitchButton, int emojiResId, int keyBoradResId) {
        this.ivEmotionSwitchButton=ivEmotionSwitchButton;
        this.emojiResId=emojiResId;
        this.keyBoradResId=keyBoradResId;
        return this;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * onGetHeight receives the current MaxHeight on each covered layout pass. onClickBtn runs
     * before each switch-button toggle. onShowKeyBroad runs when the keyboard holds the space and
     * isKeyBroadShown is true.
     */
    public  interface Listener{
        void onGetHeight(int maxHeight);

        void onClickBtn();

        void onShowKeyBroad();
    }
}
