/*
 * Wires ApplyJoinGroupActivity to its layout: the constructor looks up three required views by id
 * into the activity's fields and puts a debouncing click listener on the join button that calls
 * onClick. unbind undoes this by nulling those fields and removing the listener, and a second
 * unbind throws IllegalStateException because target is already null.
 */
package com.dralario.weilian.ui.chat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class ApplyJoinGroupActivity_ViewBinding implements Unbinder {
    private ApplyJoinGroupActivity target;

    private View tvJoinGroup;

    public ApplyJoinGroupActivity_ViewBinding(ApplyJoinGroupActivity target) {
        // The activity form searches the whole window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public ApplyJoinGroupActivity_ViewBinding(final ApplyJoinGroupActivity target, View source) {
        this.target = target;
        target.ivIconGroup = Utils.findRequiredViewAsType(source, R.id.iv_icon_group, "field 'ivIconGroup'", ImageView.class);
        target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
        target.tvRequestMessage = Utils.findRequiredViewAsType(source, R.id.tv_request_message, "field 'tvRequestMessage'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_join_group, "method 'onClick'");
        // Kept only so unbind can remove its click listener.
        tvJoinGroup = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        ApplyJoinGroupActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIconGroup = null;
        target.tvGroupName = null;
        target.tvRequestMessage = null;

        tvJoinGroup.setOnClickListener(null);
        tvJoinGroup = null;


    }
}
