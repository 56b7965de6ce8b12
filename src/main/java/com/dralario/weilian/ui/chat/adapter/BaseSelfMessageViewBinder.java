/*
 * Message view holder that adds nothing to the fields of the shared base holder.
 */
package com.dralario.weilian.ui.chat.adapter;

import android.view.View;

public class BaseSelfMessageViewBinder extends BaseMessageViewBinder.BaseMessageViewHolder {
    public BaseSelfMessageViewBinder(View itemView) {
        super(itemView);
    }
}
