/*
 * Shows a new-version screen and drives an APK download for it through the system DownloadManager,
 * then hands the finished file to the package installer. onCreate reads the UpdateResult from the
 * intent and, if a download id is also given, restores its progress and starts watching it if it
 * is still running. A tap on the update button first passes the Android 8.0 install-permission
 * check, then onUpdateClick installs an already-downloaded file or calls startDownload. The inner
 * DownloadObserver shares downloadId, mProgressBar and btnUpgrade with the activity and keeps them
 * in step with the download until onDestroy unregisters it.
 */
package com.dradanex.upgrade;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.io.File;

/**
 * 版本更新界面
 */
public class NewVersionActivity extends Activity implements View.OnClickListener {
    /**
     * Extra keys read by onCreate; PREF_KEY_APK_DOWNLOAD_ID is also written by UpdateUtils and
     * read by UpdateCompleteReceiver to match the completion broadcast to the current download.
     */
    public static final String INTENT_EXTRA_APP_VERSION = "intent.extra.app_version";
    public static final String INTENT_EXTRA_APK_DOWNLOAD_ID = "intent.extra.apk_download_id";
    public static final String PREF_KEY_APK_DOWNLOAD_ID = "pref.apk_download_id";
    /**
     * Request codes that tell apart the runtime-permission result and the return from the
     * unknown-sources settings screen.
     */
    private static final int RQ_INSTALL_PERMISSION = 1111;
    private static final int GET_UNKNOWN_APP_SOURCES = 2222;

    private UpdateResult mAppVersion;
    /**
     * Holds -1 until set from the intent extra or by startDownload; onUpdateClick and
     * DownloadObserver both query the DownloadManager with this value.
     */
    private long downloadId = -1;

    private Button btnUpgrade;
    private ProgressBar mProgressBar;

    /**
     * Stays null unless a running download is being watched; startDownload checks it so one
     * observer is never registered twice.
     */
    private DownloadObserver mDownloadObserver;

    public static Intent createIntent(Context context, UpdateResult version) {
        Intent intent = new Intent(context, NewVersionActivity.class);
        intent.putExtra(INTENT_EXTRA_APP_VERSION, version);
        return intent;
    }

