/*
 * Supplies ViewPager pages that preview chat media: a VideoView page for type 10036 and a zoomable
 * PhotoView page for every other type. Inflated pages are cached in a SparseArray keyed by
 * position and reused when the cached root suits the media type, so a page that returns keeps its
 * view. setCurrentItem records the visible position, pauses videos on the two neighbouring pages
 * and starts the current one; instantiateItem auto-starts a video only at that recorded position.
 * bindData must be called before the pager asks for pages, and the adapter should not page again
 * after clear.
 */
package com.dralario.weilian.ui.chat;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.dralario.weilian.MyApplication;
import com.dralario.weilian.R;
import com.dralario.weilian.ui.chat.model.PreViewMediaMessage;
import com.dralario.weilian.utils.ImageUtils;
import com.dralario.weilian.utils.Utils;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.photoview.PhotoView;
import com.luck.picture.lib.tools.SdkVersionUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class ImageViewerSimpleFragmentAdapter extends PagerAdapter {

    private Context mContext;

    //Cache up to 20 views in the viewpager
    private static final int MAX_CACHE_SIZE = 20;

    /**
     * Page views by position; destroyItem drops an entry only while more than MAX_CACHE_SIZE views
     * are cached, so most pages stay cached after leaving the screen.
     */
    private SparseArray<View> mCacheView;

    private OnCallBackActivity onBackPressed;

    private OnImageLongClickListener imageLongListener;

    /**
     * Position last passed to setCurrentItem; it stays -1 until the first call, so no video
     * auto-starts before then.
     */
    private int mCurPosition = -1;

    /**
     * Nulls the cache after emptying it; removeCacheView checks for that null.
     */
    public void clear() {
        if (mCacheView != null) {
            mCacheView.clear();
            mCacheView = null;
        }
    }

    /**
     * Forgets one position's page so the next instantiateItem inflates a fresh view there.
     */
    public void removeCacheView(int position) {
        if (mCacheView != null) {
            mCacheView.remove(position);
        }
    }

    public interface OnCallBackActivity {
        /**
         * Called when the previewed image is tapped
         */
        void onActivityBackPressed();
    }

    ImageViewerSimpleFragmentAdapter(OnCallBackActivity onBackPressed, Context mContext) {
        this.mContext = mContext;
        this.onBackPressed = onBackPressed;
        mCacheView = new SparseArray<>();
    }

    private List<PreViewMediaMessage> data;

    /**
     * Keeps a reference to the caller's list, so getCount and getItem read whatever that list
     * holds at call time.
     */
    void bindData(List<PreViewMediaMessage> data) {
        this.data = data;
    }

    public int getSize() {
        return data == null ? 0 : data.size();
    }

    /**
     * With no data, or a position at or past the size, this returns null; for example, with 3
     * items getItem(3) is null.
     */
    public PreViewMediaMessage getItem(int position) {
        return getSize() > 0 && position < getSize() ? data.get(position) : null;
    }

    /**
     * POSITION_NONE makes ViewPager treat every live page as changed on notifyDataSetChanged, so
     * each page is destroyed and instantiated again.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        PreViewMediaMessage media = getItem(position);
        Log.w("Media预览", position + ":::" + media.getType() + "::" + media.getPath() + ";;" + media.getUrl());
        // A cached page is reused unless its root class belongs to the other media kind.
        View contentView = mCacheView.get(position);
        // A PhotoView root cannot host the video layout and a FrameLayout root cannot host an
        // image of type 10001; either mismatch, or an empty slot, inflates a new page that
        // replaces the cache entry.
        boolean isVideo = media.getType() == 10036 && contentView instanceof PhotoView;
        boolean isImage = media.getType() == 10001 && contentView instanceof FrameLayout;
        if (isVideo || isImage || contentView == null) {
            contentView = LayoutInflater.from(container.getContext())
                    .inflate(media.getType() == 10036 ? R.layout.picture_video_viewer : R.layout.picture_image_viewer, container, false);

            mCacheView.put(position, contentView);
        }
        if (media.getType() == 10036) {
            final VideoView videoView = contentView.findViewById(R.id.video_view);
            ImageView iv_play = contentView.findViewById(R.id.iv_play);
            ImageView iv_loading = contentView.findViewById(R.id.iv_loading);
            // Completion shows the play button again for a replay; preparation hides the loading
            // indicator.
            videoView.setOnCompletionListener(mediaPlayer -> Utils.showView(iv_play));
            videoView.setOnPreparedListener(mediaPlayer -> Utils.hideView(iv_loading));
            // Every info event is reported as handled, but only rendering start changes the UI.
            videoView.setOnInfoListener((mediaPlayer, i, i1) -> {
                if (i == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    Utils.hideView(iv_loading);
                    return true;
                }
                Log.w("视频播放", mediaPlayer.isPlaying() + "::" + i);
                return true;

            });
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own.
            videoView.setOnErrorListener((mediaPlayer, i, i1) -> {
                if (!videoView.isPlaying()) {
                    videoView.stopPlayback();
                }
                return true;
            });
            videoView.setMediaController(new MediaController(mContext));
            // A local path takes priority over the URL; if both are empty no source is set, yet
            // the loading indicator is still shown.
            String mPath = "";
            if (TextUtils.isEmpty(media.getPath())) {
                if (!TextUtils.isEmpty(media.getUrl())) {
                    mPath = media.getUrl();
                }
            } else {
                mPath = media.getPath();
            }
            if (!TextUtils.isEmpty(mPath)) {
                if (SdkVersionUtils.checkedAndroid_Q() && PictureMimeType.isContent(mPath)) {
                    videoView.setVideoURI(Uri.parse(mPath));
                } else {
                    videoView.setVideoPath(mPath);
                }
            }
            Utils.showView(iv_loading);
            Utils.hideView(iv_play);
            iv_play.setOnClickListener(view -> {
                videoView.start();
                Utils.hideView(iv_play);
            });
            // Only the page the pager reported as current starts on its own; neighbours prepared
            // off screen wait for setCurrentItem or the play button.
            if (mCurPosition == position) {
                videoView.start();
            }

        } else {
            final PhotoView imageView = contentView.findViewById(R.id.image_viewer);
            // A valid URL is loaded through ImageUtils, with the same placeholder passed for both
            // drawable arguments.
            if (URLUtil.isValidUrl(media.getUrl())) {
                ImageUtils.loadImage(imageView, media.getUrl(), R.drawable.picture_image_placeholder
                        , R.drawable.picture_image_placeholder);
                if (imageLongListener != null) {
                    // Future.get blocks, so the original-size download runs on a new thread; the
                    // local absolute path is then handed to the listener on the main thread, and
                    // failures are only logged.
                    imageView.setOnLongClickListener(view -> {
                        io.reactivex.Flowable.create((FlowableOnSubscribe<File>) emitter ->
                                emitter.onNext(Glide.with(MyApplication.getApplication())
                                        .downloadOnly()
                                        .load(media.getUrl())
                                        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                        .get()), BackpressureStrategy.BUFFER)
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(file -> imageLongListener.onImageLongClick(file.getAbsolutePath()),
                                        throwable -> Log.w("预览", "download failed", throwable));
                        return true;
                    });
                }
            } else {
                // Without a valid URL the local path is shown as a Uri, and a long press reports
                // that path as it is.
                imageView.setImageURI(Uri.parse(media.getPath()));
                if (imageLongListener != null) {
                    imageView.setOnLongClickListener(view -> {
                        imageLongListener.onImageLongClick(media.getPath());
                        return true;
                    });
                }
            }
            // A tap forwards to onActivityBackPressed only when a callback was given.
            imageView.setOnViewTapListener((v, x, y) -> {
                if (onBackPressed != null) {
                    onBackPressed.onActivityBackPressed();
                }
            });
        }
        // Attached here because the inflate above passed attachToRoot false.
        container.addView(contentView, 0);
        return contentView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = ((View) object);
        container.removeView(view);
        // Example: with 21 views cached, destroying position 3 removes entry 3 and leaves 20; with
        // 20 or fewer cached, the view stays for reuse.
        if (mCacheView.size() > MAX_CACHE_SIZE) {
            mCacheView.remove(position);
        }
        // A FrameLayout root is taken as a video page, so its playback is paused on the way out.
        if (object instanceof FrameLayout) {
            removeVideo(view);
        }
    }

    /**
     * Pauses instead of stopping, keeping the loaded source on the cached page; image pages have
     * no video_view and are left untouched.
     */
    private void removeVideo(View view) {
        Log.w("预览", "removeVideo:");
        if (view == null) {
            return;
        }
        VideoView videoView = view.findViewById(R.id.video_view);
        if (videoView != null) {
            videoView.pause();
            videoView.setMediaController(null);
        }
    }

    /**
     * Takes the pager's newly selected position. For example, selecting 4 pauses positions 3 and 5
     * if they are type 10036, then starts any video cached at 4 and records 4 for instantiateItem.
     * Position 0 skips the left check and the last position skips the right one.
     */
    public void setCurrentItem(int position) {
        Log.w("预览", "setCurrentItem:" + position);
        if (position >= 1 && data.get(position - 1).getType() == 10036) {
            View view = mCacheView.get(position - 1);
            removeVideo(view);
        }
        if (position < data.size() - 1 && data.get(position + 1).getType() == 10036) {
            View view = mCacheView.get(position + 1);
            removeVideo(view);
        }
        View v = mCacheView.get(position);
        playVideo(v);
        mCurPosition = position;
    }

    private void playVideo(View view) {
        if (view == null) {
            return;
        }
        VideoView videoView = view.findViewById(R.id.video_view);
        // An already playing video is left running rather than restarted.
        if (videoView != null && !videoView.isPlaying()) {
            videoView.start();
        }
        Log.w("预览", "playVideo:");
    }


    public interface OnImageLongClickListener {
        /**
         * Receives a local file path: the Glide-downloaded file for URL images or the media path
         * for local ones.
         */
        void onImageLongClick(String url);
    }

    /**
     * Set this before pages are instantiated, because the long-press handler is attached only
     * while a listener is present at bind time.
     */
    public void setImageLongListener(OnImageLongClickListener listener) {
        this.imageLongListener = listener;
    }
}
