/*
 * Variant of CreateNoteDialog for renaming a note label: it reuses the parent's color list and
 * text field, lays the colors out horizontally with one color preselected, and lets the caller
 * replace the title and prefill the current name.
 */
package com.dralario.weilian.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dralario.weilian.R;
import com.dralario.weilian.ui.mine.model.NoteColor;

/**
 * @Description: 重命名标签
 */
public class RenameNoteDialog extends CreateNoteDialog {

    /**
     * Index into noteColorArrays of the color highlighted when the list is built; it stays 0 when
     * the two-argument constructor is used.
     */
    private int selectedIndex = 0;

    public RenameNoteDialog(@NonNull Context context, NoteColor[] noteColorArrays) {
        super(context, noteColorArrays);
    }

    public RenameNoteDialog(@NonNull Context context, NoteColor[] noteColorArrays, int selectedIndex) {
        super(context, noteColorArrays);
        this.selectedIndex = selectedIndex;
    }

    @Override
    protected void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new Adapter(getContext(), noteColorArrays);
        adapter.setSelectedIndex(selectedIndex);
        mRecyclerView.setAdapter(adapter);
    }

    public void setDialogTitle(int id) {
        TextView tvTitle = findViewById(R.id.tv_title_dialog);
        if (tvTitle != null) {
            tvTitle.setText(id);
        }
    }

    /**
     * Null or empty names leave the field untouched; otherwise the cursor goes after the text,
     * e.g. after the fourth character for Work.
     */
    public void setHintName(String name) {
        if (!TextUtils.isEmpty(name) && mEdit != null) {
            mEdit.setText(name);
            mEdit.setSelection(name.length());
        }
    }
}
