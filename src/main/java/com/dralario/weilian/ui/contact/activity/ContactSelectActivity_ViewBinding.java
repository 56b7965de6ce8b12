/*
 * Butter Knife binding for ContactSelectActivity. The constructor lets the superclass bind its
 * fields, then looks up three views by id in source, the window's decor view by default, and
 * assigns them to the activity. It routes clicks on the clear icon to clearInput through a
 * DebouncingOnClickListener; unbind detaches that listener and nulls the fields.
 */
package com.dralario.weilian.ui.contact.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseRecyclerViewActivity_ViewBinding;

public class ContactSelectActivity_ViewBinding extends BaseRecyclerViewActivity_ViewBinding {
    private ContactSelectActivity target;

    /**
     * Holds the clear icon view so unbind can remove its click listener.
     */
    private View view7f090167;

    public ContactSelectActivity_ViewBinding(ContactSelectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ContactSelectActivity_ViewBinding(ContactSelectActivity target, View source) {
        super(target, source);

        this.target = target;

        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'etSearch'", EditText.class);
        View view;
        // The view is also kept in view so the click listener can be attached after the cast.
        target.ivClearInput = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_clear_input, "field 'ivClearInput' and method 'clearInput'"), R.id.iv_clear_input, "field 'ivClearInput'", ImageView.class);
        view7f090167 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearInput();
            }
        });
    }

    @Override
    public void unbind() {
        ContactSelectActivity target = this.target;
        // A second unbind throws, since target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvRight = null;
        target.etSearch = null;
        target.ivClearInput = null;

        view7f090167.setOnClickListener(null);
        view7f090167 = null;

        // The superclass bindings are released after this class's own.
        super.unbind();
    }
}
