/*
 * Shows the notes of one category as a paged list, with keyword search, a batch-delete edit mode
 * and a drop-down for switching category. Paging for both the full list and search results runs on
 * the shared counter mPage: each request sends it, and each non-empty reply advances it. The full
 * list lives in mItems and search hits in searchResult, and the adapter is pointed at whichever
 * one is showing. Edit mode collects checked notes in deleteList, and that list is then sent for
 * deletion by id. The view model must be set in initData before any refresh, search or popup call
 * uses it.
 */
package com.dralario.weilian.ui.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseRecyclerViewActivity;
import com.dralario.weilian.ui.mine.adapter.NoteCountViewBinder;
import com.dralario.weilian.ui.mine.adapter.NoteItemViewBinder;
import com.dralario.weilian.ui.mine.model.Note;
import com.dralario.weilian.ui.mine.model.NoteCategories;
import com.dralario.weilian.ui.mine.viewModel.CommonViewModel;
import com.dralario.weilian.utils.KeyboardUtil;
import com.dralario.weilian.utils.MMKVUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.Utils;
import com.dralario.weilian.widget.RecyclerMarginClickHelper;
import com.dralario.weilian.widget.dialog.BaseDialog;
import com.dralario.weilian.widget.dialog.SimpleConfirmDialog;
import com.dralario.weilian.widget.popup.NoteCategoryListPopupMenu;
import com.dralario.weilian.widget.popup.NoteEditPopup;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.veldetor.statelayout.StateRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Description: 记事本内容列表 / 记事本搜索结果列表
 */
