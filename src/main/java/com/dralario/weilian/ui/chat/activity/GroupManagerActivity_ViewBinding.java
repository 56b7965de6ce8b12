/*
 * Binds GroupManagerActivity's approval-switch field and routes clicks on three views to its
 * single onClick method, which tells them apart by view id. Only the approval switch becomes an
 * activity field; the other two views are held here solely so unbind can detach their listeners.
 */
package com.dralario.weilian.ui.chat.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;
import com.dralario.weilian.widget.SettingItem;

/**
 * Implements Unbinder directly, with no base binding, so nothing from a superclass is bound or
 * cleared.
 */
public class GroupManagerActivity_ViewBinding implements Unbinder {
  private GroupManagerActivity target;

  private View tvTitleJoinNeedCheckView;
  private View tvSetGroupManagerView;
  private View tvTitleChangeGroupOwnerView;

  public GroupManagerActivity_ViewBinding(GroupManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupManagerActivity_ViewBinding(GroupManagerActivity target, View source) {
    this.target = target;

    View view;
    // The approval switch is both a field and a click target; the required lookup throws
    // IllegalStateException if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.tv_title_join_need_check, "field 'tvTitleJoinNeedCheck' and method 'onClick'");
    target.tvTitleJoinNeedCheck = Utils.castView(view, R.id.tv_title_join_need_check, "field 'tvTitleJoinNeedCheck'", SettingItem.class);
    tvTitleJoinNeedCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners pass the clicked view, so onClick can branch on its id.
        target.onClick(p0);
      }
    });
    // These two rows are bound only for clicks and get no activity field.
    view = Utils.findRequiredView(source, R.id.tv_set_group_manager, "method 'onClick'");
    tvSetGroupManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_change_group_owner, "method 'onClick'");
    tvTitleChangeGroupOwnerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind throws at the check above.
    this.target = null;

    target.tvTitleJoinNeedCheck = null;

    tvTitleJoinNeedCheckView.setOnClickListener(null);
    tvTitleJoinNeedCheckView = null;
    tvSetGroupManagerView.setOnClickListener(null);
    tvSetGroupManagerView = null;
    tvTitleChangeGroupOwnerView.setOnClickListener(null);
    tvTitleChangeGroupOwnerView = null;
  }
}
