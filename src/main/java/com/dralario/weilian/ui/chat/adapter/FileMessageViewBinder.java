/*
 * Renders a chat message that carries a file by inflating the file item layout and routing click
 * and long-click on the bubble to the shared click listener. It fills the icon, name and size from
 * the message content. Content is parsed as FileBean JSON only when it contains both substrings
 * fileName and fileUrl. Otherwise a generic icon, an empty name and a zero size are shown. The
 * icon string given to the constructor is handed back to the base class through getIcon.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.ui.chat.model.FileBean;
import com.dralario.weilian.utils.Utils;
import com.pridavex.wheelview.util.ConvertUtils;

//文件信息
public class FileMessageViewBinder extends BaseMessageViewBinder<FileMessageViewBinder.Holder> {

    private String icon;

    public FileMessageViewBinder(String icon) {
        this.icon = icon;
    }

    @Override
    public Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_file_message, parent, false);
        return new Holder(view);
    }

    @Override
    protected boolean normalState() {
        return false;
    }

    @Override
    public void onBindViewHolder(Holder holder, ChatMessage message) {
        super.onBindViewHolder(holder, message);
        if (clickListener != null) {
            // getPosition is called inside the lambda, so it reports the holder's position at
            // click time, not at bind time.
            holder.layoutParent.setOnClickListener(v -> clickListener.clickFile(getPosition(holder), message));
            holder.layoutParent.setOnLongClickListener(v -> {
                clickListener.longClickMessage(v, getPosition(holder), message);
                // Returning true consumes the long press, so a normal click is not delivered as
                // well.
                return true;
            });
        }
        // Both substrings must appear before Gson is used, so content that names a file but has no
        // URL key falls through to the placeholder branch.
        if (message.getContent().contains("fileName") && message.getContent().contains("fileUrl")) {
            //内容为文件信息JSON
            FileBean fileBean = new Gson().fromJson(message.getContent(), FileBean.class);
            // The icon is chosen from the file name alone, so the same name always maps to the
            // same icon resource.
            holder.ivFileType.setImageResource(Utils.getFileIcon(fileBean.getFileName()));
            holder.tvMessage.setText(fileBean.getFileName());
            holder.tvMessageSize.setText(ConvertUtils.toFileSizeString(fileBean.getFileSize()));
        } else {
            //无文件信息
            holder.ivFileType.setImageResource(R.mipmap.icon_chat_wj_other);
            holder.tvMessage.setText("");
            // A zero size still goes through ConvertUtils, so the placeholder text has the same
            // format as a real size.
            holder.tvMessageSize.setText(ConvertUtils.toFileSizeString(0L));
        }
    }

    @Override
    protected int getDestroyStringId() {
        return 0;
    }

    @Override
    protected String getIcon() {
        return this.icon;
    }

    /**
     * Holds the four views bound by ButterKnife in the constructor, on top of the base holder's
     * views. ForwardFileMessageViewBinder reuses this holder for its own layout, so that layout
     * must also provide all four ids.
     */
    static class Holder extends BaseMessageViewBinder.BaseMessageViewHolder {
        @BindView(R.id.tv_message)
        TextView tvMessage;
        @BindView(R.id.tv_message_size)
        TextView tvMessageSize;
        @BindView(R.id.iv_file_type)
        ImageView ivFileType;
        @BindView(R.id.layout_parent)
        RelativeLayout layoutParent;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
