/*
 * Confirmation dialog shown before forwarding chat messages: it previews who will receive them and
 * what will be sent, then reports the user's choice. onCreate() reads the recipients, the messages
 * and the listener once, so callers must set them before the first show(). It widens the window to
 * screen width, then fills the icon area from selectedList and the content area from
 * chatMessageList. Both buttons dismiss the dialog before calling the listener, and the view
 * binding made in onCreate() is released when the window detaches.
 */
package com.dralario.weilian.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.drakeet.multitype.MultiTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.ui.chat.model.FileBean;
import com.dralario.weilian.ui.contact.adapter.ForwardIconViewBinder;
import com.dralario.weilian.ui.contact.model.Contact;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class ForwardDialog extends AlertDialog {

    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    @BindView(R.id.tv_title_dialog)
    TextView tvTitle;

    @BindView(R.id.fl_content)
    FrameLayout flContent;

    @BindView(R.id.fl_icon)
    FrameLayout flIcon;

    private Unbinder unBinder;

    /**
     * Recipients keyed by int; only the values are read, in ascending key order.
     */
    private SparseArray<Contact> selectedList;

    private ArrayList<ChatMessage> chatMessageList;

    /**
     * Read only in onCreate(), so it must be set before the first show() to appear.
     */
    public void setSelectedList(SparseArray<Contact> selectedList) {
        this.selectedList = selectedList;
    }

    public void setChatMessageList(ArrayList<ChatMessage> chatMessageList) {
        this.chatMessageList = chatMessageList;
    }

    public ForwardDialog(Context context) {
        super(context, R.style.baseDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_forward_dialog);
        unBinder = ButterKnife.bind(this);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ResourceUtils.getScreenWidth();
            dialogWindow.setAttributes(lp);
        }

        initIcons();
        initContent();
    }

    private void initIcons() {
        // With no recipients the icon area stays empty.
        if (selectedList == null || selectedList.size() == 0) {
            return;
        }
        // One recipient gets a single 40dp avatar, 12dp from the top, with 4dp rounded corners;
        // the loop below runs exactly once.
        if (selectedList.size() == 1) {
            ImageView imageView = new ImageView(MyApplication.getApplication());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ResourceUtils.dp2px(40), ResourceUtils.dp2px(40));
            layoutParams.topMargin = ResourceUtils.dp2px(12);
            imageView.setLayoutParams(layoutParams);

            for (int i = 0; i < selectedList.size(); i++) {
                ImageUtils.loadImageWithCorner(imageView, selectedList.valueAt(i).getHeadImg(), R.drawable.ic_place_holder_user_header, ResourceUtils.dp2px(4));
            }
            flIcon.addView(imageView);
        } else {
            RecyclerView recyclerView = new RecyclerView(MyApplication.getApplication());
            // The grid scrolls horizontally, so the span count is the number of rows. Up to 4
            // recipients fit in one row, and 5 or more are split over two; for example, 6 contacts
            // give two rows of three.
            int spanCount = selectedList.size() > 4 ? 2 : 1;
            GridLayoutManager gridLayoutManager = new GridLayoutManager(MyApplication.getApplication(), spanCount);
            gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(gridLayoutManager);
            MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter();
            recyclerView.setAdapter(multiTypeAdapter);
            multiTypeAdapter.register(Contact.class, new ForwardIconViewBinder());
            // Copies the SparseArray values into a plain list because the adapter takes a List.
            List list = new ArrayList();
            for (int i = 0; i < selectedList.size(); i++) {
                list.add(selectedList.valueAt(i));
            }
            multiTypeAdapter.setItems(list);
            multiTypeAdapter.notifyDataSetChanged();
            flIcon.addView(recyclerView);
        }
    }

    private void initContent() {
        // A null list leaves the content area empty.
        if (chatMessageList != null) {
            // A lone message of type 10001 or 10036 is previewed as a 110x140dp rounded image
            // loaded from its content; every other case falls through to text.
            if (chatMessageList.size() == 1 && (chatMessageList.get(0).getMsgType() == 10001 || chatMessageList.get(0).getMsgType() == 10036)) {
                // 显示一张图片
                ImageView icon = new ImageView(MyApplication.getApplication());
                icon.setLayoutParams(new FrameLayout.LayoutParams(ResourceUtils.dp2px(110), ResourceUtils.dp2px(140)));
                icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageUtils.loadImageWithCorner(icon, chatMessageList.get(0).getContent(), R.drawable.shape_place_holder_chat_image, ResourceUtils.dp2px(10));
                flContent.addView(icon);

                // Type 10036 also gets a 32dp play icon centred over the image; it is added second
                // so it draws on top.
                if (chatMessageList.get(0).getMsgType() == 10036) {
                    // 显示一个播放按钮
                    ImageView playIcon = new ImageView(MyApplication.getApplication());
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ResourceUtils.dp2px(32), ResourceUtils.dp2px(32));
                    layoutParams.gravity = Gravity.CENTER;
                    playIcon.setLayoutParams(layoutParams);
                    ImageUtils.loadResImage(playIcon, R.drawable.shape_btn_play_video, 0);
                    flContent.addView(playIcon);
                }
            } else {
                // 显示文字
                String content = null;
                if (chatMessageList.size() == 1) {
                    content = chatMessageList.get(0).getContent();
                    // Content that mentions both fileName and fileUrl is parsed as FileBean JSON
                    // and shown as the bracketed file label followed by the file name.
                    if (content.contains("fileName") && content.contains("fileUrl")) {
                        try {
                            FileBean fileBean = new Gson().fromJson(content, FileBean.class);
                            content = "[" + ResourceUtils.getString(R.string.file) + "]" + fileBean.getFileName();
                        } catch (JsonSyntaxException ignored) {
                            // Not FileBean JSON; shown as plain text.
                        }
                    }
                } else {
                    // Several messages show one summary string formatted with the message count;
                    // an empty list also lands here, with a count of 0.
                    content = ResourceUtils.getString(R.string.title_forward_multi_message, chatMessageList.size());
                }
                TextView textView = new TextView(MyApplication.getApplication());
                textView.setText(content);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setTextColor(ResourceUtils.getColorById(R.color.forward_dialog_content));
                // Long text is cut at three lines with a trailing ellipsis.
                textView.setMaxLines(3);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                flContent.addView(textView);
            }
        }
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
        // Releases the fields bound in onCreate() or onAttachedToWindow() and drops the binding reference.
        unBinder.unbind();
        unBinder = null;
    }

    @OnClick(R.id.tv_cancel)
    public void onCancel() {
        // Dismisses first and then notifies the listener; with no listener set, the tap only
        // closes the dialog.
        dismiss();
        if (onClickListener != null) {
            onClickListener.onCancel();
        }
    }

    @OnClick(R.id.tv_confirm)
    public void onConfirm() {
        // Same order as onCancel(): close first, then notify.
        dismiss();
        if (onClickListener != null) {
            onClickListener.onConfirm();
        }
    }

    /**
     * Callback for the two buttons; it is optional and checked for null on each tap.
     */
    public interface OnClickListener {
        void onCancel();

        void onConfirm();
    }

    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

}
