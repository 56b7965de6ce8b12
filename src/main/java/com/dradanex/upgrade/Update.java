/*
 * Decides, from a server UpdateResult, whether the update screen should be shown and whether an
 * earlier download can be reused. onNewVersion compares the result with the installed version and
 * with the version saved by VersionHelper, removes stale downloads, saves the new record, and
 * opens NewVersionActivity when UpdateHelper allows a reminder. onResume replays the saved
 * version, but only when the update is forced.
 */
package com.dradanex.upgrade;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

public class Update {
    /**
     * mActivity is used only to build the intent for a reused download; mContext is the
     * application context taken in the constructor.
     */
    private Activity mActivity;
    private static final String LOG_TAG = "Update";
    private Context mContext;

    /**
     * Returns false for a null result or one not newer than the installed app, and true otherwise,
     * whether or not the screen was shown.
     */
    public boolean onNewVersion(UpdateResult updateResult) {
        boolean isDownloadStarted = false;
        boolean isDownloadFinished = false;
        if (updateResult == null) {
            Log.w("升级", "updateResult == nul");
            // A null result overwrites the saved record with an empty one and id -1.
            VersionHelper.getInstance(mContext).saveNewVersion(new UpdateResult(), -1);
            return false;
        }

        if (!UpdateUtils.compareWithLocalVersion(mContext, updateResult.getLatestVersion())) {
            return false;
        }
        VersionHelper versionHelper = VersionHelper.getInstance(mContext);
        UpdateResult downloadVersion = versionHelper.getNewVersion();
        // A positive difference means the server offers a newer version than the one last
        // downloaded.
        int versionNameDiff = UpdateUtils.compareVersionName(updateResult.getLatestVersion(), downloadVersion.getLatestVersion());
        long downloadId = versionHelper.getDownloadId(downloadVersion);
        Log.d(LOG_TAG, "downloadId:" + downloadId);
        if (downloadId > 0) {
            // 已下载过
            if (versionNameDiff > 0
                    || updateResult.getUpdateForce() != downloadVersion.getUpdateForce()
                    || !TextUtils.equals(updateResult.getLatestVersion(), downloadVersion.getLatestVersion())) {
                // 更新的版本与上次下载的不一致
                Log.d(LOG_TAG, "newVersion:" + updateResult.getLatestVersion() + " is bigger than downloadVersion:" + downloadVersion.getLatestVersion());
                ((DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE)).remove(downloadId);
            } else if (versionNameDiff == 0) {
                int downloadStatus = queryDownloadStatus(mContext, downloadId);
                Log.d(LOG_TAG, "newVersion:" + updateResult.getLatestVersion() + " is download, downloadStatus:" + downloadStatus);
                // A running or finished download is kept. Any other status, including -1 for a
                // missing row, removes it. When the server version is older than the downloaded
                // one, neither branch runs and the download is left in place.
                if (downloadStatus == DownloadManager.STATUS_RUNNING) {
                    isDownloadStarted = true;
                } else if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                    isDownloadFinished = true;
                } else {
                    ((DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE)).remove(downloadId);
                }
            }
        }

        // Unless an existing download is reused, the saved record becomes the new version with no
        // download id.
        if (!isDownloadFinished && !isDownloadStarted) {
            versionHelper.saveNewVersion(updateResult, -1);
        }

        UpdateHelper updateHelper = UpdateHelper.getsInstance(mContext);
        boolean needUpdate = updateHelper.needRemindUpdate();
        Log.d(LOG_TAG, "needUpdate:" + needUpdate);
        if (needUpdate) {
            updateHelper.setRemindUpdate();
            Intent i;
            // A reused download is passed with its saved version and id, so the screen shows its
            // progress or installs its file.
            if (isDownloadFinished || isDownloadStarted) {
                i = NewVersionActivity.createIntent(mActivity, downloadVersion, downloadId);
            } else {
                i = NewVersionActivity.createIntent(mContext, updateResult);
            }
            // The flag is required because the activity is started from the application context,
            // not from an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(i);
        }
        return true;
    }


    public Update(Activity act) {
        this.mActivity = act;
        mContext = act.getApplicationContext();
    }

    /**
     * On resume only a saved version that is still newer than the installed app and marked forced
     * (1) brings the screen back.
     */
    public void onResume() {
        VersionHelper versionHelper = VersionHelper.getInstance(mContext);
        UpdateResult downloadVersion = versionHelper.getNewVersion();
        Log.d(LOG_TAG, "saved version:" + downloadVersion);
        if (UpdateUtils.compareWithLocalVersion(mContext, downloadVersion)) {
            if (downloadVersion.getUpdateForce() == 1) {
                onNewVersion(downloadVersion);
            }
        }
    }


    /**
     * Returns the DownloadManager status column for the id, or -1 when no row matches.
     */
    private static int queryDownloadStatus(Context context, long downloadId) {
        // 检测下载任务的状态
        DownloadManager.Query q = new DownloadManager.Query();
        q.setFilterById(downloadId);//筛选下载任务，传入任务ID，可变参数，根据id查询下载（支持多个查询）
        DownloadManager dfm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor c = null;
        int downloadStatus = -1;
        try {
            c = dfm.query(q);
            if (c != null && c.moveToFirst()) {
                //状态所在的列索引
                downloadStatus = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return downloadStatus;

    }
}
