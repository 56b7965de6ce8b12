/*
 * Shows the user's note categories in a paged list fed by CommonViewModel, whose LiveData replies
 * all end in either onCateList or onChanged. refresh resets mPage to 1, while loadMore reuses
 * mPage, which onCateList advances only after a non-empty page. A non-empty list always ends with
 * an Integer count row, which is dropped before a later page is appended and then added again.
 * Create, rename and delete show a loading dialog, call the view model, and reload through
 * onChanged. Edit state, set by setEditState, switches the header buttons and the delete bar, and
 * blocks opening a category. Note colors must be loaded before the create or rename dialog opens.
 */
package com.dralario.weilian.ui.mine.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseRecyclerViewActivity;
import com.dralario.weilian.base.model.BaseResponseBean;
import com.dralario.weilian.ui.mine.adapter.NoteCategoriesViewBinder;
import com.dralario.weilian.ui.mine.adapter.NoteCountViewBinder;
import com.dralario.weilian.ui.mine.model.NoteCategories;
import com.dralario.weilian.ui.mine.model.NoteCategoriesResponse;
import com.dralario.weilian.ui.mine.model.NoteColor;
import com.dralario.weilian.ui.mine.viewModel.CommonViewModel;
import com.dralario.weilian.utils.KeyboardUtil;
import com.dralario.weilian.utils.MMKVUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.Utils;
import com.dralario.weilian.widget.bottompopumenu.BottomNotePopupMenu;
import com.dralario.weilian.widget.dialog.BaseDialog;
import com.dralario.weilian.widget.dialog.CreateNoteDialog;
import com.dralario.weilian.widget.dialog.RenameNoteDialog;
import com.dralario.weilian.widget.dialog.SimpleConfirmDialog;
import com.dralario.weilian.widget.popup.NoteEditPopup;
import com.veldetor.statelayout.StateRelativeLayout;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 记事本（笔记分类）列表：新建、重命名、删除、排序、搜索，点击进入该分类的笔记
 */
public class NoteBookActivity extends BaseRecyclerViewActivity {
    private ImageView ivMore;
    private TextView tvRight;
    private EditText editSearch;
    private ImageView ivClearInput;
    private View flDelete;

    private CommonViewModel commonViewModel;
    private NoteCategoriesViewBinder categoriesViewBinder;
    /**
     * Null until the first successful color reply arrives; hasColors guards every use.
     */
    private NoteColor[] noteColors;
    /**
     * Kept so that a second tap on the more button closes the open popup instead of stacking
     * another.
     */
    private NoteEditPopup popup;
    /**
     * Page number to request next: 1 after refresh, then one higher after each non-empty page.
     */
    private int mPage = 1;
    /**
     * Null means an unfiltered list. A search sets it, and emptying the search box clears it.
     */
    private String keyWord;
    /**
     * While true, tapping a category does not open its notes.
     */
    private boolean isEditState;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_note_list;
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(R.string.ls_title_note_book);
        ivMore = findViewById(R.id.iv_more);
        tvRight = findViewById(R.id.tv_right);
        editSearch = findViewById(R.id.edit_search);
        ivClearInput = findViewById(R.id.iv_clear_input);
        flDelete = findViewById(R.id.fl_delete);
        tvRight.setText(android.R.string.cancel);
        // These ids go to every showEmpty/showContent call on mStateLayout.
        ignoreIds.add(R.id.rl_header);
        ignoreIds.add(R.id.iv_add);
        // 删除栏只随编辑状态显示
        ignoreIds.add(R.id.fl_delete);

        categoriesViewBinder = new NoteCategoriesViewBinder();
        categoriesViewBinder.setOnClickListener(new NoteCategoriesViewBinder.OnClickListener() {
            @Override
            public void onClickMenu(int position, NoteCategories item) {
                showItemMenu(item);
            }

            @Override
            public void onItemClick(int position, NoteCategories item) {
                if (!isEditState) {
                    // categories() strips the trailing count row, so the next screen receives only
                    // the loaded categories, together with the current page number.
                    NoteListActivity.enter(NoteBookActivity.this, item, categories(), mPage);
                }
            }

            @Override
            public void onSelectItem(int position, NoteCategories item) {
            }
        });
        mAdapter.register(NoteCategories.class, categoriesViewBinder);
        // Integer items are the count row that onCateList appends after the last category.
        mAdapter.register(Integer.class, new NoteCountViewBinder(this));

