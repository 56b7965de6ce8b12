/*
 * Shows the long-press menu for one chat message as a transparent popup that closes on an outside
 * touch, with entries chosen by the constructor's flags. The constructor stores the flags, then
 * init inflates popup_chat_menu, binds click handling through ButterKnife, shows or hides the
 * recall, forward, copy and reply entries, and moves the arrow to the start or end. Each tap in
 * onClick forwards to one OnMenuClickListener callback and then dismisses. dismiss unbinds the
 * views and then calls onDismiss.
 */
package com.dralario.weilian.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dralario.weilian.R;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.Utils;

/**
 * @description: 消息菜单弹窗
 */
public class ChatMenuPopup extends PopupWindow {

    protected Context context;
    /**
     * Assigned only after init runs. Taps can arrive only once the popup is shown, which is after
     * the constructor has returned.
     */
    public ChatMenuPopup.OnMenuClickListener onMenuClickListener;
    /**
     * Compared in init against the codes 10035, 10036 and 10001 to hide the reply and copy
     * entries.
     */
    private int msgType;
    private boolean showRecall;
    private boolean isMyself;
    private boolean isBurnMsg;
    private boolean isVoiceMsg;

    /**
     * Handle returned by ButterKnife.bind. dismiss nulls it after unbinding, so a second dismiss
     * does not call unbind again; the binding throws IllegalStateException on a repeat unbind.
     */
    private Unbinder mBinder;

    public ChatMenuPopup(Context context, int msgType, boolean showRecall, boolean isMyself, boolean isBurnMsg, boolean isVoiceMsg, ChatMenuPopup.OnMenuClickListener onMenuClickListener) {
        super(context);
        this.context = context;
        this.msgType = msgType;
        this.showRecall = showRecall;
        this.isMyself = isMyself;
        this.isBurnMsg = isBurnMsg;
        this.isVoiceMsg = isVoiceMsg;
        init();
        this.onMenuClickListener = onMenuClickListener;
    }

    private void init() {
        View v = LayoutInflater.from(context).inflate(R.layout.popup_chat_menu, null);
        mBinder = ButterKnife.bind(ChatMenuPopup.this, v);
        this.setContentView(v);
        // The non-null background together with setOutsideTouchable lets a tap outside the popup
        // dismiss it.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOutsideTouchable(true);

        TextView tvRecall = v.findViewById(R.id.tv_recall);
        ImageView ivArrow = v.findViewById(R.id.iv_arrow);

        // The recall entry's visibility here depends on showRecall alone.
        if (showRecall) {
            tvRecall.setVisibility(View.VISIBLE);
        } else {
            tvRecall.setVisibility(View.GONE);
        }
        // Edits the arrow's existing LayoutParams object in place. Your own messages put the arrow
        // at the end with a right margin of dp2px(36); other people's messages put it at the start
        // with the same left margin.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivArrow.getLayoutParams();
        if (isMyself) {
            layoutParams.gravity = Gravity.END;
            layoutParams.rightMargin = ResourceUtils.dp2px(36);
        } else {
            layoutParams.gravity = Gravity.START;
            layoutParams.leftMargin = ResourceUtils.dp2px(36);
        }

        TextView tvForward = v.findViewById(R.id.tv_forward);
        // Burn messages never offer forward.
        tvForward.setVisibility(isBurnMsg ? View.GONE : View.VISIBLE);

        //语音消息
        if (isVoiceMsg) {
            // Voice messages lose copy and forward even when they are not burn messages. Recall is
            // shown again only when showRecall is set, which matches the earlier branch.
            Utils.hideView(v.findViewById(R.id.tv_copy), v.findViewById(R.id.tv_forward));
            if (showRecall) {
                Utils.showView(v.findViewById(R.id.tv_recall));
            }
        }

        // Types 10035 and 10036 hide reply, and those two plus 10001 hide copy. For example,
        // msgType 10001 keeps reply but loses copy.
        if (10035 == msgType || 10036 == msgType) {
            Utils.hideView(v.findViewById(R.id.tv_reply));
        }

        if (10035 == msgType || 10036 == msgType || 10001 == msgType) {
            Utils.hideView(v.findViewById(R.id.tv_copy));
        }
    }

    @OnClick({R.id.tv_recall, R.id.tv_delete, R.id.tv_copy, R.id.tv_reply, R.id.tv_forward, R.id.tv_select_multi})
    void onClick(View view) {
        // Dispatches on the tapped view's id. The listener is used without a null check, so it
        // must be set. Every branch, including default, ends in dismiss.
        switch (view.getId()) {
            case R.id.tv_reply:
                onMenuClickListener.onReply();
                break;
            case R.id.tv_forward:
                onMenuClickListener.onForward();
                break;
            case R.id.tv_copy:
                onMenuClickListener.onCopy();
                break;
            case R.id.tv_delete:
                onMenuClickListener.onDelete();
                break;
            case R.id.tv_recall:
                onMenuClickListener.onRecall();
                break;
            case R.id.tv_select_multi:
                onMenuClickListener.onMultiSelect();
                break;
            default:
                break;
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // The window closes before the bindings are cleared. onDismiss then runs on every dismiss,
        // whether it came from a menu tap or from a touch outside the popup.
        super.dismiss();
        if (mBinder != null) {
            mBinder.unbind();
            mBinder = null;
        }
        onMenuClickListener.onDismiss();
    }

    /**
     * Callbacks for the six menu entries, plus onDismiss, which fires whenever the popup closes.
     */
    public interface OnMenuClickListener {
        void onCopy();

        void onForward();

        void onReply();

        void onDelete();

        void onRecall();

        void onMultiSelect();

        void onDismiss();
    }
}
