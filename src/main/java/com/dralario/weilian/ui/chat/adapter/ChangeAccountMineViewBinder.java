/*
 * Binds the account-switch list in the mine area. A UserInfo of type 0 is an existing account,
 * shown with its name, portrait and title colour. Any other type is the add-account entry, shown
 * with a fixed icon and label. Taps go either to onItem with the row's position at tap time or to
 * onAddAccount. The OnItemClick passed in is called without a null check, so it must not be null.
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

public class ChangeAccountMineViewBinder extends ItemViewBinder<UserInfo, ChangeAccountMineViewBinder.Holder> {
    private OnItemClick onItemClick;

    public ChangeAccountMineViewBinder(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new Holder(layoutInflater.inflate(R.layout.item_popup_change_account_mine, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull UserInfo info) {
        // The icon box is 30 dp for accounts and 18 dp for the add entry.
        int size;
        if (info.getType() == 0) {
            holder.itemView.setOnClickListener(v -> onItemClick.onItem(info, getPosition(holder)));
            holder.tvName.setText(info.getNickName());
            // mine_avatar_def is passed for both drawable arguments, so the same default avatar
            // appears whichever case each one covers.
            ImageUtils.loadImage(holder.icon, info.getPortrait(), R.drawable.mine_avatar_def, R.drawable.mine_avatar_def);
            holder.tvName.setTextColor(ResourceUtils.getColorById(R.color.color_title));
            size = ResourceUtils.dp2px(30);
        } else {
            holder.itemView.setOnClickListener(v -> onItemClick.onAddAccount());
            holder.tvName.setText(ResourceUtils.getString(R.string.title_add_account));
            holder.icon.setImageResource(R.mipmap.icon_my_add);
            holder.tvName.setTextColor(ResourceUtils.getColorById(R.color.colorPrimaryDark));
            size = ResourceUtils.dp2px(18);
        }
        // The size is set on every bind because holders are reused across both row kinds. Without
        // this, a recycled row would keep the size of the other kind.
        holder.icon.getLayoutParams().height = size;
        holder.icon.getLayoutParams().width = size;
    }


    static class Holder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView icon;

        public Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            icon = itemView.findViewById(R.id.icon);
        }
    }

    public interface OnItemClick {
        void onAddAccount();

        void onItem(UserInfo info, int position);
    }
}
