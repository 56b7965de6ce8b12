/*
 * Binds the chat screen's views into a ChatActivity's fields and sends clicks on its buttons to
 * that activity's handler methods, after the base class has bound its own views. The constructor
 * looks up each view by id and casts it to the field's type. For clickable views it also keeps the
 * view in a private field and installs a debouncing listener that calls the matching method.
 * unbind reverses this: it clears every field it set, detaches each listener, drops its own
 * references and then lets the base class clean up, and it may run only once.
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
 * 聊天页面绑定
 */
public class ChatActivity_ViewBinding extends BaseRecyclerViewActivity_ViewBinding {
  /**
   * Activity whose fields are filled; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private ChatActivity target;

  /**
   * Clicked views are kept here only so unbind can remove their listeners. The activity's fields
   * alone would not cover views bound only for a click, such as the file, voice-call and
   * cancel-reply buttons.
   */
  private View ivIconClickView;

  private View ivVoiceClickView;

  private View ivMoreClickView;

  private View tvSendClickView;

  private View tvPhotoClickView;

  private View tvCameraClickView;

  private View tvBurnMsgClickView;

  private View tvForwardClickView;

  private View tvCancelClickView;

  private View tvFileClickView;

  private View tvVoiceCallClickView;

  private View ivCancelReplyClickView;

