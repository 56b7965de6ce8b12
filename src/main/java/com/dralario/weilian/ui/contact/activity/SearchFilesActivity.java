/*
 * Lists the file messages of one chat page by page. It reuses the photo/video screen's loading and
 * paging, but asks for file type 2, draws rows in a single-column list, and registers one file
 * binder instead of the photo and video pair. Tapping a file opens its detail screen, and tapping
 * an avatar opens the sender's profile.
 */
package com.dralario.weilian.ui.contact.activity;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.activity.FileDetailActivity;
import com.dralario.weilian.ui.chat.activity.UserInfoActivity;
import com.dralario.weilian.ui.chat.adapter.ChatClickListener;
import com.dralario.weilian.ui.chat.adapter.SearchFileMessageViewBinder;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.ui.chat.model.FileBean;

/**
 * 聊天记录中的文件（分页），点击打开文件详情
 */
public class SearchFilesActivity extends SearchPhotoVideoActivity {

    public static void enter(Context context, int userId, int chatType) {
        // Goes through the shared helper, so the user id and chat type extras use the same keys
        // the parent's initData reads.
        enter(context, SearchFilesActivity.class, userId, chatType);
    }

    @Override
    protected int getFileType() {
        return FILE_TYPE_FILE;
    }

    @Override
    protected void registerBinders() {
        // Runs from the parent's initView and replaces the parent's title and binders entirely.
        tvTitle.setText(R.string.file);
        SearchFileMessageViewBinder binder = new SearchFileMessageViewBinder();
        binder.setClickListener(new ChatClickListener() {
            @Override
            public void clickFile(int position, ChatMessage chatMessage) {
                // Parses the message content as JSON into a FileBean, so file messages must carry
                // that JSON in their content.
                FileDetailActivity.enter(SearchFilesActivity.this, new Gson().fromJson(chatMessage.getContent(), FileBean.class));
            }

            @Override
            public void clickIcon(int position, int fromId) {
                UserInfoActivity.enter(SearchFilesActivity.this, String.valueOf(fromId));
            }

            // The remaining callbacks do nothing on this screen.
            @Override
            public void clickImage(int position, String url) {
            }

            @Override
            public void longClickImage(View view, int position, ChatMessage message) {
            }

            @Override
            public void longClickVideo(View view, int position, ChatMessage message) {
            }

            @Override
            public void onClickVideo(int position, String messageVideoBean) {
            }

            @Override
            public void longClickMessage(View view, int position, ChatMessage message) {
            }

            @Override
            public void clickSelected(int position, ChatMessage chatMessage) {
            }

            @Override
            public void onClickQuote(String msgId) {
            }
        });
        mAdapter.register(ChatMessage.class, binder);
    }

    @Override
    protected RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(this);
    }
}
