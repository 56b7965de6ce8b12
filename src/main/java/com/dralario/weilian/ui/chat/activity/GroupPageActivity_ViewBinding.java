/*
 * Connects GroupPageActivity's view fields and click handlers to the views under a given root
 * through ButterKnife, and undoes that in unbind. The constructor looks up each required view by
 * id and casts it to the field's type. It keeps each clickable view in a private field so unbind
 * can later detach its listener. Every listener is a DebouncingOnClickListener that forwards the
 * click to a method on the activity. The layout must already be inflated, because a missing id
 * throws, and unbind works only once.
 */
package com.dralario.weilian.ui.chat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;
import com.dralario.weilian.widget.SettingItem;

public class GroupPageActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private GroupPageActivity target;

  /**
   * Views that carry a click listener are held here so unbind can clear the listener after the
   * activity's own fields are nulled; views bound only to a method (clear records, complain,
   * notice, remove, add, search, both QR views) are reachable only through these fields.
   */
  private View tvCountView;

  private View tvDeleteGroupView;

  private View groupManagerView;

  private View clearChatRecordsView;

  private View complainView;

  private View rlGroupNoticeView;

  private View ivRemoveView;

  private View ivAddView;

  private View searchHistoryView;

  private View settingItemQrView;

  private View ivQrCodeView;

  @UiThread
  public GroupPageActivity_ViewBinding(GroupPageActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupPageActivity_ViewBinding(final GroupPageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found under source or the view is not of the
    // given class; the quoted text names the field in that error message.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // tv_count is both a field and a click target, so the view is found once, then cast for the
    // field and also kept for listener removal.
    view = Utils.findRequiredView(source, R.id.tv_count, "field 'tvCount' and method 'toGroupMember'");
    target.tvCount = Utils.castView(view, R.id.tv_count, "field 'tvCount'", TextView.class);
    tvCountView = view;
    // The debouncing listener drops clicks that follow each other too quickly, so a double tap
    // does not call toGroupMember twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toGroupMember();
      }
    });
    target.rvMembers = Utils.findRequiredViewAsType(source, R.id.rv_members, "field 'rvMembers'", RecyclerView.class);
    target.tvGroupNotice = Utils.findRequiredViewAsType(source, R.id.tv_group_notice, "field 'tvGroupNotice'", TextView.class);
    target.mSettingNick = Utils.findRequiredViewAsType(source, R.id.setting_item_nick_in_group, "field 'mSettingNick'", SettingItem.class);
    // This listener is set through the field itself rather than a separate view field, so unbind
    // only nulls mSettingNick and does not detach this listener.
    target.mSettingNick.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editNick();
      }
    });
    target.noDisturbing = Utils.findRequiredViewAsType(source, R.id.no_disturbing, "field 'noDisturbing'", SettingItem.class);
    target.disableSendMsg = Utils.findRequiredViewAsType(source, R.id.disable_send_msg, "field 'disableSendMsg'", SettingItem.class);
    view = Utils.findRequiredView(source, R.id.tv_delete_group, "field 'tvDeleteGroup' and method 'deleteGroup'");
    target.tvDeleteGroup = Utils.castView(view, R.id.tv_delete_group, "field 'tvDeleteGroup'", TextView.class);
    tvDeleteGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteGroup();
      }
    });
    target.headerFilter = Utils.findRequiredViewAsType(source, R.id.ll_float_button, "field 'headerFilter'", LinearLayout.class);
    target.ivEditGroupIcon = Utils.findRequiredViewAsType(source, R.id.iv_edit_group_icon, "field 'ivEditGroupIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.group_manager, "field 'groupManager' and method 'groupManager'");
    target.groupManager = Utils.castView(view, R.id.group_manager, "field 'groupManager'", SettingItem.class);
    groupManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.groupManager();
      }
    });
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", SettingItem.class);
    // Views bound only to a method are not cast; findRequiredView only checks that the id exists,
    // and the text names the method in the error message.
    view = Utils.findRequiredView(source, R.id.clear_chat_records, "method 'clearChatRecords'");
    clearChatRecordsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearChatRecords();
      }
    });
    view = Utils.findRequiredView(source, R.id.complain, "method 'complain'");
    complainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complain();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_group_notice, "method 'clickNotice'");
    rlGroupNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNotice();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_remove, "method 'removeMember'");
    ivRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeMember();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'addMember'");
    ivAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMember();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_history, "method 'searchHistory'");
    searchHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchHistory();
      }
    });
    // Unlike the other handlers, both QR views pass the clicked view p0 on to onQrCodeClick.
    view = Utils.findRequiredView(source, R.id.setting_item_qr, "method 'onQrCodeClick'");
    settingItemQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQrCodeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_qr_code, "method 'onQrCodeClick'");
    ivQrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQrCodeClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupPageActivity target = this.target;
    // target is cleared on the next line, so a repeated unbind finds null here and throws instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the fields the constructor set, so the activity holds no view references
    // after unbinding.
    target.ivIcon = null;
    target.tvName = null;
    target.tvCount = null;
    target.rvMembers = null;
    target.tvGroupNotice = null;
    target.mSettingNick = null;
    target.noDisturbing = null;
    target.disableSendMsg = null;
    target.tvDeleteGroup = null;
    target.headerFilter = null;
    target.ivEditGroupIcon = null;
    target.groupManager = null;
    target.tvTop = null;

    // Each anonymous listener captures the final target, so removing it drops the view's reference
    // to the activity before the stored view field is nulled.
    tvCountView.setOnClickListener(null);
    tvCountView = null;
    tvDeleteGroupView.setOnClickListener(null);
    tvDeleteGroupView = null;
    groupManagerView.setOnClickListener(null);
    groupManagerView = null;
    clearChatRecordsView.setOnClickListener(null);
    clearChatRecordsView = null;
    complainView.setOnClickListener(null);
    complainView = null;
    rlGroupNoticeView.setOnClickListener(null);
    rlGroupNoticeView = null;
    ivRemoveView.setOnClickListener(null);
    ivRemoveView = null;
    ivAddView.setOnClickListener(null);
    ivAddView = null;
    searchHistoryView.setOnClickListener(null);
    searchHistoryView = null;
    settingItemQrView.setOnClickListener(null);
    settingItemQrView = null;
    ivQrCodeView.setOnClickListener(null);
    ivQrCodeView = null;
  }
}
