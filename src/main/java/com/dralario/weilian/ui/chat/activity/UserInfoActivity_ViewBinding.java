/*
 * Wires a UserInfoActivity to its layout. The constructor looks up each required view by ID and
 * stores it in the activity's fields; for the clickable items it also attaches a listener that
 * forwards the click to one activity method. Each clickable view is kept in a private field here
 * so that unbind can later detach its listener. Binding happens once, after the activity's layout
 * is set, and unbind reverses it and may be called only once.
 */
package com.dralario.weilian.ui.chat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;
import com.dralario.weilian.widget.SettingItem;
import com.veldetor.statelayout.StateLinearLayout;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private UserInfoActivity target;

  /**
   * This and the following View fields each keep one view that got a click listener in the
   * constructor. They are written once and read only in unbind, which clears that listener.
   */
  private View view7f0903be;

  private View view7f090237;

  private View view7f090269;

  private View view7f090092;

  private View view7f090098;

  private View view7f09029a;

  private View view7f090388;

  private View view7f09032f;

  private View view7f090330;

  /**
   * Binds against the window's decor view, so IDs are searched across the whole window. The
   * activity's content must already be set, because every lookup here is required and a missing
   * view makes the library throw.
   */
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, using the quoted description, when the ID is absent or the
    // view is not of the given class. A layout change that drops or retypes one of these views
    // therefore fails here at bind time rather than later.
    target.mStateLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateLayout'", StateLinearLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvOnlineState = Utils.findRequiredViewAsType(source, R.id.tv_online_state, "field 'tvOnlineState'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvUserNick = Utils.findRequiredViewAsType(source, R.id.tv_user_nick, "field 'tvUserNick'", TextView.class);
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", SettingItem.class);
    // Each clickable item is looked up once, cast into its field, remembered for unbind and given
    // a listener. The description names both the field and the method, so a missing view is
    // reported against both.
    view = Utils.findRequiredView(source, R.id.user_id, "field 'userIdItem' and method 'copyId'");
    target.userIdItem = Utils.castView(view, R.id.user_id, "field 'userIdItem'", SettingItem.class);
    view7f0903be = view;
    // DebouncingOnClickListener filters rapid repeated clicks before doClick runs. The anonymous
    // listener captures target, which is why unbind must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyId();
      }
    });
    view = Utils.findRequiredView(source, R.id.remark_name, "field 'remarkName' and method 'editRemarkName'");
    target.remarkName = Utils.castView(view, R.id.remark_name, "field 'remarkName'", SettingItem.class);
    view7f090237 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editRemarkName();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_chat_history, "field 'searchHistory' and method 'clickSearchItem'");
    target.searchHistory = Utils.castView(view, R.id.search_chat_history, "field 'searchHistory'", SettingItem.class);
    view7f090269 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSearchItem();
      }
    });
    // noDisturbing gets no listener here and no field for unbind, unlike the items around it.
    target.noDisturbing = Utils.findRequiredViewAsType(source, R.id.no_disturbing, "field 'noDisturbing'", SettingItem.class);
    view = Utils.findRequiredView(source, R.id.clear_chat_records, "field 'clearChatRecords' and method 'clearChatRecords'");
    target.clearChatRecords = Utils.castView(view, R.id.clear_chat_records, "field 'clearChatRecords'", SettingItem.class);
    view7f090092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearChatRecords();
      }
    });
    view = Utils.findRequiredView(source, R.id.complain, "field 'complain' and method 'complain'");
    target.complain = Utils.castView(view, R.id.complain, "field 'complain'", SettingItem.class);
    view7f090098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complain();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_friend, "field 'shareFriend' and method 'shareFriend'");
    target.shareFriend = Utils.castView(view, R.id.share_friend, "field 'shareFriend'", SettingItem.class);
    view7f09029a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareFriend();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_message, "field 'tvSendMessage' and method 'sendMessageOrRequest'");
    target.tvSendMessage = Utils.castView(view, R.id.tv_send_message, "field 'tvSendMessage'", TextView.class);
    view7f090388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessageOrRequest();
      }
    });
    // deleteFriendDoubleSize and deleteFriendOneSize are called exactly as the activity declares
    // them, so renaming either side breaks this binding.
    view = Utils.findRequiredView(source, R.id.tv_delete_friend_double_sided, "field 'tvDeleteFriendDoubleSide' and method 'deleteFriendDoubleSize'");
    target.tvDeleteFriendDoubleSide = Utils.castView(view, R.id.tv_delete_friend_double_sided, "field 'tvDeleteFriendDoubleSide'", TextView.class);
    view7f09032f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteFriendDoubleSize();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete_friend_one_sided, "field 'tvDeleteFriendOneSide' and method 'deleteFriendOneSize'");
    target.tvDeleteFriendOneSide = Utils.castView(view, R.id.tv_delete_friend_one_sided, "field 'tvDeleteFriendOneSide'", TextView.class);
    view7f090330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteFriendOneSize();
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local and clears the field first, so a repeated unbind throws instead of
    // touching views that were already released.
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be collected even if the activity object
    // outlives its layout.
    target.mStateLayout = null;
    target.ivIcon = null;
    target.tvOnlineState = null;
    target.tvName = null;
    target.tvUserNick = null;
    target.tvTop = null;
    target.userIdItem = null;
    target.remarkName = null;
    target.searchHistory = null;
    target.noDisturbing = null;
    target.clearChatRecords = null;
    target.complain = null;
    target.shareFriend = null;
    target.tvSendMessage = null;
    target.tvDeleteFriendDoubleSide = null;
    target.tvDeleteFriendOneSide = null;

    // Removing each listener drops the view's reference back to the activity captured in that
    // listener; the stored view reference is then cleared as well.
    view7f0903be.setOnClickListener(null);
    view7f0903be = null;
    view7f090237.setOnClickListener(null);
    view7f090237 = null;
    view7f090269.setOnClickListener(null);
    view7f090269 = null;
    view7f090092.setOnClickListener(null);
    view7f090092 = null;
    view7f090098.setOnClickListener(null);
    view7f090098 = null;
    view7f09029a.setOnClickListener(null);
    view7f09029a = null;
    view7f090388.setOnClickListener(null);
    view7f090388 = null;
    view7f09032f.setOnClickListener(null);
    view7f09032f = null;
    view7f090330.setOnClickListener(null);
    view7f090330 = null;
  }
}
