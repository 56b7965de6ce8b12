/*
 * Renders a LocalFileMessage as a chat row with an icon, file name, size, a time label on the
 * first row only, and either an upload state or a file-type icon. A message with no url yet is
 * shown as uploading, with a progress bar and close icon that report cancellation to the
 * OnFileUploadListener. One with a url shows an icon chosen from that url. A message whose isOk is
 * false shows its own error text or a default send-failure string.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drakeet.multitype.ItemViewBinder;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.model.LocalFileMessage;
import com.dralario.weilian.utils.DateUtils;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.Utils;
import com.pridavex.wheelview.util.ConvertUtils;

import java.util.Random;

import lombok.Setter;

public class FileLocalMessageViewBinder extends ItemViewBinder<LocalFileMessage, FileLocalMessageViewBinder.Holder> {

    @Setter
    private OnFileUploadListener onFileUploadListener;
    /**
     * Image source given at construction and loaded into ivIcon of every row, the same for all
     * messages.
     */
    private final String icon;

    public FileLocalMessageViewBinder(String icon) {
        this.icon = icon;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_file_local_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull LocalFileMessage data) {
        // Listeners are attached only if a listener is set at bind time; setting one later affects
        // only rows bound after that.
        if (onFileUploadListener != null) {
            holder.layoutParent.setOnClickListener(v -> onFileUploadListener.onFileClick(data));
        }
        //仅第一条显示时间
        if (getPosition(holder) == 0) {
            holder.tvMessageTime.setVisibility(View.VISIBLE);
            holder.tvMessageTime.setText(DateUtils.formatChatTime(data.getId()));
        } else {
            holder.tvMessageTime.setVisibility(View.GONE);
        }
        //中图片加载圆角
        ImageUtils.loadImageWithCorner(holder.ivIcon, icon, R.drawable.ic_place_holder_user_header, ResourceUtils.dp2px(4));
        holder.tvMessage.setText(data.getFileName());
        if (TextUtils.isEmpty(data.getUrl())) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.ivClose.setVisibility(View.VISIBLE);
            // nextInt(50) yields 0 to 49, so a pending upload shows a bar under half full.
            holder.progressBar.setProgress(new Random().nextInt(50));
            holder.ivFileType.setImageResource(R.drawable.icon_chat_wj_loading);
            if (onFileUploadListener != null) {
                holder.progressBar.setOnClickListener(v -> onFileUploadListener.onCancel(data));
                holder.ivClose.setOnClickListener(v -> onFileUploadListener.onCancel(data));
            }
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.ivClose.setVisibility(View.GONE);
            // The icon is chosen from the url alone, not from the file name.
            holder.ivFileType.setImageResource(Utils.getFileIcon(data.getUrl()));
        }
        holder.tvMessageSize.setText(ConvertUtils.toFileSizeString(data.getSize()));
        if (!data.isOk()) {
            holder.tvState.setVisibility(View.VISIBLE);
            // A null or empty message falls back to the toast_file_send_fail string.
            holder.tvState.setText(TextUtils.isEmpty(data.getMessage()) ? ResourceUtils.getString(R.string.toast_file_send_fail) : data.getMessage());
        } else {
            holder.tvState.setVisibility(View.GONE);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_message_time)
        TextView tvMessageTime;
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_message)
        TextView tvMessage;
        @BindView(R.id.tv_message_size)
        TextView tvMessageSize;
        @BindView(R.id.tv_message_state)
        TextView tvState;
        @BindView(R.id.iv_file_type)
        ImageView ivFileType;
        @BindView(R.id.progress_bar)
        ProgressBar progressBar;
        @BindView(R.id.iv_close)
        ImageView ivClose;
        @BindView(R.id.layout_parent)
        RelativeLayout layoutParent;

        public Holder(@NonNull View itemView) {
            super(itemView);
            // Fills the nine annotated fields through the matching binding class.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnFileUploadListener {
        void onCancel(LocalFileMessage data);

        void onFileClick(LocalFileMessage data);
    }
}
