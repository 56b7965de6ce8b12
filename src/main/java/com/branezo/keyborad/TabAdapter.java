/*
 * Fills the tab strip with one icon per pager page, EmotionKit.getCount() in all: position 0 shows
 * the emoji icon and every other position the sticker icon. The selected tab gets a highlighted
 * background. notifyItemSelected moves the highlight and rebinds only the two tabs that changed.
 * Tab clicks report their position to an optional listener.
 */
package com.branezo.keyborad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class TabAdapter extends RecyclerView.Adapter<TabAdapter.Holder> {

    /**
     * Starts at 0, so the emoji tab is highlighted before any selection is reported.
     */
    private int selectedIndex = 0;
    private Context mContext;

    TabAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public TabAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_emotion_tab, parent, false);
        return new TabAdapter.Holder(itemView);
    }

    @Override
    public int getItemCount() {
        return EmotionKit.getCount();
    }

    @Override
    public void onBindViewHolder(@NonNull TabAdapter.Holder holder, int position) {
        if (selectedIndex == position) {
            holder.ivTab.setBackgroundResource(R.drawable.bg_emotion_tab_selected);
        } else {
            // Resource 0 clears the background; this is needed because a holder may be reused from
            // a selected tab.
            holder.ivTab.setBackgroundResource(0);
        }
        if (position == 0) {
            holder.ivTab.setImageResource(R.drawable.ic_tab_emoji);
        } else {
            holder.ivTab.setImageResource(R.drawable.ic_tab_sticker);
        }

        // The position is captured at bind time, and a null listener makes the click do nothing.
        holder.ivTab.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
    }

    void notifyItemSelected(int selectedIndex) {
        // Selecting the current index again needs no rebind.
        if (selectedIndex == this.selectedIndex) return;
        int oldIndex = this.selectedIndex;
        this.selectedIndex = selectedIndex;
        // Rebinds the old tab to clear its highlight and the new one to set it; for example,
        // moving from 0 to 2 redraws tabs 0 and 2.
        notifyItemChanged(oldIndex);
        notifyItemChanged(selectedIndex);
    }


    static class Holder extends RecyclerView.ViewHolder {
        ImageView ivTab;

        Holder(@NonNull View itemView) {
            super(itemView);
            ivTab = itemView.findViewById(R.id.iv_tab);
        }
    }

    // 监听 Item 点击事件的接口
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    // 设置 Item 点击事件监听器
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    // 定义一个 Item 点击事件监听器的成员变量
    OnItemClickListener onItemClickListener;
}
