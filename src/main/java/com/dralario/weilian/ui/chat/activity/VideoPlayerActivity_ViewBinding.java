/*
 * Binds a VideoPlayerActivity to its layout. The constructor finds the required video, play,
 * share, download and loading views and stores them in the activity's fields. Clicks on the three
 * buttons go to play, clickShareVideo and clickSaveVideo. The three clickable views are kept here
 * so that unbind, which may be called only once, can detach their listeners.
 */
package com.dralario.weilian.ui.chat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralario.weilian.R;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  private VideoPlayerActivity target;

  private View view7f090188;

  private View view7f09018d;

  private View view7f09016c;

  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must be set
    // first.
    this(target, target.getWindow().getDecorView());
  }

  public VideoPlayerActivity_ViewBinding(final VideoPlayerActivity target, View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'play'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    view7f090188 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.play();
      }
    });
    // The iv_save view fills ivShare and triggers clickShareVideo. The field and method names must
    // stay in step with the activity's declarations.
    view = Utils.findRequiredView(source, R.id.iv_save, "field 'ivShare' and method 'clickShareVideo'");
    target.ivShare = Utils.castView(view, R.id.iv_save, "field 'ivShare'", ImageView.class);
    view7f09018d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShareVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_download, "field 'ivDownload' and method 'clickSaveVideo'");
    target.ivDownload = Utils.castView(view, R.id.iv_download, "field 'ivDownload'", ImageView.class);
    view7f09016c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSaveVideo();
      }
    });
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoPlayerActivity target = this.target;
    // A second call finds target already null and throws. Clearing the activity fields and then
    // each listener releases the views' hold on the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.ivPlay = null;
    target.ivShare = null;
    target.ivDownload = null;
    target.ivLoading = null;

    view7f090188.setOnClickListener(null);
    view7f090188 = null;
    view7f09018d.setOnClickListener(null);
    view7f09018d = null;
    view7f09016c.setOnClickListener(null);
    view7f09016c = null;
  }
}
