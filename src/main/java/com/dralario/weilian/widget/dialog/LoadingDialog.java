/*
 * Loading dialog that leaves the screen behind it undimmed. It can replace its title text with a
 * string resource, which must be chosen before the first show().
 */
package com.dralario.weilian.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dralario.weilian.R;

public class LoadingDialog extends AlertDialog {

    private int titleId;

    private Unbinder unBinder;

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public LoadingDialog(Context context) {
        super(context, R.style.baseDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_loading_dialog);
        unBinder = ButterKnife.bind(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 0 means no custom title, so the layout's own text stays.
        if (titleId != 0) {
            TextView titleView = findViewById(R.id.tv_title);
            titleView.setText(getContext().getString(titleId));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Null-checked, so a second detach after the binding is released does nothing.
        if (unBinder != null) {
            unBinder.unbind();
            unBinder = null;
        }
    }

}
