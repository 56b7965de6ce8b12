/*
 * Shows a quoted text alone in a dialog stretched to the full screen width and height. Tapping the
 * root layout or pressing back closes it. The quote is passed to the constructor and written to
 * the text view in onCreate().
 */
package com.dralario.weilian.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dralario.weilian.R;
import com.dralario.weilian.utils.ResourceUtils;

public class FullScreenQuoteDialog extends AlertDialog {

    private String quote;

    public FullScreenQuoteDialog(Context context, String quote) {
        super(context, R.style.baseDialog);
        this.quote = quote;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_full_screen_quote_dialog);
        TextView tvQuote = findViewById(R.id.tv_quote);
        FrameLayout flRoot = findViewById(R.id.rl_root);
        tvQuote.setText(quote);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ResourceUtils.getScreenWidth();
            lp.height = ResourceUtils.getScreenHeight();
            dialogWindow.setAttributes(lp);
        }
        // Any tap that reaches the root layout dismisses the dialog.
        flRoot.setOnClickListener(view -> {
            dismiss();
        });
        setCancelable(true);
    }
}
