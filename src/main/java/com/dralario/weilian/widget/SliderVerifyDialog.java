/*
 * Shows a slide-to-verify dialog. Dragging the seek bar to a progress of 100 locks the bar and
 * shows a completion message, and half a second later the dialog dismisses itself and calls the
 * registered listener. Releasing the bar earlier snaps it back to zero, which shows the hint
 * again. Views are bound in onCreate, unbound when the window detaches, and bound again if it
 * attaches afresh.
 */
package com.dralario.weilian.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dralario.weilian.R;
import com.dralario.weilian.utils.ResourceUtils;

public class SliderVerifyDialog extends AlertDialog {
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    private Unbinder unBinder;
    OnVerifyListener onVerifyListener;

    public SliderVerifyDialog(Context context) {
        super(context, R.style.baseDialog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_verify_slider);
        unBinder = ButterKnife.bind(SliderVerifyDialog.this);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Makes the dialog 90dp narrower than the screen.
            lp.width = ResourceUtils.getScreenWidth() - ResourceUtils.dp2px(90);
            window.setAttributes(lp);
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only a progress of exactly 100 counts as completion. Disabling the bar stops any
                // further dragging, so the delayed completion step runs only once.
                if (progress == 100) {
                    tvTip.setVisibility(View.VISIBLE);
                    tvTip.setTextColor(ResourceUtils.getColorById(R.color.white));
                    tvTip.setText(R.string.complete_slider_verify_dialog);
                    tvTip.setPadding(0, 0, 0, 0);
                    seekBar.setSelected(true);
                    seekBar.setEnabled(false);
                    // Waits 500ms so the completion message can be seen, then dismisses the dialog
                    // and notifies the listener if one is set.
                    tvTip.postDelayed(() -> {
                        dismiss();
                        if (onVerifyListener != null) {
                            onVerifyListener.onVerified();
                        }
                    }, 500);
                } else if (progress == 0) {
                    // Back at zero, the hint returns, indented 39dp from the left.
                    tvTip.setVisibility(View.VISIBLE);
                    tvTip.setTextColor(ResourceUtils.getColorById(R.color.colorPrimaryTextGray));
                    tvTip.setText(R.string.tip_slider);
                    tvTip.setPadding(ResourceUtils.dp2px(39), 0, 0, 0);
                } else {
                    // The tip is hidden while the thumb is between the ends.
                    tvTip.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // When the bar is released short of the end, setProgress(0) triggers
                // onProgressChanged with 0, which restores the hint.
                if (seekBar.getProgress() < 100) {
                    seekBar.setSelected(false);
                    seekBar.setProgress(0);
                }
            }
        });
    }

    @OnClick(R.id.iv_close)
    void onClickClose() {
        dismiss();
    }

    /**
     * onCreate runs only once per dialog, so when the dialog is shown again after a detach has
     * unbound the views, they are rebound here.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (unBinder == null) {
            unBinder = ButterKnife.bind(SliderVerifyDialog.this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Clears the bound view fields and the close listener once the window is gone.
        super.onDetachedFromWindow();
        if (unBinder != null) {
            unBinder.unbind();
            unBinder = null;
        }
    }

    public interface OnVerifyListener {
        void onVerified();
    }

    public void setOnVerifyListener(OnVerifyListener onVerifyListener) {
        this.onVerifyListener = onVerifyListener;
    }
}
