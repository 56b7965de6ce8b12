/*
 * Fills NoteCategoryListPopupMenu's collapse label, refresh layout and recycler view from the
 * inflated view, and routes collapse taps to OnClickCollapse. unbind may run once: it nulls the
 * three target fields and removes the collapse listener.
 */
package com.dralario.weilian.widget.popup;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class NoteCategoryListPopupMenu_ViewBinding implements Unbinder {
  private NoteCategoryListPopupMenu target;

  private View tvCollapseView;

  public NoteCategoryListPopupMenu_ViewBinding(final NoteCategoryListPopupMenu target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_collapse, "field 'tvCollapse' and method 'OnClickCollapse'");
    target.tvCollapse = Utils.castView(view, R.id.tv_collapse, "field 'tvCollapse'", TextView.class);
    tvCollapseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCollapse();
      }
    });
    // findRequiredViewAsType requires the id and checks the view's class. It throws
    // IllegalStateException if the view is missing or of the wrong class.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NoteCategoryListPopupMenu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the popup's mRefreshLayout is null, and setNoMoreData and
    // setRefreshLayoutListener check for that before using it.
    target.tvCollapse = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;

    tvCollapseView.setOnClickListener(null);
    tvCollapseView = null;
  }
}
