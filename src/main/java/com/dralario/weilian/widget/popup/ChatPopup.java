/*
 * Shows a transparent menu with add-friend, create-group and scan entries; it closes on an outside
 * touch. The constructor inflates popup_chat and binds it through ButterKnife in init, then stores
 * the listener. onClick maps the tapped entry's id to the matching listener call and dismisses,
 * and dismiss unbinds the click handlers.
 */
package com.dralario.weilian.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dralario.weilian.R;

/**
 * @description: 聊天 弹出框
 */
public class ChatPopup extends PopupWindow {

    protected Context context;
    public OnMenuClickListener onMenuClickListener;

    /**
     * Set by init and unbound in dismiss. The binding allows unbind only once.
     */
    private Unbinder mBinder;

    public ChatPopup(Context context, OnMenuClickListener onMenuClickListener) {
        super(context);
        this.context = context;
        init();
        this.onMenuClickListener = onMenuClickListener;
    }

    private void init() {
        View v = LayoutInflater.from(context).inflate(R.layout.popup_chat, null);
        mBinder = ButterKnife.bind(ChatPopup.this, v);
        this.setContentView(v);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOutsideTouchable(true);
    }

    @OnClick({R.id.tv_add_friend, R.id.tv_create_group, R.id.tv_scan})
    void onClick(View view) {
        // The listener is called without a null check, so it must be non-null. Every path,
        // including default, dismisses after the callback.
        switch (view.getId()) {
            case R.id.tv_add_friend:
                onMenuClickListener.onAddFriend();
                break;
            case R.id.tv_create_group:
                onMenuClickListener.onCreateGroup();
                break;
            case R.id.tv_scan:
                onMenuClickListener.onScan();
                break;
            default:
                break;
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mBinder != null) {
            mBinder.unbind();
        }
    }

    public interface OnMenuClickListener {
        void onAddFriend();

        void onCreateGroup();

        void onScan();
    }
}
