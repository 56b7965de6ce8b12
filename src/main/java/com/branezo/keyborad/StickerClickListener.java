package com.branezo.keyborad;

/**
 * sticker click listener
 *
 */
public interface StickerClickListener {
    void onStickerClick(StickerItem item);
}
