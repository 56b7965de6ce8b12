/*
 * Binds a FriendRequest to a row that is either a friend request or a request to join a group
 * chat. The source line reads type 1 as a search by id and any other type as a scan. Status 1 is
 * pending and shows accept and refuse buttons; any other status hides them and shows a state label
 * instead. Every tap, on the row or on a button, goes to one ClickListener with the row's adapter
 * position at tap time and the request.
 */
package com.dralario.weilian.ui.contact.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drakeet.multitype.ItemViewBinder;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.contact.model.FriendRequest;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ResourceUtils;

public class FriendRequestItemViewBinder extends ItemViewBinder<FriendRequest, FriendRequestItemViewBinder.Holder> {
    /**
     * Read on each tap, not at bind time, so setting it after rows are bound still takes effect.
     */
    private ClickListener clickListener;

    @Override
    public Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_friend_request, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, FriendRequest request) {
        // The launcher icon is the placeholder; corners are rounded by 4 dp.
        ImageUtils.loadImageWithCorner(holder.ivIcon, request.getHeadImg(),
                R.mipmap.ic_launcher, ResourceUtils.dp2px(4));

        holder.tvName.setText(request.getNickName());
        String sourceType = ResourceUtils.getString(request.getType() == 1 ?
                R.string.friend_source_by_id : R.string.friend_source_by_scan);
        holder.tvSource.setText(ResourceUtils.getString(R.string.args_source_friend_request, sourceType));

        // An addType of 1 is a friend request; any other value is worded as a request to join the
        // group named by getFormName, shown in quotes.
        if (request.getAddType() == 1) {
            holder.tvRequestMessage.setText(ResourceUtils.getString(R.string.friend_request));
        } else {
            holder.tvRequestMessage.setText(ResourceUtils.getString(R.string.title_join_request)
                    + "\"" + request.getFormName() + "\"" + ResourceUtils.getString(R.string.group_chat));
        }

        // Status 1 is pending: the action buttons are shown and the state label is hidden.
        if (request.getStatus() == 1) {
            holder.llBtn.setVisibility(View.VISIBLE);
            holder.tvState.setVisibility(View.GONE);

            // The lambdas capture this bind's request; getPosition is read at tap time, so it
            // reflects later inserts or removals.
            holder.tvAccept.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onAccept(getPosition(holder), request);
                }
            });
            holder.tvRefuse.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onRefuse(getPosition(holder), request);
                }
            });
        } else {
            holder.llBtn.setVisibility(View.GONE);
            holder.tvState.setVisibility(View.VISIBLE);

            // Status 2 reads as accepted, 3 as refused, and every other value, including unknown
            // ones, as expired.
            holder.tvState.setText(request.getStatus() == 2 ? R.string.state_friend_request_accepted :
                    (request.getStatus() == 3 ? R.string.state_friend_request_refused :
                            R.string.state_friend_request_expired));
        }

        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(getPosition(holder), request);
            }
        });
        // The divider is hidden only for the adapter's last item.
        holder.cutLine.setVisibility(getPosition(holder) == getAdapter().getItemCount() - 1 ?
                View.GONE : View.VISIBLE);
    }

    static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_source)
        TextView tvSource;
        @BindView(R.id.ll_btn)
        LinearLayout llBtn;
        @BindView(R.id.tv_refuse)
        TextView tvRefuse;
        @BindView(R.id.tv_accept)
        TextView tvAccept;
        @BindView(R.id.tv_state)
        TextView tvState;
        @BindView(R.id.tv_request_message)
        TextView tvRequestMessage;
        @BindView(R.id.cut_line)
        View cutLine;

        public Holder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Callbacks from a request row; position is the adapter position at tap time.
     */
    public interface ClickListener {
        void onAccept(int position, FriendRequest request);

        void onRefuse(int position, FriendRequest request);

        void onItemClick(int position, FriendRequest request);
    }
}
