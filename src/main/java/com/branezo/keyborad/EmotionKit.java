/*
 * Static, process-wide settings for the emotion keyboard. init stores the Context and sticker
 * loader, the click listener is set separately, and getCount derives the page total from
 * StickerManager's categories.
 */
package com.branezo.keyborad;

import android.content.Context;

/**
 * 表情键盘的全局配置：Context、贴图加载器、贴图点击监听
 */
public class EmotionKit {
    private static Context context;
    private static IStickerLoader stickerLoader;
    private static StickerClickListener stickerClickListener;

    public static void init(Context context, IStickerLoader loader) {
        // Keeps the application Context, not the passed one, so the static field never holds an
        // Activity.
        EmotionKit.context = context.getApplicationContext();
        stickerLoader = loader;
    }

    public static Context getContext() {
        return context;
    }

    public static IStickerLoader getStickerLoader() {
        return stickerLoader;
    }

    public static void setStickerListener(StickerClickListener listener) {
        stickerClickListener = listener;
    }

    public static StickerClickListener getStickerClickListener() {
        return stickerClickListener;
    }

    /** 页数：一页 emoji 加每个贴图分类一页 */
    public static int getCount() {
        // For example, one sticker category gives 2 pages, and a null or empty list gives 1.
        return 1 + (StickerManager.getInstance().getStickerCategories() == null ? 0 : StickerManager.getInstance().getStickerCategories().size());
    }
}