public class NoteListActivity extends BaseRecyclerViewActivity {
    /**
     * Intent extra keys: the current category, the full category list for the drop-down, and the
     * page to resume category paging from.
     */
    private static final String EXTRA_CATE = "extra_cate";
    private static final String EXTRA_CATE_LIST = "extra_cate_list";
    private static final String EXTRA_PAGE = "extra_page";
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.iv_clear_input)
    ImageView ivClearInput;
    @BindView(R.id.fl_delete)
    FrameLayout flDelete;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.rl_header)
    RelativeLayout rlHead;
    private NoteCategoryListPopupMenu categoryListPopupMenu;
    private CommonViewModel commonViewModel;
    private NoteItemViewBinder noteViewBinder;
    private NoteCategories noteCategory;
    /**
     * Categories shown in the drop-down; replaced by an empty list when the intent carries none.
     */
    private ArrayList<NoteCategories> noteCategories;
    // 内容列表页码
    private int mPage = 1;
    // 分类查询列表页码
    private int mCatePage = 1;
    /**
     * Search keyword sent with every list request; null or empty means the full list of the
     * category.
     */
    private String keyWord;
    // 指定是否是编辑状态
    private boolean isEditState;
    /**
     * Notes checked in edit mode; it is filled and emptied by the item binder's select callback
     * and cleared after a delete, cancel or dialog cancel.
     */
    private List<Note> deleteList = new ArrayList<>();
    // 搜索结果
    private List<Note> searchResult = new ArrayList<>();
    // 记事编辑对象popup
    private NoteEditPopup popup;
    // 当前列表选中的分类
    private int selectedIndex = 0;


    /**
     * From an Activity, CLEAR_TOP with SINGLE_TOP reuses an instance already on the stack. From
     * any other context NEW_TASK is added, because starting an activity outside an Activity
     * context needs it.
     */
    public static void enter(Context context, NoteCategories noteCategory, ArrayList<NoteCategories> categories,  int page) {
        Intent intent = new Intent(context, NoteListActivity.class);
        intent.putExtra(EXTRA_CATE, noteCategory);
        intent.putParcelableArrayListExtra(EXTRA_CATE_LIST, categories);
        intent.putExtra(EXTRA_PAGE,page);
        if (context instanceof Activity) {
            context.startActivity(
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    protected void loadMore() {
        // Uses the mPage left by the previous successful response, so the next page follows on
        // without a separate increment here.
        commonViewModel.requestCateNoteList(mPage, noteCategory.getId(), keyWord);
    }

    @Override
    protected void refresh() {
        mPage = 1;
        // Clears the no-more-data flag so that load-more works again after an earlier last page.
        mRefreshLayout.setNoMoreData(false);
        commonViewModel.requestCateNoteList(mPage, noteCategory.getId(), keyWord);
    }

    @Override
    protected RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
    }

    @Override
    protected void initView() {
        super.initView();
        noteCategory = getIntent().getParcelableExtra(EXTRA_CATE);
        noteCategories = getIntent().getParcelableArrayListExtra(EXTRA_CATE_LIST);
        // Category paging starts at the page passed in, defaulting to 1.
        mCatePage = getIntent().getIntExtra(EXTRA_PAGE,1);
        if(noteCategories == null){
            noteCategories = new ArrayList<>();
        } else {
            // Marks the current category as selected by matching ids and remembers its position
            // for the drop-down; if no id matches, selectedIndex stays 0.
            int index = 0 ;
            for (NoteCategories categories : noteCategories) {
                if(categories.getId() == noteCategory.getId()){
                    categories.setSelected(true);
                    selectedIndex = index;
                }
                index++;
            }
        }

        tvTitle.setText(noteCategory.getCategory());
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ResourceUtils.getDrawableById(R.drawable.ic_expand_notelist_nav), null);
        tvTitle.setCompoundDrawablePadding(ResourceUtils.dp2px(4));
        tvTitle.setOnClickListener(v -> showCatePopup());
        // These ids are passed to the state layout's showEmpty calls below.
        ignoreIds.add(R.id.toolbar);
        ignoreIds.add(R.id.iv_add);

        noteViewBinder = new NoteItemViewBinder();
        noteViewBinder.setOnClickListener(new NoteItemViewBinder.OnClickListener() {
            @Override
            public void onItemClick(int position, Note item) {
                NoteEditActivity.enter(NoteListActivity.this, noteCategory, item);
            }

            @Override
            public void onSelectItem(int position, Note item) {
                // The binder has already flipped the item's select flag, so it is read here to add
                // or drop the note.
                if (item.isSelect()) {
                    deleteList.add(item);
                } else {
                    deleteList.remove(item);
                }
            }
        });

        // Rows are typed by class: Note objects use the note row and Integer objects use the count
        // row.
        mAdapter.register(Note.class, noteViewBinder);
        mAdapter.register(Integer.class, new NoteCountViewBinder(this));

        editSearch.setOnEditorActionListener((v, actionID, event) -> {
            // Accepts the keyboard's search action, or a hardware Enter key on key-up only, so
            // that one press does not fire twice.
            if (actionID == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)) {
                //判断是否为空
                if (Utils.isEditTextEmpty(editSearch)) {
                    ToastUtils.showCenter(R.string.toast_please_input_search_content);
                } else {
                    keyWord = editSearch.getText().toString();
                    doSearch();
                }
                return true;
            }
            return false;
        });

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box ends the search: the keyword is dropped and the cached full
                // list is shown again without a request.
                if (s.toString().length() == 0) {
                    keyWord = null;
                    ivClearInput.setVisibility(View.GONE);
                    // 清除搜索结果并展示记事本全部列表
                    if (mItems.size() > 0) {
                        mAdapter.setItems(mItems);
                        mAdapter.notifyDataSetChanged();
                        showContent();
                        // Works out the next page from the cached count, e.g. 20 items gives
                        // 20/10+1 = 3 and 25 items gives 25/10+2 = 4.
                        if(mItems.size() % 10 == 0){
                          mPage =  mItems.size()/10 + 1;
                        } else {
                            mPage =  mItems.size()/10 + 2;
                        }
                        mRefreshLayout.setNoMoreData(false);
                    } else {
                        // Nothing is cached, so the full list is fetched from page 1.
                        refresh();
                    }
                } else {
                    ivClearInput.setVisibility(View.VISIBLE);
                }
            }
        });
        // 点击外部区域，键盘收起
        RecyclerMarginClickHelper.setOnMarginClickListener(mRecyclerView, view -> {
            KeyboardUtil.hide(this, editSearch);
            editSearch.clearFocus();
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any drag or fling hides the keyboard; the idle state is left alone.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    KeyboardUtil.hide(NoteListActivity.this, editSearch);
                }
            }
        });
        Utils.editCursorHideDefault(editSearch);
    }

    private void doSearch(){
        // A search always restarts at page 1, so the result observer clears old hits before adding
        // new ones.
        mPage =1;
        commonViewModel.requestCateNoteList(mPage, noteCategory.getId(), keyWord);
    }

    private void showCatePopup() {
        // The popup and its category observer are created only once, which keeps a second observer
        // from being added on later shows.
        if (categoryListPopupMenu == null) {
            categoryListPopupMenu = new NoteCategoryListPopupMenu(this, noteCategories,selectedIndex);
            // 分类弹窗数据请求监听
            categoryListPopupMenu.setRefreshLayoutListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // Only load-more asks for categories, using mCatePage; a pull-to-refresh in
                    // the popup does nothing.
                    commonViewModel.requestNoteCateList(mCatePage, null);
                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                }
            });
            // 监听分类列表数据
            commonViewModel.noteCateListResult().observe(this, result -> {
                if (result != null && result.getData() != null && !Utils.isEmpty(result.getData().getCategories())) {
                    // The category page moves forward only when the reply has categories, so an
                    // empty or failed page is asked for again next time.
                    mCatePage++;
                }
                if (categoryListPopupMenu != null) {
                    categoryListPopupMenu.setData(result);
                }
            });
        }
        categoryListPopupMenu.showAsDropDown(rlHead);
        // Choosing a category switches noteCategory and the title, then asks the refresh layout to
        // start a refresh so the list reloads for that category.
        categoryListPopupMenu.setOnItemClickListener((title, item) -> {
            noteCategory = item;
            tvTitle.setText(item.getCategory());
            mRefreshLayout.autoRefresh();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 on each resume, for example after returning from the note editor, but not
        // while a keyword is set, so search results stay on screen.
        if(TextUtils.isEmpty(keyWord)){
            refresh();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        commonViewModel = new ViewModelProvider(this).get(CommonViewModel.class);
        commonViewModel.cateNoteListResult().observe(this, result -> {
            if (result != null && result.getData() != null && !Utils.isEmpty(result.getData().getContents())) {
                // Page 1 replaces the list and later pages append to it. Appends notify only the
                // new range, e.g. 10 old rows plus 10 new ones inserts at position 10 with a count
                // of 10.
                if (mPage == 1) {
                    mItems.clear();
                }
                mItems.addAll(result.getData().getContents());
                if (mPage == 1) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.notifyItemRangeInserted(mItems.size() - result.getData().getContents().size(), result.getData().getContents().size());
                }
                if (!mStateLayout.isContentCurrentState()) {
                    showContent();
                }
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.finishRefresh(true);
                }
                if (mRefreshLayout.isLoading()) {
                    mRefreshLayout.finishLoadMore(true);
                }
                // A next value of 1 means more pages exist; any other value turns load-more off.
                mRefreshLayout.setNoMoreData(!(1 == result.getData().getNext()));
                // Advances only after a non-empty reply, so a failed page is asked for again.
                mPage++;
            } else {
                // An empty or failed first page shows the empty state. On later pages it ends
                // load-more and stops further paging.
                if (mPage == 1) {
                    if (mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.finishRefresh(false);
                    }
                    showEmpty();
                } else {
                    mRefreshLayout.finishLoadMore(false);
                    mRefreshLayout.setNoMoreData(true);
                }
            }
        });

        commonViewModel.cateNoteListSearchResult().observe(this, result -> {
            if (result != null && result.getData() != null && !Utils.isEmpty(result.getData().getContents())) {
                if (mPage == 1) {
                    searchResult.clear();
                }
                searchResult.addAll(result.getData().getContents());
                if (mPage == 1) {
                    // The adapter is switched to searchResult on page 1 only; later pages append
                    // to the list it is already bound to.
                    mAdapter.setItems(searchResult);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.notifyItemRangeInserted(searchResult.size() - result.getData().getContents().size(), result.getData().getContents().size());
                }
                if (!mStateLayout.isContentCurrentState()) {
                    showContent();
                }
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.finishRefresh(true);
                }
                if (mRefreshLayout.isLoading()) {
                    mRefreshLayout.finishLoadMore(true);
                }
                if (result.getData().getNext() != 1) {
                    mRefreshLayout.setNoMoreData(true);
                } else {
                    mRefreshLayout.setNoMoreData(false);
                }
                mPage++;
            } else {
                if (mPage == 1) {
                    if (mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.finishRefresh(false);
                    }
                    // A search with no hits clears the old hits and shows a no-result message
                    // instead of the normal empty text.
                    searchResult.clear();
                    mAdapter.notifyDataSetChanged();
                    mStateLayout.showEmpty(null, getString(R.string.search_no_result), ignoreIds);
                } else {
                    mRefreshLayout.finishLoadMore(false);
                    mRefreshLayout.setNoMoreData(true);
                }
            }
        });

        commonViewModel.deleteNoteContentResult().observe(this, result -> {
            if (result != null && result.isOk()) {
                // 删除成功；搜索结果与列表是不同对象，按 id 删除
                for (Note note : deleteList) {
                    for (int i = mItems.size() - 1; i >= 0; i--) {
                        if (((Note) mItems.get(i)).getId() == note.getId()) mItems.remove(i);
                    }
                }
                // searchResult is cleaned with removeAll, which uses the notes' equals, while
                // mItems is cleaned by id.
                searchResult.removeAll(deleteList);
                deleteList.clear();
                ToastUtils.showCenter(R.string.delete_note_content_success);
            } else {
                if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                    ToastUtils.showCenter(result.getMsg());
                } else {
                    ToastUtils.showCenter(R.string.delete_note_content_fail);
                }
            }
            // Edit mode is left whether the delete worked or not. The empty or content state is
            // chosen from mItems, which also ends the loading state set in onDelete.
            noteViewBinder.setEditState(false);
            mAdapter.notifyDataSetChanged();
            isEditState = false;
            switchEditSate();
            if (mItems.size() == 0) {
                showEmpty();
            } else {
                showContent();
            }

        });

    }

    @OnClick(R.id.iv_more)
    public void showEditMenu() {
        Log.w(TAG, "shoEditMenu popup!=null?" + (popup != null) + "；popup.isShowing()？" + (popup != null && popup.isShowing()));
        // The menu button toggles: a second tap while the popup shows closes it and drops the
        // reference.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            popup = null;
        } else {
            popup = new NoteEditPopup(this, new NoteEditPopup.OnMenuClickListener() {

                @Override
                public void onCreateNote() {
                    NoteEditActivity.enter(NoteListActivity.this, noteCategory, null);
                }

                @Override
                public void onEdit() {
                    noteViewBinder.setEditState(true);
                    mAdapter.notifyDataSetChanged();
                    isEditState = true;
                    switchEditSate();
                }

                @Override
                public void onSwitchOrder(int order) {
                    // Saves the chosen order under key_note_order before reloading page 1.
                    MMKVUtils.putInt("key_note_order", order);
                    refresh();
                }
            });
            // Anchored at the top end of the state layout, with a y offset of action bar height
            // plus status bar height minus 20 dp.
            popup.showAtLocation((StateRelativeLayout) mStateLayout, Gravity.TOP | Gravity.END, 0, ImmersionBar.getActionBarHeight(this) + ImmersionBar.getStatusBarHeight(this) - ResourceUtils.dp2px(20));
            popup.setCreateNewText(R.string.create_new_note);
            // The button stays disabled while the popup is open. It is re-enabled 50 ms after
            // dismissal, and only if the activity is still alive.
            ivMore.setEnabled(false);
            Log.w(TAG, "shoEditMenu setEnabled false");
            popup.setOnDismissListener(() -> {
                Log.w(TAG, "shoEditMenu setEnabled true");
                ivMore.postDelayed(() -> {
                    if (!isDestroyed && ivMore != null) {
                        ivMore.setEnabled(true);
                    }
                }, 50);
            });

        }
    }

    @OnClick(R.id.iv_clear_input)
    public void clearInput() {
        // Setting empty text runs afterTextChanged, which clears the keyword and brings back the
        // full list.
        editSearch.setText("");
        editSearch.setSelection(0);
    }

    /**
     * Edit mode shows the cancel text and delete area and hides the menu button; leaving it does
     * the reverse.
     */
    private void switchEditSate() {
        if (isEditState) {
            tvRight.setVisibility(View.VISIBLE);
            ivMore.setVisibility(View.GONE);
            flDelete.setVisibility(View.VISIBLE);
        } else {
            tvRight.setVisibility(View.GONE);
            ivMore.setVisibility(View.VISIBLE);
            flDelete.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iv_add)
    public void onCreateNewNote() {
        NoteEditActivity.enter(NoteListActivity.this, noteCategory, null);
    }

    @OnClick(R.id.tv_right)
    public void cancelEdit() {
        isEditState = false;
        switchEditSate();
        // Unchecks every row in mItems as well as clearing deleteList, so no checkbox stays set
        // when edit mode comes back.
        if (deleteList != null) {
            deleteList.clear();
            for (Object o : mItems) {
                ((Note) o).setSelect(false);
            }
        }
        noteViewBinder.setEditState(isEditState);
        mAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.fl_delete)
    public void onDelete() {
        // An empty selection only shows a prompt; the dialog opens only when at least one note is
        // checked.
        if (Utils.isEmpty(deleteList)) {
            ToastUtils.showCenter(R.string.toast_select_delete_note_first);
        } else {
            SimpleConfirmDialog dialog = new SimpleConfirmDialog(NoteListActivity.this);
            dialog.show();
            dialog.setTip(getString(R.string.note_content_delete_tips));
            dialog.setOnClickListener(new BaseDialog.OnClickListener() {
                @Override
                public void onCancel() {
                    for (Note note : deleteList) {
                        note.setSelect(false);
                    }
                    deleteList.clear();
                    noteViewBinder.setEditState(false);
                    mAdapter.notifyDataSetChanged();
                    isEditState = false;
                    switchEditSate();
                }

                @Override
                public void onConfirm() {
                    // Sends the checked note ids as a JSON array. showLoading disables the
                    // controls until the delete observer restores them.
                    JSONArray idsArray = new JSONArray();
                    for (Note note : deleteList) {
                        idsArray.put(note.getId());
                    }
                    commonViewModel.deleteNoteContent(idsArray);
                    showLoading();
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (categoryListPopupMenu != null) {
            // Releases the category popup when the activity is destroyed.
            categoryListPopupMenu.destroy();
        }
    }

    @Override
    protected void showEmpty() {
        // Replaces the base empty view with a note-specific message and turns the controls back
        // on.
        mStateLayout.showEmpty(null, getString(R.string.empty_note_content), ignoreIds);
        editSearch.setEnabled(true);
        ivMore.setEnabled(true);
        tvRight.setEnabled(true);
    }

    @Override
    protected void showContent() {
        super.showContent();
        // Hides the delete area whenever content is shown, including right after a delete.
        flDelete.setVisibility(View.GONE);
        editSearch.setEnabled(true);
        ivMore.setEnabled(true);
        tvRight.setEnabled(true);
    }

    @Override
    protected void showLoading() {
        super.showLoading();
        // Disables search, the menu and cancel while a request is running.
        editSearch.setEnabled(false);
        ivMore.setEnabled(false);
        tvRight.setEnabled(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_note_list;
    }
}
