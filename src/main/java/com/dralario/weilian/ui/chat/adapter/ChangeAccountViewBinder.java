/*
 * Binds the rows of the account-switch popup. Type 0 rows show an account's nickname and portrait,
 * and other types show the add-account label and icon. A check mark appears on the row whose
 * loginStatus is 1. Every row, including the add entry, reports taps through onItem with the
 * UserInfo and the holder's position at tap time.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.mine.model.UserInfo;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ResourceUtils;

public class ChangeAccountViewBinder extends ItemViewBinder<UserInfo, ChangeAccountViewBinder.Holder> {
    private OnItemClick onItemClick;

    public ChangeAccountViewBinder(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new Holder(layoutInflater.inflate(R.layout.item_popup_change_account, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull UserInfo info) {
        // onItemClick is called without a null check, so the constructor argument must not be
        // null.
        holder.itemView.setOnClickListener(v -> onItemClick.onItem(info, getPosition(holder)));
        if (info.getType() == 0) {
            holder.tvName.setText(info.getNickName());
            ImageUtils.loadImage(holder.icon, info.getPortrait(), R.drawable.mine_avatar_def, R.drawable.mine_avatar_def);
            holder.tvName.setTextColor(ResourceUtils.getColorById(R.color.color_title));
        } else {
            holder.tvName.setText(ResourceUtils.getString(R.string.title_add_account));
            holder.icon.setImageResource(R.mipmap.chat_window_add);
            holder.tvName.setTextColor(ResourceUtils.getColorById(R.color.colorPrimaryDark));
        }
        // Clearing the drawable for any other status keeps a recycled holder, such as one last
        // used for the logged-in account, from showing an old check mark.
        if (info.getLoginStatus() == 1) {
            holder.iv_check.setImageResource(R.drawable.icon_complain_choose_sel);
        } else {
            holder.iv_check.setImageDrawable(null);
        }
    }


    static class Holder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView icon;
        /**
         * Check-mark image that marks the logged-in account.
         */
        ImageView iv_check;

        public Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            icon = itemView.findViewById(R.id.icon);
            iv_check = itemView.findViewById(R.id.iv_check);
        }
    }

    public interface OnItemClick {
        void onItem(UserInfo info, int position);
    }
}
