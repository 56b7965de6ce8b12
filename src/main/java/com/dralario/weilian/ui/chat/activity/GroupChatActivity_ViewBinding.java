/*
 * Binds the group chat screen's views from a root view into a GroupChatActivity's fields and wires
 * its clickable views to the activity's handler methods. The constructor runs the base binding
 * first, then looks up each view by id. Butter Knife's required lookups throw
 * IllegalStateException when an id is missing or the view has the wrong type, and the quoted
 * description appears in that message. Every clickable view is also kept in a private field of
 * this binding, so unbind can still detach listeners after it has nulled the activity's fields.
 * After unbind, target is null, and a second call throws.
 */
package com.dralario.weilian.ui.chat.activity;

import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseRecyclerViewActivity_ViewBinding;
import com.dralario.weilian.widget.Microphone;
import com.branezo.keyborad.EmotionLayout;

/**
 * Extends the base recycler-view binding, so the views declared by the base activity are bound and
 * cleared by the superclass alongside the ones below.
 */
public class GroupChatActivity_ViewBinding extends BaseRecyclerViewActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind uses the null value to detect a repeated call.
   */
  private GroupChatActivity target;

  /**
   * Kept so unbind can remove each click listener; ivCancelReplyView and tvFileView have no
   * matching activity field, so these references are the only handle on them.
   */
  private View ivIconView;
  private View ivVoiceView;
  private View ivMoreView;
  private View tvSendView;
  private View tvNewMessageView;
  private View tvNewMessageBottomView;
  private View rlGroupNoticeView;
  private View tvPhotoView;
  private View tvCameraView;
  private View tvCancelView;
  private View tvForwardView;
  private View ivCancelReplyView;
  private View tvFileView;

  public GroupChatActivity_ViewBinding(GroupChatActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set or
    // every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public GroupChatActivity_ViewBinding(GroupChatActivity target, View source) {
    // The base binding runs before any field here is assigned, so the base activity's views are
    // bound first.
    super(target, source);

    this.target = target;

    // Views that only need a field use findRequiredViewAsType, which looks up the view and checks
    // its class in one call.
    target.tvMemberAndOnline = Utils.findRequiredViewAsType(source, R.id.tv_members_and_online, "field 'tvMemberAndOnline'", TextView.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mRoot'", LinearLayout.class);
    View view;
    // Views that also get a handler are fetched as a plain View first, cast into the typed field,
    // and the untyped reference is used for the listener.
    view = Utils.findRequiredView(source, R.id.iv_icon, "field 'ivIcon' and method 'onClickIcon'");
    target.ivIcon = Utils.castView(view, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    ivIconView = view;
    // Butter Knife's debouncing listener collapses rapid repeated clicks across debounced views,
    // so a double tap runs onClickIcon once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIcon();
      }
    });
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout, "field 'inputLayout'", LinearLayout.class);
    target.etChat = Utils.findRequiredViewAsType(source, R.id.edit_chat, "field 'etChat'", EditText.class);
    target.ivEmoji = Utils.findRequiredViewAsType(source, R.id.iv_emoji, "field 'ivEmoji'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoiceBtn' and method 'onClickVoice'");
    target.ivVoiceBtn = Utils.castView(view, R.id.iv_voice, "field 'ivVoiceBtn'", ImageView.class);
    ivVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClickVoice is the only handler here that receives the clicked view; the others take no
        // argument.
        target.onClickVoice(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'showMoreMenu'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMoreMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'sendTextMessage'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendTextMessage();
      }
    });
    target.emotionLayout = Utils.findRequiredViewAsType(source, R.id.emotion_chat, "field 'emotionLayout'", EmotionLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_new_message, "field 'tvNewMessage' and method 'onClickNewMessage'");
    target.tvNewMessage = Utils.castView(view, R.id.tv_new_message, "field 'tvNewMessage'", TextView.class);
    tvNewMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNewMessage();
      }
    });
    // tv_new_message and tv_new_message_bottom are separate views with different handlers:
    // onClickNewMessage for the first and toBottom for the second.
    view = Utils.findRequiredView(source, R.id.tv_new_message_bottom, "field 'tvNewMessageBottom' and method 'toBottom'");
    target.tvNewMessageBottom = Utils.castView(view, R.id.tv_new_message_bottom, "field 'tvNewMessageBottom'", TextView.class);
    tvNewMessageBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBottom();
      }
    });
    target.tvGroupNotice = Utils.findRequiredViewAsType(source, R.id.tv_group_notice, "field 'tvGroupNotice'", TextView.class);
    // The notice row is clickable as a whole through clickNotice, while tvGroupNotice, bound
    // above, is only a text field inside it.
    view = Utils.findRequiredView(source, R.id.rl_group_notice, "field 'rlGroupNotice' and method 'clickNotice'");
    target.rlGroupNotice = Utils.castView(view, R.id.rl_group_notice, "field 'rlGroupNotice'", RelativeLayout.class);
    rlGroupNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNotice();
      }
    });
    // These voice-recording views get fields and no listeners, so the activity must drive their
    // visibility and text itself.
    target.tvVoiceState = Utils.findRequiredViewAsType(source, R.id.tv_voice_state, "field 'tvVoiceState'", TextView.class);
    target.llSpeakState = Utils.findRequiredViewAsType(source, R.id.ll_speak_state, "field 'llSpeakState'", LinearLayout.class);
    target.microphone = Utils.findRequiredViewAsType(source, R.id.mic_phone, "field 'microphone'", Microphone.class);
    target.tvVoiceShort = Utils.findRequiredViewAsType(source, R.id.voice_too_short, "field 'tvVoiceShort'", TextView.class);
    target.mVoiceTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'mVoiceTimer'", Chronometer.class);
    target.tvTipCancel = Utils.findRequiredViewAsType(source, R.id.tv_tip_cancel, "field 'tvTipCancel'", TextView.class);
    target.llCutDown = Utils.findRequiredViewAsType(source, R.id.ll_voice_cut_down, "field 'llCutDown'", LinearLayout.class);
    target.tvCutDownTip = Utils.findRequiredViewAsType(source, R.id.tv_voice_cut_down_tip, "field 'tvCutDownTip'", TextView.class);
    target.tvCancelState = Utils.findRequiredViewAsType(source, R.id.tv_state_cancel, "field 'tvCancelState'", TextView.class);
    target.moreMenu = Utils.findRequiredViewAsType(source, R.id.more_menu, "field 'moreMenu'", GridLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_photo, "field 'tvPhoto' and method 'onPickPic'");
    target.tvPhoto = Utils.castView(view, R.id.tv_photo, "field 'tvPhoto'", TextView.class);
    tvPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickPic();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_camera, "field 'tvCamera' and method 'onPickCamera'");
    target.tvCamera = Utils.castView(view, R.id.tv_camera, "field 'tvCamera'", TextView.class);
    tvCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickCamera();
      }
    });
    target.rlReply = Utils.findRequiredViewAsType(source, R.id.rl_reply, "field 'rlReply'", RelativeLayout.class);
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", TextView.class);
    // tvCancel and tvForward call onCancelForwardClick and onForwardClick respectively.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onCancelForwardClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelForwardClick();
      }
    });
    target.layoutInput = Utils.findRequiredViewAsType(source, R.id.layout_input, "field 'layoutInput'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_forward, "field 'tvForward' and method 'onForwardClick'");
    target.tvForward = Utils.castView(view, R.id.tv_forward, "field 'tvForward'", TextView.class);
    tvForwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForwardClick();
      }
    });
    // The cancel-reply icon is bound only for its click handler; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.iv_cancel_reply, "method 'cancelReply'");
    ivCancelReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelReply();
      }
    });
    // The file picker entry, like the cancel-reply icon, has a handler but no activity field.
    view = Utils.findRequiredView(source, R.id.tv_file, "method 'onPickFile'");
    tvFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickFile();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local and clears the field before the work below, so a second unbind
    // fails at the null check.
    GroupChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field assigned in the constructor, which releases the activity's references
    // to the view tree.
    target.tvMemberAndOnline = null;
    target.mRoot = null;
    target.ivIcon = null;
    target.inputLayout = null;
    target.etChat = null;
    target.ivEmoji = null;
    target.ivVoiceBtn = null;
    target.ivMore = null;
    target.tvSend = null;
    target.emotionLayout = null;
    target.tvNewMessage = null;
    target.tvNewMessageBottom = null;
    target.tvGroupNotice = null;
    target.rlGroupNotice = null;
    target.tvVoiceState = null;
    target.llSpeakState = null;
    target.microphone = null;
    target.tvVoiceShort = null;
    target.mVoiceTimer = null;
    target.tvTipCancel = null;
    target.llCutDown = null;
    target.tvCutDownTip = null;
    target.tvCancelState = null;
    target.moreMenu = null;
    target.tvPhoto = null;
    target.tvCamera = null;
    target.rlReply = null;
    target.tvReply = null;
    target.tvCancel = null;
    target.layoutInput = null;
    target.tvForward = null;

    // Listeners are removed through this binding's own view references, because the activity
    // fields were just nulled; each anonymous listener captured target, so detaching it also drops
    // that reference.
    ivIconView.setOnClickListener(null);
    ivIconView = null;
    ivVoiceView.setOnClickListener(null);
    ivVoiceView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    tvNewMessageView.setOnClickListener(null);
    tvNewMessageView = null;
    tvNewMessageBottomView.setOnClickListener(null);
    tvNewMessageBottomView = null;
    rlGroupNoticeView.setOnClickListener(null);
    rlGroupNoticeView = null;
    tvPhotoView.setOnClickListener(null);
    tvPhotoView = null;
    tvCameraView.setOnClickListener(null);
    tvCameraView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvForwardView.setOnClickListener(null);
    tvForwardView = null;
    ivCancelReplyView.setOnClickListener(null);
    ivCancelReplyView = null;
    tvFileView.setOnClickListener(null);
    tvFileView = null;

    // The base binding is cleared last, which reverses the order used in the constructor.
    super.unbind();
  }
}
