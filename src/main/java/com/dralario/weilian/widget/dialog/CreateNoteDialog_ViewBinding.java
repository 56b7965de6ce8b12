/*
 * Wires a CreateNoteDialog to its layout. The constructor looks up the root layout, the name
 * field, the confirm label and the colour list by id and stores them in the dialog's fields. It
 * also routes taps on the confirm and cancel labels to onConfirm() and onCancel(). unbind()
 * reverses all of this by clearing the fields and detaching both listeners, and it may run only
 * once per binding.
 */
package com.dralario.weilian.widget.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class CreateNoteDialog_ViewBinding implements Unbinder {
    private CreateNoteDialog target;

    private View tvConfirmView;
    private View tvCancelView;

    /**
     * Uses the window's decor view as the search root, so the dialog's content view must already
     * be set or the required lookups fail.
     */
    public CreateNoteDialog_ViewBinding(CreateNoteDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public CreateNoteDialog_ViewBinding(final CreateNoteDialog target, View source) {
        this.target = target;

        target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.cl_Root, "field 'mRootLayout'", ConstraintLayout.class);
        target.mEdit = Utils.findRequiredViewAsType(source, R.id.edit_note_name, "field 'mEdit'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onConfirm'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        tvConfirmView = view;
        // The debounced listener drops a rapid second tap, so onConfirm() is not called twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirm();
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_color, "field 'mRecyclerView'", RecyclerView.class);
        // Cancel has no field, only a handler, so its view is kept in tvCancelView just so
        // unbind() can detach the listener.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCancel'");
        tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel();
            }
        });
    }

    @Override
    public void unbind() {
        CreateNoteDialog target = this.target;
        // A second unbind() finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootLayout = null;
        target.mEdit = null;
        target.tvConfirm = null;
        target.mRecyclerView = null;

        tvConfirmView.setOnClickListener(null);
        tvConfirmView = null;
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
    }
}
