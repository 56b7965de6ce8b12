/*
 * Binds each EmojiEntry into a square RecyclerView cell through MultiType's ItemViewBinder,
 * showing the emoji span from EmojiManager and reporting taps to an optional EmojiClickListener.
 */
package com.branezo.keyborad;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;

public class EmojiViewBinder extends ItemViewBinder<EmojiEntry, EmojiViewBinder.Holder> {

    private EmojiClickListener emojiClickListener;
    /**
     * Cells per row; must be above zero, since it divides the screen width.
     */
    private int emoji_columns;

    EmojiViewBinder(int emoji_columns) {
        this.emoji_columns = emoji_columns;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_emoji, parent, false);
        return new Holder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull final EmojiEntry entry) {
        holder.tvEmoji.setText(EmojiManager.getSpannble(entry));
        // Square cell: width and height both get the screen width divided by the column count with
        // integer division, e.g. 1080 / 7 = 154 px.
        holder.tvEmoji.getLayoutParams().width = holder.tvEmoji.getLayoutParams().height = Utils.getScreenWidth(holder.itemView.getContext()) / emoji_columns;
        // Text size is half the cell size after converting it to sp, so the emoji scales with the
        // column count.
        holder.tvEmoji.setTextSize(Utils.px2sp(holder.itemView.getContext(), Utils.getScreenWidth(holder.itemView.getContext()) / emoji_columns) * 0.5f);
        holder.tvEmoji.setOnClickListener(view -> {
            if (emojiClickListener != null) {
                // A fresh span is built for each tap; taps made before a listener is set are
                // ignored.
                emojiClickListener.onEmojiClick(EmojiManager.getSpannble(entry));
            }
        });
    }

    void setEmojiClickListener(EmojiClickListener emojiClickListener) {
        this.emojiClickListener = emojiClickListener;
    }

    static class Holder extends RecyclerView.ViewHolder {

        TextView tvEmoji;

        Holder(View itemView) {
            super(itemView);
            tvEmoji = itemView.findViewById(R.id.tv_emoji);
        }
    }
}
