/*
 * Connects FileDetailActivity's fields and click methods to the views of its layout, and undoes
 * this in unbind. The constructor looks up each view by its id and fails if one is missing.
 * tv_download and iv_more route to onClick, while progress_bar and iv_pause route to onPauseClick,
 * all through debouncing listeners. The four click views are kept here only so unbind can remove
 * their listeners.
 */
package com.dralario.weilian.ui.chat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class FileDetailActivity_ViewBinding implements Unbinder {
  private FileDetailActivity target;

  private View tvDownloadView;
  private View progressBarView;
  private View ivPauseView;
  private View ivMoreView;

  public FileDetailActivity_ViewBinding(FileDetailActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public FileDetailActivity_ViewBinding(final FileDetailActivity target, View source) {
    this.target = target;

    View view;
    target.ivFileIcon = Utils.findRequiredViewAsType(source, R.id.iv_file_icon, "field 'ivFileIcon'", ImageView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
    target.tvFileSize = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'tvFileSize'", TextView.class);
    // The description string names the field and method and appears in the error raised when the
    // view is missing.
    view = Utils.findRequiredView(source, R.id.tv_download, "field 'tvDownload' and method 'onClick'");
    target.tvDownload = Utils.castView(view, R.id.tv_download, "field 'tvDownload'", TextView.class);
    tvDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar' and method 'onPauseClick'");
    target.progressBar = Utils.castView(view, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    progressBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPauseClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pause, "field 'ivPause' and method 'onPauseClick'");
    target.ivPause = Utils.castView(view, R.id.iv_pause, "field 'ivPause'", ImageView.class);
    ivPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPauseClick(p0);
      }
    });
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.layoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'layoutParent'", RelativeLayout.class);
    // iv_more has no field in the activity; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onClick'");
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FileDetailActivity target = this.target;
    // A second unbind is rejected; target is cleared first so this binding cannot act on the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views, so activity code that runs later must check them for
    // null, as progressHandler does.
    target.ivFileIcon = null;
    target.tvFileName = null;
    target.tvFileSize = null;
    target.tvDownload = null;
    target.progressBar = null;
    target.ivPause = null;
    target.tvProgress = null;
    target.layoutParent = null;

    // Listeners are removed so the views stop holding the activity through the anonymous listener
    // classes.
    tvDownloadView.setOnClickListener(null);
    tvDownloadView = null;
    progressBarView.setOnClickListener(null);
    progressBarView = null;
    ivPauseView.setOnClickListener(null);
    ivPauseView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
  }
}