        ivMore.setOnClickListener(v -> showEditMenu());
        tvRight.setOnClickListener(v -> setEditState(false));
        flDelete.setOnClickListener(v -> confirmDelete());
        findViewById(R.id.iv_add).setOnClickListener(v -> showCreateDialog());
        ivClearInput.setOnClickListener(v -> editSearch.setText(""));
        editSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Goes on when the action is the search key or when a key event accompanies it, as
            // with a hardware enter. Otherwise it returns false so default handling runs.
            if (actionId != EditorInfo.IME_ACTION_SEARCH && event == null) {
                return false;
            }
            if (Utils.isEditTextEmpty(editSearch)) {
                ToastUtils.showCenter(R.string.toast_please_input_search_content);
            } else {
                KeyboardUtil.hide(this, editSearch);
                // The trimmed text becomes the filter, and refresh restarts the list at page 1
                // with it.
                keyWord = editSearch.getText().toString().trim();
                refresh();
            }
            return true;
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
                ivClearInput.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                // Reloads only when a search was active, so emptying an already unfiltered box
                // does not re-fetch. Tapping ivClearInput also lands here, because it empties the
                // text.
                if (s.length() == 0 && keyWord != null) {
                    keyWord = null;
                    refresh();
                }
            }
        });
    }

    @Override
    protected void initData() {
        commonViewModel = new ViewModelProvider(this).get(CommonViewModel.class);
        commonViewModel.noteColorArraysResult().observe(this, bean -> {
            // Only a successful reply replaces noteColors; a failure keeps the previous array.
            if (bean != null && bean.isOk()) {
                noteColors = bean.getData();
            }
        });
        // Listing and search replies share one handler, which uses mPage to tell a first page from
        // a later one.
        commonViewModel.noteCateListResult().observe(this, this::onCateList);
        commonViewModel.searchCateListResult().observe(this, this::onCateList);
        commonViewModel.addNoteCateResult().observe(this, bean -> onChanged(bean, null));
        commonViewModel.editCateResult().observe(this, bean -> onChanged(bean, null));
        // Edit state is left first, so selections are cleared before the reload. Only a delete
        // passes a success toast; add and edit succeed silently.
        commonViewModel.deleteNoteCateResult().observe(this, bean -> {
            setEditState(false);
            onChanged(bean, getString(R.string.delete_note_content_success));
        });
        // Colors are requested once here; hasColors asks again when they are still missing.
        commonViewModel.requestNoteColor();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first show and on every return, so changes made on other screens appear.
        refresh();
    }

    @Override
    protected void refresh() {
        mPage = 1;
        // Turns load-more back on after a previous last page turned it off.
        mRefreshLayout.setNoMoreData(false);
        commonViewModel.requestNoteCateList(mPage, keyWord);
    }

    @Override
    protected void loadMore() {
        // mPage already points at the next page, because onCateList raised it after the last page
        // arrived.
        commonViewModel.requestNoteCateList(mPage, keyWord);
    }

    private void onCateList(BaseResponseBean<NoteCategoriesResponse> result) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // Page 1 replaces everything. A later page first drops the count row: [A, B, 2] plus page
        // [C] becomes [A, B], then [A, B, C], then [A, B, C, 3].
        if (mPage == 1) {
            mItems.clear();
        } else if (!mItems.isEmpty()) {
            mItems.remove(mItems.size() - 1);
        }
        if (result != null && result.isOk() && result.getData() != null && !Utils.isEmpty(result.getData().getCategories())) {
            mItems.addAll(result.getData().getCategories());
            // Any next value other than 1 marks the last page.
            mRefreshLayout.setNoMoreData(result.getData().getNext() != 1);
            mPage++;
        } else {
            // A failed or empty page stops paging and does not advance mPage. Only a failure that
            // carries a server message shows a toast.
            mRefreshLayout.setNoMoreData(true);
            if (result != null && !result.isOk() && !TextUtils.isEmpty(result.getMsg())) {
                ToastUtils.showCenter(result.getMsg());
            }
        }
        if (mItems.isEmpty()) {
            mAdapter.notifyDataSetChanged();
            // The empty text depends on whether a search filter is active.
            mStateLayout.showEmpty(null, getString(keyWord == null ? R.string.ls_empty_note_book : R.string.search_no_result), ignoreIds);
        } else {
            // 底部的数量条目
            mItems.add(mItems.size());
            mAdapter.notifyDataSetChanged();
            mStateLayout.showContent(ignoreIds);
        }
    }

    /** 新建/重命名/删除的结果：成功后刷新列表 */
    private void onChanged(BaseResponseBean<?> bean, String successTip) {
        // The callers show the loading dialog before sending the request.
        dismissLoadingDialog();
        if (bean != null && bean.isOk()) {
            if (successTip != null) {
                ToastUtils.showCenter(successTip);
            }
        } else {
            // Falls back to the generic failure text when there is no reply or no message.
            ToastUtils.showCenter(bean != null && !TextUtils.isEmpty(bean.getMsg()) ? bean.getMsg() : getString(R.string.request_fail));
        }
        // Reloads from page 1 whether the change succeeded or failed, so the list mirrors the
        // server.
        refresh();
    }

    /**
     * Returns a new list holding the same item objects as mItems, so setSelected on them changes
     * what the adapter draws.
     */
    private ArrayList<NoteCategories> categories() {
        ArrayList<NoteCategories> list = new ArrayList<>();
        for (Object o : mItems) {
            if (o instanceof NoteCategories) {
                list.add((NoteCategories) o);
            }
        }
        return list;
    }

    /**
     * On failure this asks for colors again and shows a toast; callers must stop and let the user
     * retry.
     */
    private boolean hasColors() {
        if (Utils.isEmpty(noteColors)) {
            commonViewModel.requestNoteColor();
            ToastUtils.showCenter(R.string.request_fail);
            return false;
        }
        return true;
    }

    private void showCreateDialog() {
        if (!hasColors()) {
            return;
        }
        CreateNoteDialog dialog = new CreateNoteDialog(this, noteColors);
        dialog.setOnClickListener(new CreateNoteDialog.OnClickListener() {
            @Override
            public void onConfirm(String name, NoteColor noteColor) {
                showLoadingDialog();
                commonViewModel.addNoteCate(name, noteColor);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    private void showItemMenu(NoteCategories item) {
        BottomNotePopupMenu menu = new BottomNotePopupMenu(this, item.getCategory());
        menu.setOnMenuClickListener(new BottomNotePopupMenu.OnMenuClickListener() {
            @Override
            public void rename() {
                showRenameDialog(item);
            }

            @Override
            public void delete() {
                deleteCategories(item);
            }

            @Override
            public void cancel() {
            }
        });
        menu.show();
    }

    private void showRenameDialog(NoteCategories item) {
        if (!hasColors()) {
            return;
        }
        // Stays 0 when no color id matches the item. If several colors share the id, the last
        // match wins.
        int index = 0;
        for (int i = 0; i < noteColors.length; i++) {
            if (noteColors[i].getId() == item.getColorId()) {
                index = i;
            }
        }
        RenameNoteDialog dialog = new RenameNoteDialog(this, noteColors, index);
        dialog.setOnClickListener(new CreateNoteDialog.OnClickListener() {
            @Override
            public void onConfirm(String name, NoteColor noteColor) {
                // The item is changed locally before the request. The refresh in onChanged then
                // rebuilds mItems from the server reply.
                item.setCategory(name);
                item.setColorId(noteColor.getId());
                item.setColor(noteColor.getColor());
                showLoadingDialog();
                commonViewModel.editCate(item);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
        dialog.setDialogTitle(R.string.ls_rename_note_book);
        dialog.setHintName(item.getCategory());
    }

    private void showEditMenu() {
        // The more button toggles: a tap while the popup is showing only dismisses it.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            return;
        }
        popup = new NoteEditPopup(this, new NoteEditPopup.OnMenuClickListener() {
            @Override
            public void onCreateNote() {
                showCreateDialog();
            }

            @Override
            public void onSwitchOrder(int orderType) {
                // The chosen order is saved under this key, then the list reloads from page 1.
                MMKVUtils.putInt("key_note_cate_order", orderType);
                refresh();
            }

            @Override
            public void onEdit() {
                setEditState(true);
            }
        });
        // The y offset is action bar plus status bar height minus 20dp, which places the popup
        // just under the title bar and overlapping it by 20dp.
        popup.showAtLocation((StateRelativeLayout) mStateLayout, Gravity.TOP | Gravity.END, 0,
                ImmersionBar.getActionBarHeight(this) + ImmersionBar.getStatusBarHeight(this) - ResourceUtils.dp2px(20));
        popup.setCreateNewText(R.string.ls_create_note_book);
    }

    private void setEditState(boolean editState) {
        isEditState = editState;
        // Leaving edit state clears every selection, so the next edit starts with nothing
        // selected.
        if (!editState) {
            for (NoteCategories item : categories()) {
                item.setSelected(false);
            }
        }
        categoriesViewBinder.setEditState(editState);
        mAdapter.notifyDataSetChanged();
        // Cancel and the delete bar show only in edit state, and the more button only outside it.
        tvRight.setVisibility(editState ? View.VISIBLE : View.GONE);
        ivMore.setVisibility(editState ? View.GONE : View.VISIBLE);
        flDelete.setVisibility(editState ? View.VISIBLE : View.GONE);
    }

    private void confirmDelete() {
        ArrayList<NoteCategories> selected = new ArrayList<>();
        for (NoteCategories item : categories()) {
            if (item.isSelected()) {
                selected.add(item);
            }
        }
        // Nothing selected means no dialog opens, only a hint.
        if (selected.isEmpty()) {
            ToastUtils.showCenter(R.string.toast_select_delete_note_first);
            return;
        }
        // Varargs let a bulk delete and the single-item menu share one confirm path.
        deleteCategories(selected.toArray(new NoteCategories[0]));
    }

    private void deleteCategories(NoteCategories... items) {
        SimpleConfirmDialog dialog = new SimpleConfirmDialog(this);
        dialog.show();
        dialog.setTip(R.string.ls_tip_delete_note_book);
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                // The ids of all given items, in order, are sent in one request.
                JSONArray ids = new JSONArray();
                for (NoteCategories item : items) {
                    ids.put(item.getId());
                }
                showLoadingDialog();
                commonViewModel.deleteNoteCate(ids);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    protected RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(this);
    }
}
