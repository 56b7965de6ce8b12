/*
 * Fills the three view fields of a BaseTabsFragment from a given root view and nulls them on
 * unbind; there is no one-argument constructor, so the fragment's inflated view must be passed in.
 */
package com.dralario.weilian.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralario.weilian.R;
import com.veldetor.statelayout.StateLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BaseTabsFragment_ViewBinding implements Unbinder {
  private BaseTabsFragment target;

  @UiThread
  public BaseTabsFragment_ViewBinding(BaseTabsFragment target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws here, so whichever layout getLayoutId picks must
    // contain all three views.
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicators, "field 'mIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mStateLayout = Utils.findRequiredViewAsType(source, R.id.state_layout_tabs_fragment, "field 'mStateLayout'", StateLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseTabsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndicator = null;
    target.mViewPager = null;
    target.mStateLayout = null;
  }
}