    /**
     * Used when a download already exists, so the screen can show its progress or install its file
     * instead of starting a new one.
     */
    public static Intent createIntent(Context context, UpdateResult version, long downloadId) {
        Intent intent = new Intent(context, NewVersionActivity.class);
        intent.putExtra(INTENT_EXTRA_APP_VERSION, version);
        intent.putExtra(INTENT_EXTRA_APK_DOWNLOAD_ID, downloadId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without a version nothing on this screen can be filled in, so the activity closes before
        // inflating any layout.
        mAppVersion = intent.getParcelableExtra(INTENT_EXTRA_APP_VERSION);
        if (mAppVersion == null) {
            finish();
            return;
        }
        if (intent.hasExtra(INTENT_EXTRA_APK_DOWNLOAD_ID)) {
            downloadId = intent.getLongExtra(INTENT_EXTRA_APK_DOWNLOAD_ID, -1);
        }
        setContentView(R.layout.activity_update_new_version);
        TextView newVersionDesc = (TextView) findViewById(R.id.tv_new_version_desc);
        Button btnIgnore = (Button) findViewById(R.id.btn_ignore);
        btnUpgrade = (Button) findViewById(R.id.btn_update);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        newVersionDesc.setText(mAppVersion.getDesc());
        btnUpgrade.setOnClickListener(this);
        btnIgnore.setOnClickListener(this);

        // With no valid download URL the update button is hidden, leaving only the ignore button,
        // if the version is not forced.
        if (!URLUtil.isValidUrl(mAppVersion.getDownloadUrl())) {
            btnUpgrade.setVisibility(View.GONE);
        }
        //强制升级，不允许取消
        setFinishOnTouchOutside(false);
        Log.w("版本升级","强制升级"+mAppVersion.getUpdateForce());
        // A value of 1 hides the ignore button; together with onBackPressed and the outside-touch
        // setting, the user has no way to dismiss the screen.
        if (mAppVersion.getUpdateForce() == 1) {
            btnIgnore.setVisibility(View.GONE);
        } else {
            btnIgnore.setVisibility(View.VISIBLE);
        }

        // Only a positive id handed in through createIntent is looked up; the default -1 skips
        // this block.
        if (downloadId > 0) {
            DownloadManager.Query q = new DownloadManager.Query();
            q.setFilterById(downloadId);//筛选下载任务，传入任务ID，可变参数
            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            if (downloadManager != null) {
                Cursor c = downloadManager.query(q);
                try {
                    if (c.moveToFirst()) {
                        long downloaded = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        long total = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        // Long math keeps downloaded * 100 from overflowing; an unknown total of 0
                        // or less shows 0. For example, 3,000,000 of 12,000,000 bytes gives 25.
                        int progress = total > 0 ? (int) (downloaded * 100 / total) : 0;
                        mProgressBar.setProgress(progress);
                        int downloadStatus = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        // Only a running download locks the button and gets an observer; for any
                        // other status the button stays enabled, so a tap re-runs onUpdateClick.
                        if (downloadStatus == DownloadManager.STATUS_RUNNING) {
                            btnUpgrade.setEnabled(false);
                            btnUpgrade.setText(R.string.new_version_updating);
                            // The observer is registered with descendants included, so it fires
                            // for changes to any of this app's downloads, and onChange narrows the
                            // query to downloadId.
                            Uri uri = Uri.parse("content://downloads/my_downloads");
                            mDownloadObserver = new DownloadObserver(new Handler());
                            getContentResolver().registerContentObserver(uri, true, mDownloadObserver);
                        }
                    }
                } finally {
                    c.close();
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The inner observer keeps a reference to this activity and its views, so it is
        // unregistered here to stop callbacks after the screen is gone.
        if (mDownloadObserver != null) {
            getContentResolver().unregisterContentObserver(mDownloadObserver);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With a forced update the back key does nothing, because super is skipped.
        if (mAppVersion.getUpdateForce() != 1) {//1 强制更新，不允许返回
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_update) {
            checkOPermission();
        } else if (v.getId() == R.id.btn_ignore) {
            finish();
        }
    }

    //Android 8.0 未知来源应用安装
    private void checkOPermission() {
        // From Android 8.0 on, installing an APK needs canRequestPackageInstalls; older versions
        // go straight to onUpdateClick.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !getPackageManager().canRequestPackageInstalls()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, RQ_INSTALL_PERMISSION);
        } else {
            onUpdateClick();
        }
    }

    private void onUpdateClick() {
        // A file comes back only when the download with this id finished successfully and its file
        // still exists; otherwise a new download is started.
        File downloadedFile = UpdateUtils.getValidDownloadedFile(getApplicationContext(), downloadId);
        if(downloadedFile == null || !downloadedFile.exists()) {
            startDownload();
        } else {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The downloaded APK is attached with the package-archive MIME type so the system
            // opens its installer.
            MyFileProvider.setIntentDataAndType(this,i,"application/vnd.android.package-archive",downloadedFile,true);
            startActivity(i);
        }
    }

    private void startDownload() {
        Uri uri = Uri.parse(mAppVersion.getDownloadUrl());
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setMimeType("application/vnd.android.package-archive");
        request.setShowRunningNotification(true);
        File downloadDir = null;
        String state = Environment.getExternalStorageState();
        // The file name includes the version, so each version gets its own file in the chosen
        // directory.
        String filename ="QMT" + mAppVersion.getLatestVersion() + ".apk";
        // The directory is chosen in this order: external cache, then the app's external Downloads
        // directory, then internal cache when external storage is not mounted or has no directory.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            //优先使用外部缓存目录
            downloadDir = getExternalCacheDir();
            if(downloadDir == null) {
                //获取SD卡应用程序的下载目录，不需要SD卡读取权限
                downloadDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            }
        }
        if(downloadDir == null) {
            downloadDir  = getCacheDir();
        }
        File destinationFile = new File(downloadDir, filename);
        // A leftover file from an earlier download of the same version is deleted before the new
        // request is pointed at the same path.
        if(destinationFile.exists()) {
            destinationFile.delete();
        }
        request.setDestinationUri(Uri.fromFile(destinationFile));
        request.setVisibleInDownloadsUi(true);
        request.setTitle(getPackageName());
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // 删除最后一个下载请求
        VersionHelper versionHelper = VersionHelper.getInstance(getApplicationContext());
        // Any previous download recorded by VersionHelper is removed from the DownloadManager
        // first, so only one update download is tracked at a time.
        long lastDownloadId = versionHelper.getLastDownloadId();
        if(lastDownloadId > 0) {
            downloadManager.remove(lastDownloadId);
        }
        // The new id goes into the field so onUpdateClick and DownloadObserver follow this
        // download from now on.
        downloadId = downloadManager.enqueue(request);
        // 保存最新的下载请求
        versionHelper.saveNewVersion(mAppVersion, downloadId);
        versionHelper.setLong(PREF_KEY_APK_DOWNLOAD_ID, downloadId);
        // 禁用按钮
        btnUpgrade.setEnabled(false);
        btnUpgrade.setText(R.string.new_version_updating);
        Uri otherUri = Uri.parse("content://downloads/my_downloads");
        // If onCreate already registered an observer for a running download, it is reused rather
        // than registered again.
        if (mDownloadObserver == null) {
            mDownloadObserver = new DownloadObserver(new Handler());
            getContentResolver().registerContentObserver(otherUri, true, mDownloadObserver);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant is accepted only for RQ_INSTALL_PERMISSION with a non-empty result. Any other
        // outcome opens the unknown-app-sources settings screen, and onActivityResult checks again
        // on return.
        if(requestCode == RQ_INSTALL_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onUpdateClick();
        } else {
            Intent settingsIntent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            startActivityForResult(settingsIntent, GET_UNKNOWN_APP_SOURCES);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GET_UNKNOWN_APP_SOURCES) {
            // After the settings screen the permission is checked again: if granted the update
            // proceeds, otherwise a toast explains why nothing happens. Below Android 8.0 neither
            // branch runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && getPackageManager().canRequestPackageInstalls()) {
                onUpdateClick();
            } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && !getPackageManager().canRequestPackageInstalls()) {
                Toast.makeText(getApplication(), R.string.no_permission_install, Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * An inner class, so it reads the activity's current downloadId and updates its progress bar
     * and button. Its Handler is created on the main thread in onCreate or startDownload.
     */
    public class DownloadObserver extends ContentObserver {

        public DownloadObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Log.d("DownloadObserver", "Download " + uri + " updated");
            DownloadManager.Query q = new DownloadManager.Query();
            q.setFilterById(downloadId);//筛选下载任务，传入任务ID，可变参数
            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            if (downloadManager != null) {
                Cursor c = downloadManager.query(q);
                if (c.moveToFirst()) {
                    //已经下载的字节数
                    int downloaded = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    //总需下载的字节数
                    int total = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    //任务状态
                    //正在下载，等待连接，等待wifi，下载成功，下载失败。。。
                    final int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    // An unknown size of 0 or less becomes 1 only to avoid dividing by zero.
                    if(total <= 0) {
                        total = 1;
                    }
                    c.close();
                    // Float math keeps downloaded * 100 from overflowing an int; for example,
                    // 6,000,000 of 12,000,000 bytes gives 50.
                    final int progress = (int) (((float) downloaded * 100) / total);
                    Log.w("更新", "下载进度：" + "downloaded," + downloaded + ";total:" + total + ";progress:" + progress + ";status:" + status);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgressBar.setProgress(progress);

                            // The button is re-enabled once the download reaches 100 or fails, so
                            // a tap either installs the file or starts a new download through
                            // onUpdateClick.
                            if (progress >= 100 || status == DownloadManager.STATUS_FAILED) {
                                btnUpgrade.setEnabled(true);
                                btnUpgrade.setText(R.string.new_version_update);
                            }
                        }
                    });
                } else {
                    // No row means the download no longer exists, so the button is reset so the
                    // user can start again.
                    c.close();
                    btnUpgrade.setEnabled(true);
                    btnUpgrade.setText(R.string.new_version_update);
                }
            }
        }
    }
}
