/*
 * Binds sticker items into square grid cells sized from the screen width. Each bind sizes the
 * image view, loads the sticker's URL at a smaller size and forwards taps to the listener
 * registered on EmotionKit.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.dralario.weilian.R;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.branezo.keyborad.EmotionKit;
import com.branezo.keyborad.StickerItem;

public class StickerViewBinder extends ItemViewBinder<StickerItem, StickerViewBinder.Holder> {
    /**
     * Must be positive, since the cell width is divided by it.
     */
    private int sticker_cloumns;

    public StickerViewBinder(int sticker_cloumns){
        this.sticker_cloumns=sticker_cloumns;
    }

    @Override
    public Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_sticker, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, StickerItem item) {
        // Example: a screen width of 1080 with 6 columns gives 180-pixel cells, and the image is
        // then loaded at (int)(180*0.6) = 108 square.
        int dimension=ResourceUtils.getScreenWidth()/sticker_cloumns;
        ViewGroup.LayoutParams params=holder.ivSticker.getLayoutParams();
        // Both assignments change the same LayoutParams object, so the cell becomes dimension by
        // dimension.
        holder.ivSticker.getLayoutParams().width=dimension;
        params.height=dimension;
        Log.w("表情","item.getCategory()"+item.getCategory()+";item.getName()"+item.getName());
        String url = item.getUrl();
        ImageUtils.loadImageForSize(url,holder.ivSticker , R.drawable.loading_anim, R.drawable.loading_anim,(int)(dimension*0.6F),(int)(dimension*0.6F));
        holder.ivSticker.setOnClickListener(view -> {
            // The listener is looked up at tap time. A listener set after binding still receives
            // clicks, and taps are dropped while none is set.
            if (EmotionKit.getStickerClickListener() != null) {
                EmotionKit.getStickerClickListener().onStickerClick(item);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {

        private ImageView ivSticker;

        public Holder(View itemView) {
            super(itemView);
            ivSticker = itemView.findViewById(R.id.iv_sticker);
        }
    }
}
