/*
 * Extends the photo cell for video results by overlaying a play icon at the bottom-left of each
 * cell. The icon is added to the holder's parent layout the first time the holder is bound, and is
 * found by its tag on later binds, so recycled holders never stack duplicates.
 */
package com.dralario.weilian.ui.contact.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.utils.ResourceUtils;

public class SearchVideoItemView extends SearchPhotoItemViewBinder {

    private static final String VIDEO_ICON_TAG = "search_video_icon";

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @NonNull ChatMessage item) {
        super.onBindViewHolder(holder, item);
        if (holder.layoutParent.findViewWithTag(VIDEO_ICON_TAG) != null) {
            return;
        }
        // Built with the application's current activity as its context, and its padding of 11 dp
        // left and 5 dp bottom offsets it from the corner.
        ImageView imageView = new ImageView(MyApplication.getApplication().getCurrentActivity());
        imageView.setTag(VIDEO_ICON_TAG);
        imageView.setImageResource(R.mipmap.pic_icon_video);
        imageView.setPadding(ResourceUtils.dp2px(11), 0, 0, ResourceUtils.dp2px(5));
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imageView.setLayoutParams(layoutParams);
        holder.layoutParent.addView(imageView);
    }
}