  public ChatActivity_ViewBinding(ChatActivity target) {
    // Uses the window's decor view as the search root, so every id looked up below may sit
    // anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    // The base binding runs first, so the fields it owns are set before this class adds the
    // chat-specific ones.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text only names the field in that error message.
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mRoot'", LinearLayout.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    // 头像
    View view = Utils.findRequiredView(source, R.id.iv_icon, "field 'ivIcon' and method 'onClickIcon'");
    // Lookup and cast are split here because the same view both fills a field and receives a click
    // handler.
    target.ivIcon = Utils.castView(view, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    ivIconClickView = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap on the avatar calls
    // onClickIcon only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIcon();
      }
    });
    // 底部输入
    target.inputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout, "field 'inputLayout'", LinearLayout.class);
    // 输入框
    target.etChat = Utils.findRequiredViewAsType(source, R.id.edit_chat, "field 'etChat'", EditText.class);
    // "按住说话"
    target.tvVoiceState = Utils.findRequiredViewAsType(source, R.id.tv_voice_state, "field 'tvVoiceState'", TextView.class);
    // 表情
    target.ivEmoji = Utils.findRequiredViewAsType(source, R.id.iv_emoji, "field 'ivEmoji'", ImageView.class);
    // 表情布局
    target.emotionLayout = Utils.findRequiredViewAsType(source, R.id.emotion_chat, "field 'emotionLayout'", EmotionLayout.class);
    // 发送语音
    target.llSpeakState = Utils.findRequiredViewAsType(source, R.id.ll_speak_state, "field 'llSpeakState'", LinearLayout.class);
    // 录音状态
    target.microphone = Utils.findRequiredViewAsType(source, R.id.mic_phone, "field 'microphone'", Microphone.class);
    // 取消提示
    target.tvTipCancel = Utils.findRequiredViewAsType(source, R.id.tv_tip_cancel, "field 'tvTipCancel'", TextView.class);
    // 语音倒计时
    target.llCutDown = Utils.findRequiredViewAsType(source, R.id.ll_voice_cut_down, "field 'llCutDown'", LinearLayout.class);
    target.tvCutDownTip = Utils.findRequiredViewAsType(source, R.id.tv_voice_cut_down_tip, "field 'tvCutDownTip'", TextView.class);
    // 录音计时
    target.mVoiceTimer = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'mVoiceTimer'", Chronometer.class);
    // 取消
    target.tvCancelState = Utils.findRequiredViewAsType(source, R.id.tv_state_cancel, "field 'tvCancelState'", TextView.class);
    // 时间太短
    target.tvVoiceShort = Utils.findRequiredViewAsType(source, R.id.voice_too_short, "field 'tvVoiceShort'", TextView.class);
    // 语音按钮
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoiceBtn' and method 'onClickVoice'");
    target.ivVoiceBtn = Utils.castView(view, R.id.iv_voice, "field 'ivVoiceBtn'", ImageView.class);
    ivVoiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, onClickVoice receives the clicked view itself.
        target.onClickVoice(p0);
      }
    });
    // 加号按钮
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'showMoreMenu'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    ivMoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMoreMenu();
      }
    });
    // 发送按钮
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'sendTextMessage'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendTextMessage();
      }
    });
    // 更多布局
    target.moreMenu = Utils.findRequiredViewAsType(source, R.id.more_menu, "field 'moreMenu'", GridLayout.class);
    // 图片
    view = Utils.findRequiredView(source, R.id.tv_photo, "field 'tvPhoto' and method 'onPickPic'");
    target.tvPhoto = Utils.castView(view, R.id.tv_photo, "field 'tvPhoto'", TextView.class);
    tvPhotoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickPic();
      }
    });
    // 照相
    view = Utils.findRequiredView(source, R.id.tv_camera, "field 'tvCamera' and method 'onPickCamera'");
    target.tvCamera = Utils.castView(view, R.id.tv_camera, "field 'tvCamera'", TextView.class);
    tvCameraClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickCamera();
      }
    });
    // 阅后即焚
    view = Utils.findRequiredView(source, R.id.tv_burn_msg, "field 'tvBurnMsg' and method 'showBurnDialog'");
    target.tvBurnMsg = Utils.castView(view, R.id.tv_burn_msg, "field 'tvBurnMsg'", TextView.class);
    tvBurnMsgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showBurnDialog();
      }
    });
    // 回复 面板
    target.rlReply = Utils.findRequiredViewAsType(source, R.id.rl_reply, "field 'rlReply'", RelativeLayout.class);
    // 输入面板
    target.layoutInput = Utils.findRequiredViewAsType(source, R.id.layout_input, "field 'layoutInput'", RelativeLayout.class);
    // 回复消息
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", TextView.class);
    // 转发
    view = Utils.findRequiredView(source, R.id.tv_forward, "field 'tvForward' and method 'onForwardClick'");
    target.tvForward = Utils.castView(view, R.id.tv_forward, "field 'tvForward'", TextView.class);
    tvForwardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForwardClick();
      }
    });
    // 取消
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onCancelForwardClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelForwardClick();
      }
    });
    // 文件
    view = Utils.findRequiredView(source, R.id.tv_file, "method 'onPickFile'");
    // The file button is bound only for its click and has no activity field, so this private
    // reference is the only one unbind can use to detach it.
    tvFileClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickFile();
      }
    });
    // 语音通话 语音视频通话
    view = Utils.findRequiredView(source, R.id.tv_voice_call, "method 'voiceCall'");
    tvVoiceCallClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voiceCall();
      }
    });
    // 取消回复
    view = Utils.findRequiredView(source, R.id.iv_cancel_reply, "method 'cancelReply'");
    ivCancelReplyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelReply();
      }
    });
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // A second call finds target already null and fails here rather than touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so even a failure later in unbind leaves the binding marked as
    // released.
    this.target = null;

    // Nulling each field lets the activity's views be garbage-collected, and any later use of a
    // stale field fails with a NullPointerException.
    target.mRoot = null;
    target.tvState = null;
    target.ivIcon = null;
    target.inputLayout = null;
    target.etChat = null;
    target.tvVoiceState = null;
    target.ivEmoji = null;
    target.emotionLayout = null;
    target.llSpeakState = null;
    target.microphone = null;
    target.tvTipCancel = null;
    target.llCutDown = null;
    target.tvCutDownTip = null;
    target.mVoiceTimer = null;
    target.tvCancelState = null;
    target.tvVoiceShort = null;
    target.ivVoiceBtn = null;
    target.ivMore = null;
    target.tvSend = null;
    target.moreMenu = null;
    target.tvPhoto = null;
    target.tvCamera = null;
    target.tvBurnMsg = null;
    target.rlReply = null;
    target.layoutInput = null;
    target.tvReply = null;
    target.tvForward = null;
    target.tvCancel = null;

    // Each anonymous listener captured target when the binding was built; removing the listeners
    // ends that hold on the activity.
    ivIconClickView.setOnClickListener(null);
    ivIconClickView = null;
    ivVoiceClickView.setOnClickListener(null);
    ivVoiceClickView = null;
    ivMoreClickView.setOnClickListener(null);
    ivMoreClickView = null;
    tvSendClickView.setOnClickListener(null);
    tvSendClickView = null;
    tvPhotoClickView.setOnClickListener(null);
    tvPhotoClickView = null;
    tvCameraClickView.setOnClickListener(null);
    tvCameraClickView = null;
    tvBurnMsgClickView.setOnClickListener(null);
    tvBurnMsgClickView = null;
    tvForwardClickView.setOnClickListener(null);
    tvForwardClickView = null;
    tvCancelClickView.setOnClickListener(null);
    tvCancelClickView = null;
    tvFileClickView.setOnClickListener(null);
    tvFileClickView = null;
    tvVoiceCallClickView.setOnClickListener(null);
    tvVoiceCallClickView = null;
    ivCancelReplyClickView.setOnClickListener(null);
    ivCancelReplyClickView = null;

    // Called last, so the base class releases its own fields only after the chat-specific ones are
    // gone.
    super.unbind();
  }
}
