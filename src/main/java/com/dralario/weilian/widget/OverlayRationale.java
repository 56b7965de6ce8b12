/*
 * Asks the user, through a confirm dialog with a fixed title and explanation, whether to continue
 * the request for the draw-over-other-apps permission. Either button closes the dialog, then
 * continues or cancels the pending request.
 */
package com.dralario.weilian.widget;

import android.content.Context;

import com.dralario.weilian.R;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.widget.dialog.BaseDialog;
import com.dralario.weilian.widget.dialog.SimpleConfirmDialog;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

public class OverlayRationale implements Rationale<Void> {

    /**
     * Rationale the permission.
     *
     * @param context   context.
     * @param data      the data of rationale.
     * @param executor  the executor.
     */
    @Override
    public void showRationale(Context context, Void data, final RequestExecutor executor) {
        final SimpleConfirmDialog customDialog=new SimpleConfirmDialog(context);
        customDialog.show();
        customDialog.setTitle(context.getString(R.string.title_float_permission_request));
        customDialog.setTip(ResourceUtils.getString(R.string.tips_request_permission_float_play));
        customDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onCancel() {
                // The dialog is dismissed before the executor runs, so it is already closed
                // whether the request is cancelled or goes on to the system settings flow.
                customDialog.dismiss();
                executor.cancel();
            }

            @Override
            public void onConfirm() {
                customDialog.dismiss();
                executor.execute();
            }
        });

    }
}
