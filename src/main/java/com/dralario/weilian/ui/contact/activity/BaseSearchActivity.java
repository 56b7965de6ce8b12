/*
 * Shared base for search screens: it runs the search box, a clear button, an optional search-for
 * row and the empty and content states, and leaves the actual lookup to subclasses. Subclasses
 * supply initViewModel(), which initData calls, and isShowSearchButton(), which opts into the
 * result row. They also supply toSearch(), which runs after onSearch() has stored the trimmed text
 * in mKeyword. A search starts either from the keyboard's search action or from a tap on
 * rl_search_result.
 */
package com.dralario.weilian.ui.contact.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseRecyclerViewActivity;
import com.dralario.weilian.utils.KeyboardUtil;
import com.dralario.weilian.utils.ResourceUtils;

/**
 * 公共搜索页
 */
public abstract class BaseSearchActivity extends BaseRecyclerViewActivity {

    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.rl_search_result)
    RelativeLayout rlSearchResult;
    @BindView(R.id.edit_search)
    EditText etSearch;
    @BindView(R.id.iv_clear_input)
    ImageView ivClear;
    @BindView(R.id.tv_search_result)
    TextView tvSearchResult;
    @BindView(R.id.tv_support_range)
    TextView tvSupportRange;
    /**
     * Set on every onSearch() call before the blank check, so after a whitespace-only search it
     * holds an empty string.
     */
    public String mKeyword;

    @Override
    protected void initData() {
        initViewModel();
    }

    @Override
    protected void initView() {
        super.initView();
        // Input is capped at 9 characters, and emptyFilter drops an inserted single space; a space
        // inside a longer pasted string still gets through.
        etSearch.setFilters(new InputFilter[]{emptyFilter, new InputFilter.LengthFilter(9)});
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text hides the clear icon and the search row; otherwise the row's label is
                // refreshed, for example typing ab formats ab into args_search.
                if (editable == null || TextUtils.isEmpty(editable.toString())) {
                    ivClear.setVisibility(View.GONE);
                    showSearchButton(false);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                    showSearchButton(true);
                    tvSearchResult.setText(ResourceUtils.getString(R.string.args_search, editable.toString()));
                }
            }
        });
        // The keyboard is hidden for every editor action, but only IME_ACTION_SEARCH runs a search
        // and consumes the event; other actions return false so default handling continues.
        etSearch.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            KeyboardUtil.hide(this, etSearch);
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onSearch();
                return true;
            }
            return false;
        });
        KeyboardUtil.show(this, etSearch);
        // These ids are handed to mStateLayout.showContent() in showContent().
        ignoreIds.add(R.id.rl_search_result);
        ignoreIds.add(R.id.tv_support_range);
    }

    private void showSearchButton(boolean show) {
        // When a subclass returns false from isShowSearchButton(), this method never changes the
        // row's visibility.
        if (isShowSearchButton()) {
            rlSearchResult.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    protected abstract boolean isShowSearchButton();

    protected abstract void toSearch();

    protected abstract void initViewModel();

    @OnClick(R.id.tv_right)
    public void onCancel() {
        finish();
    }

    @OnClick(R.id.iv_clear_input)
    public void clearInput() {
        // Setting empty text fires afterTextChanged, which hides the clear icon and the search
        // row.
        etSearch.setText("");
        etSearch.setSelection(0);
    }

    @OnClick(R.id.rl_search_result)
    public void onSearch() {
        // The row and the range hint are hidden before the blank check, so even a blank search
        // hides them; for example, input with spaces around abc is stored as abc and searched,
        // while spaces alone store an empty keyword and return.
        showSearchButton(false);
        tvSupportRange.setVisibility(View.GONE);
        if ((mKeyword = etSearch.getText().toString().trim()).length() == 0) {
            return;
        }
        toSearch();
    }

    @Override
    protected int setStatusBarColorInt() {
        return Color.WHITE;
    }

    @Override
    protected boolean darkFont() {
        return true;
    }

    /**
     * Returning an empty string replaces the inserted text with nothing; returning null keeps the
     * input as typed.
     */
    private InputFilter emptyFilter = (CharSequence source, int start, int end, Spanned dest, int dstart, int dend) -> {
        if (" ".contentEquals(source)) {
            return "";
        }
        return null;
    };

    @Override
    protected void showEmpty() {
        // Shows the no-result image and text, and passes the status bar and search bar ids along
        // with them.
        mStateLayout.showEmpty(R.drawable.ic_search_no_result, ResourceUtils.getString(R.string.search_no_result),
                new Integer[]{Integer.valueOf(R.id.status_bar_view), Integer.valueOf(R.id.rl_search)});
    }

    @Override
    protected void showContent() {
        mStateLayout.showContent(ignoreIds);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_base;
    }
}
