/*
 * Binds GroupMemberActivity's search box, clear button and right-hand toolbar text from the source
 * view into the activity's fields, and routes taps on the clear button to clearInput; unbind
 * reverses all of this.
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

public class GroupMemberActivity_ViewBinding extends BaseRecyclerViewActivity_ViewBinding {
    /**
     * Null once unbind has run; that is how a second unbind is detected.
     */
    private GroupMemberActivity target;

    private View clearInputView;

    public GroupMemberActivity_ViewBinding(GroupMemberActivity target) {
        // Uses the window's decor view as the root to search for the bound views.
        this(target, target.getWindow().getDecorView());
    }

    public GroupMemberActivity_ViewBinding(final GroupMemberActivity target, View source) {
        super(target, source);

        this.target = target;

        target.etSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'etSearch'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_clear_input, "field 'ivClearInput' and method 'clearInput'");
        target.ivClearInput = Utils.castView(view, R.id.iv_clear_input, "field 'ivClearInput'", ImageView.class);
        clearInputView = view;
        // The debouncing listener drops rapid repeat taps before calling clearInput.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearInput();
            }
        });
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    }

    @Override
    public void unbind() {
        GroupMemberActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etSearch = null;
        target.ivClearInput = null;
        target.tvRight = null;

        // Detaching the listener stops the view from keeping the activity reachable after unbind.
        clearInputView.setOnClickListener(null);
        clearInputView = null;

        super.unbind();
    }
}
