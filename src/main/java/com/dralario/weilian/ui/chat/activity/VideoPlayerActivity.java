/*
 * Plays one video whose path, content URI or http(s) URL arrives in the launch intent, and for web
 * URLs offers sharing and saving to the device's Movies collection. playVideo packs the path into
 * the intent; initView reads it back, starts the VideoView at once and shows a loading image,
 * which onPrepared's info listener hides when the first frame renders. onPause records the
 * position and pauses playback, and onResume seeks back to it. Share and save first check storage
 * permissions. Saving downloads the body through Retrofit and RxJava and writes it into the
 * MediaStore in insertAndScanFile.
 */
package com.dralario.weilian.ui.chat.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dralario.weilian.R;
import com.dralario.weilian.base.BaseActivity;
import com.dralario.weilian.net.DownloadApiService;
import com.dralario.weilian.net.RetrofitUtils;
import com.dralario.weilian.utils.ResourceUtils;
import com.dralario.weilian.utils.ToastUtils;
import com.dralario.weilian.utils.Utils;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.List;

import okhttp3.ResponseBody;

public class VideoPlayerActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    /**
     * Intent extra key written by playVideo and read by initView; both sides must use the same
     * key.
     */
    private static final String EXTRA_URI = "extra_uri";

    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    /**
     * Bound to the iv_save view, but its click runs the share flow in clickShareVideo; the save
     * flow is attached to ivDownload.
     */
    @BindView(R.id.iv_save)
    ImageView ivShare;
    @BindView(R.id.iv_download)
    ImageView ivDownload;
    @BindView(R.id.iv_loading)
    ImageView ivLoading;
    private MediaController mMediaController;
    /**
     * Playback position in milliseconds, saved by onPause. The value -1 means there is nothing to
     * restore, and onResume sets it back to -1 after seeking.
     */
    private int mPositionWhenPaused = -1;
    private boolean mPlayingWhenPaused;
    private String videoPath;

    /**
     * From an Activity, the target is reused if it is already on top, or brought forward by
     * clearing the activities above it. Any other context has no task of its own, so NEW_TASK is
     * required to start an activity from it.
     */
    public static void playVideo(Context context, String videoPath) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(EXTRA_URI, videoPath);
        if (context instanceof Activity) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    protected boolean darkFont() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_player;
    }

    @Override
    protected void initView() {
        videoPath = getIntent().getStringExtra(EXTRA_URI);
        // A missing or empty extra closes the screen before any listener or view setup, so the
        // rest of this method can assume videoPath is non-empty.
        if (TextUtils.isEmpty(videoPath)) {
            finish();
            return;
        }
        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        mMediaController = new MediaController(this);
        videoView.setMediaController(mMediaController);
        if (SdkVersionUtils.checkedAndroid_Q() && PictureMimeType.isContent(videoPath)) {
            videoView.setVideoURI(Uri.parse(videoPath));
        } else {
            videoView.setVideoPath(videoPath);
        }
        // Playback starts straight away, so the play button is hidden and the loading image stays
        // up until rendering starts.
        videoView.start();
        ivPlay.setVisibility(View.GONE);
        Utils.showView(ivLoading);
        // Share and download only make sense for a web URL, because saveVideo downloads videoPath
        // and shareVideo sends it as a link. Local sources hide both buttons.
        if (URLUtil.isHttpUrl(videoPath) || URLUtil.isHttpsUrl(videoPath)) {
            Utils.showView(ivShare, ivDownload);
        } else {
            Utils.hideView(ivShare, ivDownload);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // onDestroy nulls ivPlay, so a late completion callback must not touch it.
        if (ivPlay != null) {
            ivPlay.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected int setStatusBarColorInt() {
        return Color.TRANSPARENT;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Hide the loading indicator once the first video frame is rendered
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                videoView.setBackgroundColor(0x00000000);
                Utils.hideView(ivLoading);
                return true;
            }
            return false;
        });
    }

    /**
     * 继续播放
     */
    @Override
    public void onResume() {
        // Only a position saved by onPause is restored. The first resume after launch sees -1 and
        // skips the seek.
        if (mPositionWhenPaused >= 0) {
            videoView.seekTo(mPositionWhenPaused);
            mPositionWhenPaused = -1;
            if (mPlayingWhenPaused) {
                videoView.start();
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // The position is read before playback is paused.
        mPositionWhenPaused = videoView.getCurrentPosition();
        mPlayingWhenPaused = videoView.isPlaying();
        videoView.pause();
        super.onPause();
    }

    @OnClick(R.id.iv_play)
    public void play() {
        videoView.start();
        ivPlay.setVisibility(View.GONE);
    }


    @OnClick(R.id.iv_save)
    public void clickShareVideo() {
        String[] pStorage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Both storage permissions must be held. If they are not, they are requested and the share
        // runs only from the granted callback; a denial calls onAction, which does nothing.
        if (!AndPermission.hasPermissions(this, pStorage)) {
            AndPermission.with(this)
                    .runtime().permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onGranted(permissions -> shareVideo())
                    .onDenied(VideoPlayerActivity::onAction)
                    .start();
        } else {
            shareVideo();
        }
    }

    @OnClick(R.id.iv_download)
    public void clickSaveVideo() {
        String[] pStorage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!AndPermission.hasPermissions(this, pStorage)) {
            AndPermission.with(this)
                    .runtime().permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onGranted(permissions -> saveVideo())
                    .onDenied(VideoPlayerActivity::onAction)
                    .start();
        } else {
            saveVideo();
        }
    }

    /**
     * Denial handler for both permission requests. It takes no action, so a refused request leaves
     * the screen as it was.
     */
    private static void onAction(List<String> permissions) {
    }

    private void saveVideo() {
        RetrofitUtils.getInstance()
                .create(DownloadApiService.class)
                .downloadFile("bytes=0-", videoPath)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnNext(responseBody -> insertAndScanFile(responseBody.byteStream()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w(TAG, "onError");
                        ToastUtils.showCenter(R.string.video_download_fail);
                    }

                    @Override
                    public void onComplete() {
                        Log.w(TAG, "onComplete");
                        ToastUtils.showCenter(R.string.video_download_success);
                    }
                });
    }


    private void insertAndScanFile(final InputStream inputStream) {
        StringBuilder fileName = new StringBuilder();
        // The saved name is the current time in milliseconds plus the extension of videoPath's
        // path, or mp4 when it has none. For example, time 123 and a path ending in clip.mp4 give 123.mp4.
        String extension = MimeTypeMap.getFileExtensionFromUrl(videoPath);
        fileName.append(System.currentTimeMillis()).append('.').append(TextUtils.isEmpty(extension) ? "mp4" : extension);
        Log.w(TAG, "下载视频" + fileName.toString());
        Log.w(TAG, "下载视频" + getMimeType(fileName.toString()));
        // 设置保存参数到ContentValues中
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, fileName.toString());
        contentValues.put(MediaStore.Video.Media.MIME_TYPE, getMimeType(fileName.toString()));
        // From Android Q onward, RELATIVE_PATH places the file under Movies. Older versions need
        // the absolute DATA path under external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
        } else {
            contentValues.put(MediaStore.Video.VideoColumns.DATA, Environment.getExternalStorageDirectory().getPath() +
                    File.separator + Environment.DIRECTORY_MOVIES + File.separator + fileName.toString());
        }

        // 获取insert返回的uri
        ContentResolver contentResolver = getContentResolver();
        Uri contentUri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
        // A null URI means the MediaStore did not create the row, so nothing is written and the
        // save ends with an error.
        if (null == contentUri) {
            throw new IllegalStateException("MediaStore insert returned null");
        }

        OutputStream outputStream = null;
        try {
            outputStream = contentResolver.openOutputStream(contentUri);
            // FileUtils.copy exists only from Android Q, so older versions copy by hand in
            // 2048-byte chunks until read returns -1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                FileUtils.copy(inputStream, outputStream);
            } else {
                byte[] buf = new byte[2048];
                int len;
                while ((len = inputStream.read(buf)) != -1) {
                    outputStream.write(buf, 0, len);
                }
            }

            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            contentResolver.delete(contentUri, null, null);
            throw new RuntimeException(e);
        } finally {
            // The finally block closes the output again, and the input, so that both are also
            // released when the copy throws. An IOException from closing is only printed, with no toast.
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Looks up the type by the file name's extension in the JDK's file name map. It returns null
     * for an extension the map does not know, and that null is what goes into MIME_TYPE.
     */
    public static String getMimeType(String filename) {
        FileNameMap filenameMap = URLConnection.getFileNameMap();
        String contentType = filenameMap.getContentTypeFor(filename);
        return contentType;
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy. Callbacks that can arrive later must null-check these
        // fields, as onCompletion does for ivPlay.
        mMediaController = null;
        videoView = null;
        ivPlay = null;
        super.onDestroy();
    }

    private void shareVideo() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The video's web address is shared as text: this point is reached only for http(s)
        // sources because the share button is hidden otherwise, and no file is there to stream.
        sendIntent.putExtra(Intent.EXTRA_TEXT, videoPath);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent,
                ResourceUtils.getString(R.string.title_setting_item_share)));
    }
}
