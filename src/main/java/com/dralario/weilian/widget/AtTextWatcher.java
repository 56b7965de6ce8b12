/*
 * Watches an EditText for group-chat mentions. Typing a single '@' fires triggerAt, and
 * insertTextForAt then adds the chosen name plus a U+2005 end marker. Deleting that marker removes
 * the whole "@name" in one step and reports it through onDelete. beforeTextChanged records the
 * span to remove, and afterTextChanged performs the deletion.
 */
package com.dralario.weilian.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 群聊 @ 输入：输入 @ 时回调 triggerAt；"@名字\u2005" 作为整体删除并回调 onDelete
 */
public class AtTextWatcher implements TextWatcher {
    /**
     * Marks the end of an inserted mention. A normal space is not used, so the marker is not
     * confused with typed text.
     */
    private static final char END = '\u2005';
    private final AtListener listener;
    private int deleteStart = -1;
    private int deleteEnd = -1;

    public interface AtListener {
        void triggerAt();

        void onDelete(int index, CharSequence text);
    }

    public AtTextWatcher(AtListener listener) {
        this.listener = listener;
    }

    /** 在光标处（@ 之后）插入名字和结束符 */
    public void insertTextForAt(EditText editText, String name) {
        // getSelectionStart is -1 when the field has no selection, so it is clamped to 0. The
        // cursor ends after the marker.
        int start = Math.max(editText.getSelectionStart(), 0);
        editText.getText().insert(start, name + END);
        editText.setSelection(start + name.length() + 1);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        deleteStart = -1;
        // Only a single-character deletion of the marker counts; the range is reset on every
        // change so a stale one never applies.
        if (count == 1 && after == 0 && s.charAt(start) == END) {
            int at = s.toString().lastIndexOf('@', start);
            // For "hi @Tom" + marker at index 7, '@' is at 3 and "@Tom" holds no earlier marker,
            // so 3..7 is recorded. A marker found in between means the '@' belongs to another
            // mention.
            if (at >= 0 && s.toString().substring(at, start).indexOf(END) < 0) {
                deleteStart = at;
                deleteEnd = start;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a single typed '@' triggers; pasting text that contains '@' does not.
        if (count == 1 && before == 0 && s.charAt(start) == '@' && listener != null) {
            listener.triggerAt();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (deleteStart < 0) {
            return;
        }
        int start = deleteStart;
        // Cleared before s.delete because editing the Editable here fires the watcher callbacks
        // again.
        deleteStart = -1;
        // Rebuilds the removed mention with its marker: "@Tom" + marker, reported with its start
        // index 3.
        CharSequence text = s.subSequence(start, deleteEnd).toString() + END;
        s.delete(start, deleteEnd);
        if (listener != null) {
            listener.onDelete(start, text);
        }
    }
}
