/*
 * Builds a popup menu for notes from R.layout.popup_note_edit, binds its text views and click
 * handler through ButterKnife, and puts a check drawable on the sort row that matches the stored
 * "key_note_cate_order" value. Each menu tap goes to the OnMenuClickListener given to the
 * constructor, and then the popup closes. Closing always releases the ButterKnife bindings, so the
 * bound views can only be used between construction and the first dismiss.
 */
package com.dralario.weilian.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dralario.weilian.R;
import com.dralario.weilian.utils.MMKVUtils;
import com.dralario.weilian.utils.ResourceUtils;

public class NoteEditPopup extends PopupWindow {

    /**
     * Callbacks for the menu rows. onSwitchOrder receives 0 for update time and 1 for creation
     * time, the same values init reads back from storage.
     */
    public interface OnMenuClickListener {
        void onCreateNote();

        void onSwitchOrder(int orderType);

        void onEdit();
    }

    protected Context context;
    public OnMenuClickListener onMenuClickListener;
    private Unbinder mBinder;

    @BindView(R.id.tv_order_by_create)
    TextView tvByCreate;

    @BindView(R.id.tv_order_by_update)
    TextView tvByUpdate;

    @BindView(R.id.tv_create_new)
    TextView tvCreateNew;

    public NoteEditPopup(Context context, OnMenuClickListener onMenuClickListener) {
        super(context);
        this.context = context;
        // init runs before the listener is stored, which works because init only builds views, and
        // no click can arrive before the constructor returns.
        init();
        this.onMenuClickListener = onMenuClickListener;
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_note_edit, null);
        mBinder = ButterKnife.bind(this, view);
        setContentView(view);
        // Outside touches close the window, and the transparent background leaves the layout's own
        // look unchanged.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // 0 = ordered by update time, otherwise by creation time
        int orderType = MMKVUtils.getInt("key_note_cate_order", 0);
        // Only a stored 0 checks the "by update" row; any other value, such as 1, checks "by
        // create". The other row's drawables are cleared so only one row shows the mark.
        if (orderType == 0) {
            tvByUpdate.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtils.getDrawableById(R.drawable.check_box_login_agreement_selected), null);
            tvByCreate.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            tvByUpdate.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tvByCreate.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtils.getDrawableById(R.drawable.check_box_login_agreement_selected), null);
        }
    }

    @OnClick({R.id.tv_create_new, R.id.tv_order_by_update, R.id.tv_order_by_create, R.id.tv_edit})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_create_new:
                onMenuClickListener.onCreateNote();
                break;
            case R.id.tv_order_by_update:
                onMenuClickListener.onSwitchOrder(0);
                break;
            case R.id.tv_order_by_create:
                onMenuClickListener.onSwitchOrder(1);
                break;
            case R.id.tv_edit:
                onMenuClickListener.onEdit();
                break;
        }
        // Every handled tap dismisses the popup, and dismissing also unbinds the views.
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        Log.w("NoteBookActivity", "shoEditMenu popup dismiss");
        if (null != mBinder) {
            mBinder.unbind();
            mBinder = null;
        }
    }

    /**
     * unbind nulls tvCreateNew, so this must be called before the popup is dismissed or it throws
     * NullPointerException.
     */
    public void setCreateNewText(int resId){
        tvCreateNew.setText(resId);
    }
}
