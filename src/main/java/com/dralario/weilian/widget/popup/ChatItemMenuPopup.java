/*
 * Context menu for one chat, offering delete, pin, read-state and do-not-disturb actions. init
 * binds the four text views and labels three of them from the ChatWindow's current state. onClick
 * forwards a tap to the listener and then dismisses, which also unbinds the views. showDown and
 * showUp place the menu below or above the anchor, aligned to its end edge.
 */
package com.dralario.weilian.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.model.ChatWindow;
import com.dralario.weilian.utils.ResourceUtils;

public class ChatItemMenuPopup extends PopupWindow {

    /**
     * Assumed menu height, 150 dp in pixels, used only to lift the popup above its anchor in
     * showUp.
     */
    private int mHeight = ResourceUtils.dp2px(150);

    /**
     * 上下文
     */
    protected Context context;

    private Unbinder mBinder;

    private ChatWindow chatWindow;

    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_to_top)
    TextView tvToTop;
    @BindView(R.id.tv_read_state)
    TextView tvReadState;
    @BindView(R.id.tv_no_disturb)
    TextView tvDisturb;

    public ChatItemMenuPopup(Context context, ChatWindow chatWindow, OnMenuClickListener onMenuClickListener) {
        super(context);
        this.context = context;
        this.chatWindow=chatWindow;
        init();
        this.onMenuClickListener = onMenuClickListener;
    }

    private void init() {
        Log.w("ChatItemMenuPopup","locations:init");
        final View rootView = LayoutInflater.from(context).inflate(R.layout.popup_chat_item_menu, null);
        mBinder = ButterKnife.bind(this, rootView);
        setContentView(rootView);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        // Each label offers the action that flips the current state: msgState 1 offers cancel
        // no-disturb, an unread count of 0 offers mark unread, and isTop 1 offers cancel pin.
        tvDisturb.setText(chatWindow.getMsgState()==1?R.string.cancel_no_disturb:R.string.no_disturb);
        tvReadState.setText(chatWindow.getCount()==0?R.string.mark_unread:R.string.mark_read);
        tvToTop.setText(chatWindow.getIsTop()==1?R.string.cacel_to_top:R.string.to_top);
        // Margins are applied only when the inflated root already carries layout params; otherwise
        // only a log line is written.
        ViewGroup.MarginLayoutParams layoutParams= (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        if(layoutParams!=null){
            int margin= ResourceUtils.dp2px(8);
            layoutParams.setMargins(margin,margin,margin,margin);
            Log.w("ChatItemMenuPopup","locations:setMargin:");
        }else {
            Log.w("ChatItemMenuPopup","locations:setMargin: null");
        }
        setOutsideTouchable(true);
        // Focusable lets the back key close the menu.
        setFocusable(true);
    }

    private OnMenuClickListener onMenuClickListener;

    @OnClick({R.id.tv_delete, R.id.tv_to_top, R.id.tv_read_state, R.id.tv_no_disturb})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_delete:
                onMenuClickListener.delete();
                break;
            case R.id.tv_no_disturb:
                onMenuClickListener.noDisturb();
                break;
            case R.id.tv_read_state:
                onMenuClickListener.changeReadStatus();
                break;
            case R.id.tv_to_top:
                onMenuClickListener.toTop();
                break;
        }
        // The popup closes after every tap, and dismiss also clears the bound text view fields.
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mBinder != null) {
            mBinder.unbind();
            mBinder = null;
        }
    }

    /**
     * Shifts the menu 20 dp up so it overlaps the anchor's lower edge; Gravity.END lines up the
     * menu's end edge with the anchor's.
     */
    public void showDown(View parent){
        Log.w("ChatItemMenuPopup","locations:showDown:"+mHeight);
        showAsDropDown(parent, 0, -ResourceUtils.dp2px(20), Gravity.END);
    }

    /**
     * Moves the menu up by mHeight plus 50 dp, 200 dp in all, so it sits above the anchor instead
     * of below.
     */
    public void showUp(View parent){
        Log.w("ChatItemMenuPopup","locations:showUp:"+mHeight);
        showAsDropDown(parent,0,-mHeight- ResourceUtils.dp2px(50),Gravity.END);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        Log.w("ChatItemMenuPopup","locations:showAsDropDown:"+mHeight);
    }

    public interface OnMenuClickListener {
        void noDisturb();

        void changeReadStatus();

        void toTop();

        void delete();
    }
}
