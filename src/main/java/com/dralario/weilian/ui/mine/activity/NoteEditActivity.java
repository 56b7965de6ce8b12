/*
 * Screen for creating or editing one note within a category. An existing note passed in the intent
 * pre-fills the title and content fields; otherwise a new note is created on save. Adding, editing
 * and deleting go through CommonViewModel, and the result observers registered in initData update
 * the toolbar state and can close the screen. Any text change swaps the delete icon for the
 * complete button, so the complete button's visibility doubles as an unsaved-changes flag.
 * finish() is intercepted to save pending text first; it sets needFinish so that the matching
 * result observer closes the screen once the save returns.
 */
package com.dralario.weilian.ui.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.ui.mine.model.Note;
import com.dralario.weilian.ui.mine.model.NoteCategories;
import com.dralario.weilian.ui.mine.viewModel.CommonViewModel;
import com.dralario.weilian.utils.KeyboardUtil;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.Utils;
import com.dralario.weilian.widget.dialog.BaseDialog;
import com.dralario.weilian.widget.dialog.SimpleConfirmDialog;

import org.json.JSONArray;

/**
 * 随记编辑
 * */
public class NoteEditActivity extends BaseActivity {
    /**
     * Intent extra keys. Both values are read back with getParcelableExtra in initData.
     */
    private static final String EXTRA_CATE = "extra_cate";
    private static final String EXTRA_NOTE = "extra_note";
    @BindView(R.id.tv_right)
    TextView tvComplete;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.edit_title)
    EditText etTitle;
    @BindView(R.id.et_content)
    EditText etContent;

    private CommonViewModel commonViewModel;
    private NoteCategories noteCategory;
    private Note note;//当前编辑项
    /**
     * Set by finish() when it starts a save. The add or edit observer then calls super.finish()
     * after showing its toast, whether or not the save succeeded.
     */
    private boolean needFinish = false;

    /**
     * Starts the editor; pass a null note to create a new one in the given category. From an
     * Activity, CLEAR_TOP with SINGLE_TOP reuses an existing instance in the task and clears the
     * activities above it. Any other Context has no task to join, so NEW_TASK is required.
     */
    public static void enter(Context context, NoteCategories category, Note note) {
        Intent intent = new Intent(context, NoteEditActivity.class);
        intent.putExtra(EXTRA_CATE, category);
        intent.putExtra(EXTRA_NOTE, note);
        if (context instanceof Activity) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_note_edit;
    }

    @Override
    protected void initData() {
        noteCategory = getIntent().getParcelableExtra(EXTRA_CATE);
        note = getIntent().getParcelableExtra(EXTRA_NOTE);
        // A passed note means edit mode: delete starts shown and complete starts hidden until the
        // user changes text.
        if (note != null) {
            etTitle.setText(note.getTitle());
            etContent.setText(note.getContent());
            ivDelete.setVisibility(View.VISIBLE);
            tvComplete.setVisibility(View.GONE);
        }

        commonViewModel = new ViewModelProvider(this).get(CommonViewModel.class);
        commonViewModel.addNoteResult().observe(this, result -> {
            dismissLoadingDialog();
            if (result != null && result.isOk() && result.getData() != null) {
                ToastUtils.showCenter(R.string.create_new_note_success);
                Utils.hideView(tvComplete);
                Utils.showView(ivDelete);
                // Keeping the created note makes later saves go through editNote instead of adding
                // a duplicate, and gives delete an id to send.
                note = result.getData();
            } else {
                ToastUtils.showCenter(R.string.create_new_note_fail);
            }
            if (needFinish) {
                // super.finish() bypasses this class's finish(), which would otherwise start
                // another save.
                super.finish();
            }
        });

        // A successful delete closes the screen at once. On failure, a server message is preferred
        // over the generic text.
        commonViewModel.deleteNoteContentResult().observe(this, result -> {
            dismissLoadingDialog();
            if (result != null && result.isOk()) {
                ToastUtils.showCenter(R.string.delete_note_content_success);
                super.finish();
            } else {
                if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                    ToastUtils.showCenter(result.getMsg());
                } else {
                    ToastUtils.showCenter(R.string.delete_note_content_fail);
                }
            }
        });

        commonViewModel.editNoteResult().observe(this, result -> {
            dismissLoadingDialog();
            if (result != null && result.isOk() && result.getData() != null) {
                ToastUtils.showCenter(R.string.edit_note_success);
                Utils.hideView(tvComplete);
                Utils.showView(ivDelete);
            } else {
                ToastUtils.showCenter(R.string.edit_note_fail);
            }
            if (needFinish) {
                super.finish();
            }
        });
    }

    @Override
    protected void initView() {
        // The header shows the content length counter, formatted with the current length 0 and the
        // 20000 maximum, which matches the content filter below.
        tvTitle.setText(getString(R.string.args_note_edit_content_length, 0, 20000));
        // The title is capped at 20 characters, the same length used when a title is derived from
        // content.
        etTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20000)});

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refreshes the counter with the new length and marks the note as changed by
                // swapping delete for complete.
                tvTitle.setText(getString(R.string.args_note_edit_content_length, s.length(), 20000));
                Utils.hideView(ivDelete);
                Utils.showView(tvComplete);
            }
        });
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Title edits also mark the note as changed but leave the counter alone, since it
                // tracks content only.
                Utils.hideView(ivDelete);
                Utils.showView(tvComplete);
            }
        });
    }

    @OnClick(R.id.iv_delete)
    public void onDelete() {
        SimpleConfirmDialog dialog = new SimpleConfirmDialog(this);
        dialog.show();
        dialog.setTitle(R.string.title_common_tips);
        dialog.setTip(getString(R.string.note_content_delete_tips));
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onConfirm() {
                // A note that was never saved has nothing to delete on the server, so only the
                // success toast is shown and the screen stays open.
                if (note != null) {
                    // The delete call takes a JSON array of ids; here it holds the single current
                    // id.
                    JSONArray array = new JSONArray();
                    array.put(note.getId());
                    commonViewModel.deleteNoteContent(array);
                    showLoadingDialog();
                } else {
                    ToastUtils.showCenter(R.string.delete_note_content_success);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @OnClick(R.id.tv_right)
    public void onComplete() {
        // Hides the keyboard and drops focus before saving.
        if (getCurrentFocus() != null && getCurrentFocus() instanceof EditText) {
            KeyboardUtil.hide(this, (EditText) getCurrentFocus());
            getCurrentFocus().clearFocus();
        }

        String content = etContent.getText().toString(), title = etTitle.getText().toString();

        // Nothing is saved when both fields are empty: no request is sent and no loading dialog is
        // shown.
        if (Utils.isEditTextEmpty(etTitle) && Utils.isEditTextEmpty(etContent)) {
            return;
        }

        // Without a title, the first 20 characters of the content become the title. For example,
        // 35 characters of content give a 20-character title, while 8 characters are used whole.
        if (Utils.isEditTextEmpty(etTitle)) {
            title = (content.length() > 20 ?
                    content.substring(0, 20) : content);
        }

        // note stays null until the first successful add, so this check picks add versus edit.
        if (note == null) {
            commonViewModel.addNote(noteCategory, title, content);
        } else {
            note.setTitle(title);
            note.setContent(content);
            commonViewModel.editNote(note);
        }
        showLoadingDialog();
    }

    @Override
    public void finish() {
        // Empty fields close the screen immediately without saving, even for an existing note.
        if (Utils.isEditTextEmpty(etTitle) && Utils.isEditTextEmpty(etContent)) {
            super.finish();
        } else if (note == null) {
            if (note == null) {
                String content = etContent.getText().toString(), title = etTitle.getText().toString();
                if (Utils.isEditTextEmpty(etTitle)) {
                    title = (content.length() > 20 ?
                            content.substring(0, 20) : content);
                }
                commonViewModel.addNote(noteCategory, title, content);
                needFinish = true;
                showLoadingDialog();
            }
        } else if (tvComplete.getVisibility() == View.VISIBLE) {
            String content = etContent.getText().toString(), title = etTitle.getText().toString();
            if (Utils.isEditTextEmpty(etTitle)) {
                title = (content.length() > 20 ?
                        content.substring(0, 20) : content);
            }
            note.setTitle(title);
            note.setContent(content);
            commonViewModel.editNote(note);
            needFinish = true;
            showLoadingDialog();
        } else {
            // An existing note with nothing unsaved closes directly.
            super.finish();
        }
    }

    /**
     * Dark status bar icons, paired with the white status bar color below.
     */
    @Override
    protected boolean darkFont() {
        return true;
    }

    /**
     * Opaque white, with alpha FF.
     */
    @Override
    protected int setStatusBarColorInt() {
        return 0xFF_FFFFFF;
    }
}
