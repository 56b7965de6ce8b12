/*
 * Searches one chat's message history by keyword and lists the matches page by page. userId and
 * chatType arrive as intent extras through enter. They are reused for every request and for the
 * photo/video and file search screens linked from the header. Each page from
 * ChatViewModel.requestChatHistory is reversed and added to two parallel lists: mItems holds
 * display beans and tempList holds the original messages, so a row's position also indexes its
 * message. lastMsgId is the paging cursor, and 0 means a fresh search.
 */
package com.dralario.weilian.ui.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.ui.chat.viewModel.ChatViewModel;
import com.dralario.weilian.ui.contact.adapter.SearchChatHistoryItemViewBinder;
import com.dralario.weilian.ui.contact.model.SearchBean;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.Utils;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchChatHistoryActivity extends BaseSearchActivity {
    private static final String EXTRA_USER_ID = "extra_user_id";
    private static final String EXTRA_CHAT_TYPE = "extra_chat_type";
    private int userId;
    private int chatType;

    SearchChatHistoryItemViewBinder searchChatHistoryItemViewBinder;
    /**
     * Fixed page type sent with every history request.
     */
    private final int pageType = 1;
    /**
     * Paging cursor. It is 0 for a new search or refresh; otherwise it holds the id of the last
     * message of the previous page, in the order the server returned them.
     */
    private long lastMsgId;
    private ChatViewModel chatViewModel;
    /**
     * Kept in the same order and size as mItems, so a clicked position can index it directly.
     */
    private final List<ChatMessage> tempList = new ArrayList<>();

    public static void enter(Context context, int userId, int chatType) {
        Intent intent = new Intent(context, SearchChatHistoryActivity.class);
        intent.putExtra(EXTRA_USER_ID,userId);
        intent.putExtra(EXTRA_CHAT_TYPE,chatType);
        context.startActivity(intent);
    }

    @Override
    protected void toSearch() {

        mRefreshLayout.setBackgroundColor(ResourceUtils.getColorById(R.color.colorPrimaryBg));

        // Reset before the request so the observer clears old results when this page arrives.
        lastMsgId = 0L;
        chatViewModel.requestChatHistory(pageType, chatType, userId, lastMsgId, lastMsgId, mKeyword);
    }

    @Override
    protected void initViewModel() {

        userId = getIntent().getIntExtra(EXTRA_USER_ID, 0);
        chatType = getIntent().getIntExtra(EXTRA_CHAT_TYPE, 0);
        chatViewModel = new ViewModelProvider(SearchChatHistoryActivity.this).get(ChatViewModel.class);
        chatViewModel.observeChatHistoryResult().observe(this, bean -> {
            if(bean!=null&&bean.isOk()){
                    if(!Utils.isEmpty(bean.getData().getList())) {

                        // A cursor of 0 marks the first page of a search, so both parallel lists
                        // are cleared together.
                        if (lastMsgId == 0) {
                            mItems.clear();
                            tempList.clear();
                        }
                        // Read before the reverse below. A page returned as A, B, C therefore sets
                        // the cursor to C and is shown as C, B, A.
                        lastMsgId = bean.getData().getList().get(bean.getData().getList().size() - 1).getMsgId();
                        Collections.reverse(bean.getData().getList());
                        tempList.addAll(bean.getData().getList());
                        for (int i = 0; i < bean.getData().getList().size(); i++) {

                            ChatMessage chatMessage= bean.getData().getList().get(i);
                            // Each bean carries the current keyword along with the message's id,
                            // content, time and sender fields.
                            mItems.add(new SearchBean(chatMessage.getMsgId(),chatMessage.getContent(),chatMessage.getTime(),
                                    chatMessage.getFromId(),chatMessage.getMsgId(),0,mKeyword
                                    ,chatMessage.getFromImg(),chatMessage.getFromName(),chatMessage.getRemark()));
                        }
                        searchChatHistoryItemViewBinder.setHighLightWord(mKeyword);
                        mAdapter.notifyDataSetChanged();
                        showContent();
                    } else {
                        // An empty later page only reports that there is no more history and keeps
                        // the rows already shown. An empty first page shows the empty state.
                        if(lastMsgId !=0){
                            ToastUtils.showCenter(R.string.toast_no_more_chat_history);
                        }else {
                            showEmpty();
                        }


                    }
                }else {
                    if (bean != null && !TextUtils.isEmpty(bean.getMsg())) {
                        ToastUtils.showCenter(bean.getMsg());
                    }else if(lastMsgId !=0){
                        ToastUtils.showCenter(R.string.toast_no_more_chat_history);
                    }

                }
                // Runs on every outcome so the refresh or load-more indicator always stops.
                finishLoading();
        });

    }

    private void finishLoading() {

        if(mRefreshLayout.getState() == RefreshState.Refreshing){
            mRefreshLayout.finishRefresh();
        }else if(mRefreshLayout.getState() == RefreshState.Loading){
            mRefreshLayout.finishLoadMore();
        }

    }

    @Override
    protected void initView() {
        super.initView();


        // Header text is the photo/video label and the file label, joined by a bar with four
        // spaces on each side.
        String s = ResourceUtils.getString(R.string.tag_photo_video)
                +"    |    "+ResourceUtils.getString(R.string.file);
        SpannableStringBuilder builder = new SpannableStringBuilder(s);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                SearchPhotoVideoActivity.enter(SearchChatHistoryActivity.this,userId,chatType);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);

            }
        };
        // The clickable ranges follow the label lengths. The photo/video label opens photo/video
        // search, and the file label opens file search.
        int photoVideoEnd = ResourceUtils.getString(R.string.tag_photo_video).length();
        int fileStart = s.length() - ResourceUtils.getString(R.string.file).length();
        builder.setSpan(clickableSpan,0,photoVideoEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                SearchFilesActivity.enter(SearchChatHistoryActivity.this,userId,chatType);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);

            }
        };
        builder.setSpan(clickableSpan2,fileStart,s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // One colour covers the whole header, separator included.
        builder.setSpan(new ForegroundColorSpan((ResourceUtils.getColorById(R.color.color_photo_video))),0,s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what lets the ClickableSpans react to taps.
        tvSupportRange.setMovementMethod(LinkMovementMethod.getInstance());
        tvSupportRange.setText(builder);
        searchChatHistoryItemViewBinder = new SearchChatHistoryItemViewBinder();
        searchChatHistoryItemViewBinder.setOnItemClick((position, data) -> {

            // The binder's position indexes tempList, which depends on it staying parallel to
            // mItems.
            SearchChatHistoryDetailActivity.enter(SearchChatHistoryActivity.this,chatType,userId,tempList.get(position),mKeyword);
        });

        mAdapter.register(SearchBean.class, searchChatHistoryItemViewBinder);

    }

    @Override
    protected void loadMore() {

        // With no keyword there is nothing to page, so the indicator is closed immediately.
        if(TextUtils.isEmpty(mKeyword)){
            mRefreshLayout.finishLoadMore();
            return;
        }
        // Continues from lastMsgId. When that is non-zero, the observer appends the results
        // instead of clearing.
        chatViewModel.requestChatHistory(pageType, chatType, userId, lastMsgId, 0,mKeyword);
    }

    @Override
    protected void refresh() {

        if(TextUtils.isEmpty(mKeyword)){
            mRefreshLayout.finishRefresh();
            return;
        }
        // A refresh restarts from the first page, just like a new search.
        lastMsgId = 0;
        chatViewModel.requestChatHistory(pageType, chatType, userId, lastMsgId, 0,mKeyword);
    }

    @Override
    protected RecyclerView.LayoutManager initLayoutManager() {

        return new LinearLayoutManager(SearchChatHistoryActivity.this);
    }

    @Override
    protected boolean isShowSearchButton() {
        return false;
    }
}
