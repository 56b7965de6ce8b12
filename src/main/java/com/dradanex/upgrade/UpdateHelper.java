/*
 * Keeps the timestamps and skipped version that decide whether the update screen may be shown
 * again, stored as preferences through VersionHelper. Update calls needRemindUpdate before showing
 * the screen and setRemindUpdate right after.
 */
package com.dradanex.upgrade;

import android.content.Context;

public class UpdateHelper {
    private static final String KEY_LAST_UPDATE_REMIND_DATE = "update.last_update_remind_date";
    private static final String KEY_LAST_USER_SKIPED_DATE = "update.last_user_skiped_date";
    private static final String KEY_LAST_USER_SKIPED_VERSION = "update.last_user_skiped_version";
    /**
     * 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms.
     */
    private static final long REMIND_DAT_INTERVAL = 259200000;// 三天

    private Context mContext;

    /**
     * The singleton keeps whichever context it is first created with; Update passes the
     * application context.
     */
    private static UpdateHelper sInstance;

    public static synchronized UpdateHelper getsInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UpdateHelper(context);
        }
        return sInstance;
    }

    private UpdateHelper(Context context) {
        mContext = context;
    }

    public void setRemindUpdate(){
        long now = System.currentTimeMillis();
        VersionHelper.getInstance(mContext).setLong(KEY_LAST_UPDATE_REMIND_DATE, now);
    }

    public void setUserSkiped(String version) {
        long now = System.currentTimeMillis();
        VersionHelper.getInstance(mContext).setLong(KEY_LAST_USER_SKIPED_DATE, now);
        VersionHelper.getInstance(mContext).setString(KEY_LAST_USER_SKIPED_VERSION, version);
    }

    /**
     * 不想升级的，三天内不提示
     */
    public boolean needRemindUpdate() {
        VersionHelper versionHelper = VersionHelper.getInstance(mContext);
        long now = System.currentTimeMillis();
        long lastUpdateDate = versionHelper.getLong(KEY_LAST_UPDATE_REMIND_DATE, 0);
        String latestVersion = VersionHelper.getInstance(mContext).getNewVersion().getLatestVersion();
        String lastUserSkipedVersion = versionHelper.getString(KEY_LAST_USER_SKIPED_VERSION, null);
        // A saved latest version that is newer than the skipped one, or any saved version when
        // nothing was skipped, is always shown.
        if (latestVersion != null && (lastUserSkipedVersion == null || UpdateUtils.compareVersionName(latestVersion, lastUserSkipedVersion) > 0)) {
            return true;
        }
        // Otherwise the screen returns only if the skipped version is still newer than the
        // installed app and more than three days have passed since the last reminder.
        return UpdateUtils.compareWithLocalVersion(mContext, lastUserSkipedVersion) && now - lastUpdateDate > REMIND_DAT_INTERVAL;
    }

}
