/*
 * Dialog that shows the guidelines text with two tappable phrases and agree/disagree buttons.
 * onCreate() binds the views, widens the window to screen width, then turns the agreement and
 * privacy phrases in the text into links. The buttons only forward the choice to
 * GuidelineAgreeListener and never close the dialog, so the listener decides what happens next.
 * The binding is released when the window detaches.
 */
package com.dralario.weilian.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dralario.weilian.R;
import com.dralario.weilian.ui.web.SimpleWebViewActivity;
import com.dralario.weilian.utils.ResourceUtils;

public class GuidelinesDialog extends AlertDialog {

    @BindView(R.id.tv_content)
    TextView tvContent;

    @BindView(R.id.tv_agree)
    TextView tvAgree;

    @BindView(R.id.tv_disagree)
    TextView tvDisagree;

    private Unbinder unBinder;

    /**
     * Optional; button taps are ignored while it is null.
     */
    private GuidelineAgreeListener agreeListener;

    public GuidelinesDialog(Context context) {
        super(context, R.style.baseDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_guide_lines_dialog);
        unBinder = ButterKnife.bind(this);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ResourceUtils.getScreenWidth();
            dialogWindow.setAttributes(lp);
        }
        addClickAbleSlice();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (unBinder == null) {
            unBinder = ButterKnife.bind(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unBinder.unbind();
        unBinder = null;
    }

    @OnClick({R.id.tv_agree, R.id.tv_disagree})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_agree:
                if (agreeListener != null) {
                    agreeListener.agree();
                }
                break;
            case R.id.tv_disagree:
                if (agreeListener != null) {
                    agreeListener.disAgree();
                }
                break;
        }

    }

    /**
     * Links are found by text, not fixed offsets: each phrase's last occurrence in guide_lines
     * gets a span ending at start + length. For example, a 4-character phrase at index 10 covers
     * 10 up to 14. Both phrases must appear in guide_lines; otherwise lastIndexOf gives -1 and
     * setSpan throws.
     */
    private void addClickAbleSlice() {
        String content = getContext().getString(R.string.guide_lines);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        //协议
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                getContext().startActivity(new Intent(getContext(), SimpleWebViewActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtils.getColorById(R.color.colorPrimaryDark));
                ds.setUnderlineText(false);
            }
        };
        // Both spans start the same SimpleWebViewActivity with no extras, so the two links open
        // the same screen.
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                getContext().startActivity(new Intent(getContext(), SimpleWebViewActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtils.getColorById(R.color.colorPrimaryDark));
                ds.setUnderlineText(false);
            }
        };
        String text = ResourceUtils.getString(R.string.agreement);
        String text2 = ResourceUtils.getString(R.string.privacy);
        int startIndex1 = content.lastIndexOf(text);
        int endIndex1 = startIndex1 + text.length();
        int startIndex2 = content.lastIndexOf(text2);
        int endIndex2 = startIndex2 + text2.length();

        spannableStringBuilder.setSpan(clickableSpan1, startIndex1, endIndex1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(clickableSpan2, startIndex2, endIndex2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what makes the spans respond to taps; the transparent highlight
        // hides the press background.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(spannableStringBuilder);
        tvContent.setHighlightColor(Color.TRANSPARENT);
    }

    public void setAgreeListener(GuidelineAgreeListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    public interface GuidelineAgreeListener {
        void agree();

        void disAgree();
    }
}
