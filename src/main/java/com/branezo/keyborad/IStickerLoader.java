/*
 * Supplies the binder that draws sticker cells in each sticker page grid.
 */
package com.branezo.keyborad;

import com.drakeet.multitype.ItemViewBinder;

/**
 * 自定义表情加载器
 *
 */
public interface IStickerLoader {
    ItemViewBinder<StickerItem, ?> getStickerViewBinder(int stickerColumns);
}
