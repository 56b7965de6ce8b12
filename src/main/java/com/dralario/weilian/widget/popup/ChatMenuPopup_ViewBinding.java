/*
 * Connects the six entries of the inflated popup_chat_menu view to ChatMenuPopup.onClick, and
 * disconnects them again. The constructor finds each entry by id, keeps it in a field and installs
 * a debouncing listener that passes the tapped view on. unbind clears the target and removes each
 * listener, so the views no longer call into the popup. unbind may run once; a second call throws.
 */
package com.dralario.weilian.widget.popup;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class ChatMenuPopup_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it as the already-cleared marker.
   */
  private ChatMenuPopup target;

  private View tvCopyView;
  private View tvForwardView;
  private View tvRecallView;
  private View tvReplyView;
  private View tvDeleteView;
  private View tvSelectMultiView;

  public ChatMenuPopup_ViewBinding(final ChatMenuPopup target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming method onClick if the layout lacks this
    // id. Every entry must therefore exist in popup_chat_menu, even one that init later hides.
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onClick'");
    tvCopyView = view;
    // The listener passes the view itself, so onClick can switch on its id. ButterKnife's
    // debouncing drops rapid repeat taps before they reach doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forward, "method 'onClick'");
    tvForwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recall, "method 'onClick'");
    tvRecallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reply, "method 'onClick'");
    tvReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onClick'");
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_multi, "method 'onClick'");
    tvSelectMultiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Makes a second unbind fail at once instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvCopyView.setOnClickListener(null);
    tvCopyView = null;
    tvForwardView.setOnClickListener(null);
    tvForwardView = null;
    tvRecallView.setOnClickListener(null);
    tvRecallView = null;
    tvReplyView.setOnClickListener(null);
    tvReplyView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    tvSelectMultiView.setOnClickListener(null);
    tvSelectMultiView = null;
  }
}
