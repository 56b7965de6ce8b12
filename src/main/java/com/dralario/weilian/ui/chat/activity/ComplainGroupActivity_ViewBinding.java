/*
 * ButterKnife binding for ComplainGroupActivity that gives five reason rows one shared debounced
 * handler: each click casts the clicked view to SettingItem and passes it to selectReason. No
 * views are stored on the activity; the references are kept only so unbind can remove the
 * listeners.
 */
package com.dralario.weilian.ui.chat.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;
import com.dralario.weilian.widget.SettingItem;

public class ComplainGroupActivity_ViewBinding implements Unbinder {
  private ComplainGroupActivity target;

  private View sivEroticismView;

  private View sivAntisocialView;

  private View sivTerrorismView;

  private View sivPerniciousView;

  private View sivViolationView;

  @UiThread
  public ComplainGroupActivity_ViewBinding(ComplainGroupActivity target) {
    // The one-argument form binds against the window's decor view, so the ids are searched across
    // the activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComplainGroupActivity_ViewBinding(final ComplainGroupActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if this id is missing from the layout; the same holds for the four
    // rows below.
    view = Utils.findRequiredView(source, R.id.siv_eroticism, "method 'selectReason'");
    sivEroticismView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam throws, naming selectReason, if the clicked view is not a SettingItem, so
        // every one of these ids must be a SettingItem in the layout.
        target.selectReason(Utils.castParam(p0, "doClick", 0, "selectReason", 0, SettingItem.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_antisocial, "method 'selectReason'");
    sivAntisocialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectReason(Utils.castParam(p0, "doClick", 0, "selectReason", 0, SettingItem.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_terrorism, "method 'selectReason'");
    sivTerrorismView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectReason(Utils.castParam(p0, "doClick", 0, "selectReason", 0, SettingItem.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_pernicious, "method 'selectReason'");
    sivPerniciousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectReason(Utils.castParam(p0, "doClick", 0, "selectReason", 0, SettingItem.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.siv_violation, "method 'selectReason'");
    sivViolationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectReason(Utils.castParam(p0, "doClick", 0, "selectReason", 0, SettingItem.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw above; @CallSuper requires any override
    // to call this method.
    target = null;

    sivEroticismView.setOnClickListener(null);
    sivEroticismView = null;
    sivAntisocialView.setOnClickListener(null);
    sivAntisocialView = null;
    sivTerrorismView.setOnClickListener(null);
    sivTerrorismView = null;
    sivPerniciousView.setOnClickListener(null);
    sivPerniciousView = null;
    sivViolationView.setOnClickListener(null);
    sivViolationView = null;
  }
}
