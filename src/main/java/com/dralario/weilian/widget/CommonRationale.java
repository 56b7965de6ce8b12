/*
 * Shows a confirm dialog that lists the readable names of the requested runtime permissions, one
 * per line, inside the request-permission string. Confirming resumes the pending request, and
 * cancelling aborts it.
 */
package com.dralario.weilian.widget;

import android.content.Context;
import android.text.TextUtils;

import com.dralario.weilian.R;
import com.dralario.weilian.widget.dialog.BaseDialog;
import com.dralario.weilian.widget.dialog.SimpleConfirmDialog;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

public class CommonRationale implements Rationale<List<String>> {
    @Override
    public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
        // Permission.transformText turns the permission strings into readable names, which are
        // then joined with newlines.
        String str = context.getString(R.string.request_permission, TextUtils.join("\n", Permission.transformText(context, data)));
        SimpleConfirmDialog dialog = new SimpleConfirmDialog(context);
        dialog.show();
        dialog.setTip(str);
        dialog.setTitle(R.string.title_permission_request);
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onCancel() {
                executor.cancel();
            }

            @Override
            public void onConfirm() {
                executor.execute();
            }
        });
    }
}
