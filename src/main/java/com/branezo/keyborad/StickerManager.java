/*
 * Singleton list of sticker categories for the keyboard. setStickers replaces the list with at
 * most one category built from an array of image URLs, and EmotionKit reads the list size for its
 * page count.
 */
package com.branezo.keyborad;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴图表情分类（服务器 api/gif 返回的图片地址）
 */
public class StickerManager {
    private static final StickerManager instance = new StickerManager();
    private final List<StickerCategory> stickerCategories = new ArrayList<>();

    public static StickerManager getInstance() {
        return instance;
    }

    public List<StickerCategory> getStickerCategories() {
        return stickerCategories;
    }

    /** 用一组图片地址作为唯一的贴图分类 */
    public void setStickers(String[] urls) {
        // Clearing first means a null or empty array leaves no categories at all.
        stickerCategories.clear();
        if (urls == null || urls.length == 0) {
            return;
        }
        StickerCategory category = new StickerCategory();
        for (String url : urls) {
            // The name is the text after the last slash, e.g. "a/b/c.gif" gives "c.gif"; with no
            // slash, lastIndexOf returns -1 and the whole URL is kept.
            category.stickers.add(new StickerItem("sticker", url.substring(url.lastIndexOf('/') + 1), url));
        }
        stickerCategories.add(category);
    }

    public static class StickerCategory {
        private final List<StickerItem> stickers = new ArrayList<>();

        public List<StickerItem> getStickers() {
            return stickers;
        }
    }
}
