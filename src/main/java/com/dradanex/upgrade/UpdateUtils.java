/*
 * Shared helpers for version comparison and DownloadManager access. VersionStringComparator orders
 * version names segment by segment; compareWithLocalVersion uses it to test a version against the
 * installed app. srtartDownload enqueues an APK download and records its id the same way
 * NewVersionActivity does. getDownloadedUri and getValidDownloadedFile turn a download id into a
 * file only after a successful download.
 */
package com.dradanex.upgrade;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.Comparator;

public class UpdateUtils {
    /**
     * Null ranks below any string, and two nulls are equal.
     */
    private static class VersionStringComparator implements Comparator<String> {

        @Override
        public int compare(String versionLeft, String versionRight) {

            if (versionLeft == null && versionRight == null) {
                return 0;
            }
            if (versionLeft == null) {
                return -1;
            }
            if (versionRight == null) {
                return 1;
            }

            // Splitting on runs of non-alphanumeric characters makes "1.10" become ["1", "10"], so
            // 1.10 ranks above 1.9 numerically.
            String[] left = versionLeft.split("[^a-zA-Z0-9]+");
            String[] right = versionRight.split("[^a-zA-Z0-9]+");
            int minLen = Math.min(left.length, right.length);
            // The loop runs one step past the shorter array so the length checks decide ties. For
            // "1.2" against "1.2.1", the first two segments match, then i = 2 equals left.length
            // but not right.length, giving -1.
            for (int i = 0; i <= minLen; i++) {

                if (i == left.length) {
                    return i == right.length ? 0 : -1;
                } else if (i == right.length) {
                    return 1;
                }

                // 非数字的段按最大值处理，再按字符串比较
                int leftVersion = Integer.MAX_VALUE, rightVersion = Integer.MAX_VALUE;
                try {
                    leftVersion = Integer.parseInt(left[i]);
                } catch (Exception e) {

                }
                try {
                    rightVersion = Integer.parseInt(right[i]);
                } catch (Exception e) {

                }
                if (leftVersion != rightVersion) {
                    return leftVersion - rightVersion;
                } else {
                    int stringCompare = left[i].compareTo(right[i]);
                    if (stringCompare != 0) {
                        return stringCompare;
                    }
                }

            }
            return 0;
        }
    }

    /**
     * A null result counts as not newer.
     */
    public static boolean compareWithLocalVersion(Context context, UpdateResult updateResult) {
        if(updateResult == null) {
            return false;
        }
        return compareWithLocalVersion(context, updateResult.getLatestVersion());
    }

    public static boolean compareWithLocalVersion(Context context, String latestVersionName) {
        // An empty name is never newer. If the installed version name cannot be read, any
        // non-empty name counts as newer.
        if (TextUtils.isEmpty(latestVersionName)) {
            return false;
        }
        String localVersion = null;
        try {
            localVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
        if (TextUtils.isEmpty(localVersion)) {
            return true;
        }

        return UpdateUtils.compareVersionName(latestVersionName, localVersion) > 0;
    }

    /**
     * @return >0 if a > b, 0 if a == b, <0 if a < b.
     */
    public static int compareVersionName(String versionA, String versionB) {
        return new VersionStringComparator().compare(versionA, versionB);
    }

    /**
     * Works like NewVersionActivity.startDownload, but hides the download from the Downloads UI
     * and updates no screen. It still removes the previous download and stores the new id under
     * both VersionHelper keys.
     */
    public static void srtartDownload(Context context, UpdateResult updateResult) {
        Uri uri = Uri.parse(updateResult.getDownloadUrl());
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setMimeType("application/vnd.android.package-archive");
        request.setShowRunningNotification(true);
        File downloadDir = null;
        String state = Environment.getExternalStorageState();
        String filename = "QMT" + updateResult.getLatestVersion() + ".apk";
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            downloadDir = context.getExternalCacheDir();
            if(downloadDir == null) {
                downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            }
        }
        if(downloadDir == null) {
            downloadDir  = context.getCacheDir();
        }
        File destinationFile = new File(downloadDir, filename);
        if(destinationFile.exists()) {
            destinationFile.delete();
        }
        request.setDestinationUri(Uri.fromFile(destinationFile));
        request.setVisibleInDownloadsUi(false);
        request.setTitle(context.getPackageName());
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        VersionHelper versionHelper = VersionHelper.getInstance(context.getApplicationContext());
        long lastDownloadId = versionHelper.getLastDownloadId();
        if(lastDownloadId > 0) {
            // 取消掉上次的下载
            downloadManager.remove(lastDownloadId);
        }
        long downloadId = downloadManager.enqueue(request);
        // 保存最新的下载请求
        VersionHelper.getInstance(context.getApplicationContext()).saveNewVersion(updateResult, downloadId);
        VersionHelper.getInstance(context.getApplicationContext()).setLong(NewVersionActivity.PREF_KEY_APK_DOWNLOAD_ID, downloadId);
    }


    /**
     * Returns null unless the download succeeded and the file at its local URI still exists.
     */
    public static File getValidDownloadedFile(Context context, long downloadId) {
        Uri uri = UpdateUtils.getDownloadedUri(context, downloadId);
        if (uri != null) {
            File downLoadedFile = new File(uri.getPath());
            if(downLoadedFile.exists()) {
                return downLoadedFile;
            }
        }
        return null;
    }

    /**
     * The local URI is returned only when the status is STATUS_SUCCESSFUL; a running, failed or
     * missing download gives null.
     */
    public static Uri getDownloadedUri(Context context, long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query();
        // 下载请求过滤
        query.setFilterById(downloadId);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = null;
        Uri result = null;
        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                // 获取下载的状态
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    result = Uri.parse(uri);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
    
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
