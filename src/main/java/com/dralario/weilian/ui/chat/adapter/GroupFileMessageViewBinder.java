/*
 * Renders a file message in a group chat: the holder built from the group file layout shows an
 * icon chosen from the file name, the name, a size string and the sender's name. File details come
 * from the message content, parsed as JSON into a FileBean with Gson. Content lacking either key
 * falls back to a generic icon, an empty name and a zero size. The sender name prefers the local
 * contact record over the name carried by the message. Taps and long presses go to the shared
 * clickListener when one is set.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.ui.chat.model.FileBean;
import com.dralario.weilian.ui.contact.model.Contact;
import com.dralario.weilian.utils.DbController;
import com.dralario.weilian.utils.Utils;
import com.pridavex.wheelview.util.ConvertUtils;

public class GroupFileMessageViewBinder extends BaseMessageViewBinder<GroupFileMessageViewBinder.Holder> {
    /**
     * Supplied by the caller and returned unchanged from getIcon.
     */
    private final String icon;

    public GroupFileMessageViewBinder(String icon) {
        super();
        this.icon = icon;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_file_message_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull ChatMessage message) {
        super.onBindViewHolder(holder, message);
        // getPosition is called inside the lambdas, when the click happens, not at bind time.
        if (clickListener != null) {
            holder.layoutParent.setOnClickListener(view -> {
                clickListener.clickFile(getPosition(holder), message);
            });
            holder.layoutParent.setOnLongClickListener(view -> {
                clickListener.longClickMessage(view, getPosition(holder), message);
                return true;
            });
        }
        // A plain substring test, not a parse: content like {"fileName":"a.pdf","fileUrl":...}
        // passes, while text lacking either word shows the fallback row.
        if (message.getContent().contains("fileName") && message.getContent().contains("fileUrl")) {
            FileBean fileBean = new Gson().fromJson(message.getContent(), FileBean.class);
            holder.ivFileType.setImageResource(Utils.getFileIcon(fileBean.getFileName()));
            holder.tvMessage.setText(fileBean.getFileName());
            holder.tvMessageSize.setText(ConvertUtils.toFileSizeString(fileBean.getFileSize()));
        } else {
            holder.ivFileType.setImageResource(R.mipmap.icon_chat_wj_other);
            holder.tvMessage.setText("");
            holder.tvMessageSize.setText(ConvertUtils.toFileSizeString(0L));
        }
        // Queried on every bind; a null contact falls back to the display name stored on the
        // message.
        Contact contact = DbController.getInstance(MyApplication.getApplication()).queryContactById(message.getFromId());
        if (contact != null) {
            holder.tvName.setText(contact.getDisplayName());
        } else {
            holder.tvName.setText(message.getDisplayName());
        }

    }

    @Override
    protected String getIcon() {
        return icon;
    }

    @Override
    protected int getDestroyStringId() {
        return 0;
    }

    @Override
    protected boolean normalState() {
        return false;
    }

    static class Holder extends BaseMessageViewBinder.BaseMessageViewHolder {

        @BindView(R.id.tv_message)
        TextView tvMessage;
        @BindView(R.id.tv_message_size)
        TextView tvMessageSize;
        @BindView(R.id.iv_file_type)
        ImageView ivFileType;
        @BindView(R.id.layout_parent)
        RelativeLayout layoutParent;
        @BindView(R.id.tv_name)
        TextView tvName;

        public Holder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
