/*
 * Shows the group-management menu for one member, with mention, mute toggle and kick entries. The
 * constructor keeps the member text and the mute permission. init inflates the layout, binds tvAt
 * and tvShutUp plus three click handlers, puts the member into the mention label and hides the
 * mute entry when it is not allowed. Each handler calls its listener method if a listener is set,
 * then dismisses, and dismiss unbinds.
 */
package com.dralario.weilian.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dralario.weilian.R;
import com.dralario.weilian.utils.ResourceUtils;

/**
 * @description: 群聊，群管理菜单
 **/
public class GroupChatManageMenuPopup extends PopupWindow {

    protected Context context;

    /**
     * May be null; every click handler checks it before calling.
     */
    private final OnMenuClickListener onMenuClickListener;
    private Unbinder mBinder;
    /**
     * Inserted into the R.string.args_at format to build the mention label.
     */
    private final String who;
    private final boolean canDisableSpeak;

    @BindView(R.id.tv_at)
    TextView tvAt;
    @BindView(R.id.tv_shut_up)
    TextView tvShutUp;

    public GroupChatManageMenuPopup(Context context, String who, boolean canDisableSpeak, OnMenuClickListener onMenuClickListener) {
        super(context);
        this.context = context;
        this.who = who;
        this.canDisableSpeak = canDisableSpeak;
        init();
        this.onMenuClickListener = onMenuClickListener;
    }

    private void init() {
        View v = LayoutInflater.from(context).inflate(R.layout.popup_group_chat_manage_popup, null);
        mBinder = ButterKnife.bind(GroupChatManageMenuPopup.this, v);
        this.setContentView(v);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOutsideTouchable(true);
        // tvAt is non-null here only because bind ran just above. unbind nulls the same field
        // again when dismiss runs.
        this.tvAt.setText(ResourceUtils.getString(R.string.args_at, who));
        // Without permission the entry is GONE, so a tap cannot reach onShutUp.
        tvShutUp.setVisibility(canDisableSpeak ? View.VISIBLE : View.GONE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mBinder != null) {
            mBinder.unbind();
        }
    }

    //@ 某人
    @OnClick(R.id.tv_at)
    public void onClickAt() {
        if (this.onMenuClickListener != null) {
            this.onMenuClickListener.clickAt();
        }
        dismiss();
    }

    //--- 禁止、允许 某人，说话
    @OnClick(R.id.tv_shut_up)
    public void onShutUp() {
        if (this.onMenuClickListener != null) {
            this.onMenuClickListener.onShutUp();
        }
        dismiss();
    }

    //--- 踢人
    @OnClick(R.id.tv_kick_out)
    public void onKickOut() {
        if (this.onMenuClickListener != null) {
            this.onMenuClickListener.kickOut();
        }
        dismiss();
    }

    public interface OnMenuClickListener {
        void clickAt();

        void onShutUp();

        void kickOut();
    }
}
