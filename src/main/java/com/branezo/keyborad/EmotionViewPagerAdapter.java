/*
 * Builds the pages of the emotion keyboard pager. Page 0 is a grid of emoji, and each later page
 * is a grid of the stickers of one category. The page count comes from EmotionKit.getCount(),
 * which TabAdapter also uses, so pages and tabs line up by index. Each page is a RelativeLayout
 * holding a RecyclerView fed by a MultiTypeAdapter, and that layout is also the key object
 * returned to the pager.
 */
package com.branezo.keyborad;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.drakeet.multitype.MultiTypeAdapter;

import java.util.List;

/**
 * 表情
 *
 */
class EmotionViewPagerAdapter extends PagerAdapter {

    /**
     * Binder of the most recently built emoji page. It stays null until page 0 is instantiated, so
     * setEmojiClickListener can only reach it after that.
     */
    private EmojiViewBinder emojiViewBinder;
    private EmojiClickListener emojiClickListener;

    private final int emoji_columns;
    private final int sticker_columns;

    EmotionViewPagerAdapter(int emoji_columns, int sticker_columns) {
        this.emoji_columns = emoji_columns;
        this.sticker_columns = sticker_columns;
    }

    @Override
    public int getCount() {
        return EmotionKit.getCount();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int pos) {
        Context context = container.getContext();
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setGravity(Gravity.CENTER);
        // Only page 0 uses the subclass that rounds its height to whole rows; sticker pages keep
        // the plain measured height.
        RecyclerView recyclerView = pos != 0 ? new RecyclerView(context) : new RecyclerView(context) {
            // The emoji grid takes the whole rows that fit, so no row shows cut at the tab strip.
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                super.onMeasure(widthSpec, heightSpec);
                // Row height is taken as the screen width split across the emoji columns, e.g.
                // 1080 px over 8 columns gives 135 px.
                int row = Utils.getScreenWidth(context) / emoji_columns;
                // Integer division cuts the height down to whole rows, and the result is never
                // below one row: with 135 px rows, 500 px becomes 3 rows or 405 px, and 100 px
                // gives 0 rows, which is raised to 135 px.
                setMeasuredDimension(getMeasuredWidth(), Math.max(row, getMeasuredHeight() / row * row));
            }
        };
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        recyclerView.setLayoutParams(layoutParams);
        if (pos == 0) {
            GridLayoutManager manager = new GridLayoutManager(context, emoji_columns);
            recyclerView.setLayoutManager(manager);
            MultiTypeAdapter adapter = new MultiTypeAdapter();
            // A new binder is made each time page 0 is instantiated and replaces the field, so the
            // stored listener is applied to it here.
            emojiViewBinder = new EmojiViewBinder(emoji_columns);
            emojiViewBinder.setEmojiClickListener(emojiClickListener);
            adapter.register(EmojiEntry.class, emojiViewBinder);
            adapter.setItems(EmojiManager.getEmojiEntries());
            recyclerView.setAdapter(adapter);
            relativeLayout.addView(recyclerView);

        } else {
            int padding = Utils.dp2px(context,6);
            // This changes the params object already set on the RecyclerView, so the 6 dp side
            // margins apply to sticker pages once the view is added.
            layoutParams.setMargins(padding,0,padding,0);
            GridLayoutManager manager = new GridLayoutManager(context, sticker_columns);
            recyclerView.setLayoutManager(manager);

            MultiTypeAdapter adapter = new MultiTypeAdapter();
            // The cell layout for stickers comes from the loader held by EmotionKit, which is told
            // how many columns the grid has.
            adapter.register(StickerItem.class, EmotionKit.getStickerLoader().getStickerViewBinder(sticker_columns));
            // Positions are shifted by one because position 0 is the emoji page: page 1 shows
            // category 0.
            List<StickerItem> stickerItemList = StickerManager.getInstance().getStickerCategories().get(pos - 1).getStickers();
            adapter.setItems(stickerItemList);
            Log.w("EmotionKit", "copySticker stickers.size" + stickerItemList.size());
            for (int i = 0; i < stickerItemList.size(); i++) {
                Log.w("EmotionKit", "sticker :" + stickerItemList.get(i).toString());
            }
            recyclerView.setAdapter(adapter);
            relativeLayout.addView(recyclerView);
        }
        container.addView(relativeLayout);

        return relativeLayout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public void setEmojiClickListener(EmojiClickListener emojiClickListener) {
        this.emojiClickListener = emojiClickListener;
        // If page 0 already exists, its binder gets the listener now; otherwise the stored field
        // is used when page 0 is built.
        if (emojiViewBinder != null) {
            emojiViewBinder.setEmojiClickListener(emojiClickListener);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page layout itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }
}
