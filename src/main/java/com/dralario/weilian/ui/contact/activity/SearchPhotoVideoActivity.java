/*
 * Pages through the image and video messages of one chat in a four-column grid and opens a viewer
 * over them on tap. initData reads the user id and chat type, subscribes to the view model's
 * result and requests the first page. Each later loadMore requests the current page, and onResult
 * appends it, advances the page and decides whether more can load. Subclasses change what is
 * fetched through getFileType and how rows look through registerBinders.
 */
package com.dralario.weilian.ui.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.Linker;
import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseRecyclerViewActivity;
import com.dralario.weilian.base.model.BaseResponseBean;
import com.dralario.weilian.ui.chat.ImageViewerActivity;
import com.dralario.weilian.ui.chat.model.ChatMessage;
import com.dralario.weilian.ui.chat.model.PreViewMediaMessage;
import com.dralario.weilian.ui.chat.viewModel.ChatViewModel;
import com.dralario.weilian.ui.contact.adapter.SearchPhotoItemViewBinder;
import com.dralario.weilian.ui.contact.adapter.SearchVideoItemView;
import com.dralario.weilian.ui.contact.model.SearchPhotoResponse;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.Utils;

import java.util.ArrayList;

/**
 * 聊天记录中的图片与视频（分页）；SearchFilesActivity 以同样方式列出文件
 */
public class SearchPhotoVideoActivity extends BaseRecyclerViewActivity {
    protected static final String EXTRA_USER_ID = "extra_user_id";
    protected static final String EXTRA_CHAT_TYPE = "extra_chat_type";
    /** api/chatUser/mediumMsg 的 fileType：1 图片和视频，2 文件 */
    protected static final int FILE_TYPE_MEDIA = 1;
    protected static final int FILE_TYPE_FILE = 2;

    private ChatViewModel chatViewModel;
    private int userId;
    private int chatType;
    /**
     * Next page to request, starting at 1; it advances only after a successful page that brought
     * items.
     */
    private int page = 1;

    public static void enter(Context context, int userId, int chatType) {
        enter(context, SearchPhotoVideoActivity.class, userId, chatType);
    }

    /**
     * Shared by subclasses, so every entry point passes the same two extras under the same keys.
     */
    protected static void enter(Context context, Class<?> cls, int userId, int chatType) {
        context.startActivity(new Intent(context, cls).putExtra(EXTRA_USER_ID, userId).putExtra(EXTRA_CHAT_TYPE, chatType));
    }

    protected int getFileType() {
        return FILE_TYPE_MEDIA;
    }

    protected void registerBinders() {
        tvTitle.setText(R.string.tag_photo_video);
        SearchPhotoItemViewBinder.OnItemClick onItemClick = new SearchPhotoItemViewBinder.OnItemClick() {
            @Override
            public void onItemClick(int position, ChatMessage item) {
                ArrayList<PreViewMediaMessage> medias = new ArrayList<>();
                for (Object o : mItems) {
                    medias.add((ChatMessage) o);
                }
                ImageViewerActivity.enter(SearchPhotoVideoActivity.this, medias, position);
            }

            @Override
            public void onItemSelected(int position, ChatMessage item) {
                // Toggles the selection and rebinds only that row with the LOAD_SELECTED payload
                // instead of redrawing it fully.
                item.setSelected(!item.isSelected());
                mAdapter.notifyItemChanged(position, SearchPhotoItemViewBinder.LOAD_SELECTED);
            }
        };
        SearchPhotoItemViewBinder photoBinder = new SearchPhotoItemViewBinder();
        SearchVideoItemView videoBinder = new SearchVideoItemView();
        photoBinder.setOnItemClick(onItemClick);
        videoBinder.setOnItemClick(onItemClick);
        // The linker returns an index into the binders given to to(...): type 10036, the video
        // type, maps to 1 (videoBinder), and anything else maps to 0 (photoBinder).
        mAdapter.register(ChatMessage.class).to(photoBinder, videoBinder)
                .withLinker((Linker<ChatMessage>) (position, item) -> item.getMsgType() == 10036 ? 1 : 0);
    }

    @Override
    protected void initView() {
        super.initView();
        registerBinders();
        mRefreshLayout.setEnableRefresh(false);
    }

    @Override
    protected void initData() {
        userId = getIntent().getIntExtra(EXTRA_USER_ID, 0);
        chatType = getIntent().getIntExtra(EXTRA_CHAT_TYPE, 0);
        chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        // Observes before the first loadMore, so onResult handles the first page like every later
        // one.
        chatViewModel.observeMediumMsgResultResult().observe(this, this::onResult);
        showLoading();
        loadMore();
    }

    private void onResult(BaseResponseBean<SearchPhotoResponse> bean) {
        // Ends the load-more spinner on every outcome, success or not.
        mRefreshLayout.finishLoadMore();
        if (bean != null && bean.isOk() && bean.getData() != null && !Utils.isEmpty(bean.getData().getList())) {
            mItems.addAll(bean.getData().getList());
            mAdapter.notifyDataSetChanged();
            // More pages are allowed only when next is exactly 1.
            mRefreshLayout.setNoMoreData(bean.getData().getNext() != 1);
            page++;
            showContent();
            return;
        }
        // Any failure or empty page ends paging. The toast shows only for a non-OK answer that
        // carries a message, and the empty view appears only if nothing was loaded before.
        mRefreshLayout.setNoMoreData(true);
        if (bean != null && !bean.isOk() && !TextUtils.isEmpty(bean.getMsg())) {
            ToastUtils.showCenter(bean.getMsg());
        }
        if (mItems.isEmpty()) {
            showEmpty();
        }
    }

    @Override
    protected void loadMore() {
        chatViewModel.requestMediumMsg(userId, chatType, page, getFileType());
    }

    @Override
    protected void refresh() {
    }

    @Override
    protected RecyclerView.LayoutManager initLayoutManager() {
        return new GridLayoutManager(this, 4);
    }
}
