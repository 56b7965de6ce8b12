/*
 * Stores the latest update-check result and its download id in a private SharedPreferences file
 * named by CONFIG_STORE, and reads them back. One shared instance keeps the Context from the first
 * getInstance call. saveNewVersion writes the URL, force flag, version, description and download
 * id, and getNewVersion rebuilds an UpdateResult from the first four. Every typed getter and
 * setter opens the same store again on each call.
 */
package com.dradanex.upgrade;

import android.content.Context;
import android.content.SharedPreferences;

public class VersionHelper {

    private static final String CONFIG_STORE = "upgrade.conf";
    private static final int MODE_PRIVATE = Context.MODE_PRIVATE;
    private static final String KEY_VERSION = "version.version";
    private static final String KEY_DOWNLOAD_ID = "version.download_id";
    private static final String KEY_FORCE = "version.enabled";
    private static final String KEY_URL = "version.url";
    private static final String KEY_MESSAGE = "version.message";
    private static final String KEY_APP_TYPE = "version.app_type";

    private Context mContext;
    /**
     * Created lazily by getInstance and never replaced, so it holds the first Context it was given
     * for the life of the process.
     */
    private static VersionHelper sInstance;

    private VersionHelper(Context context) {
        mContext = context;
    }

    /**
     * Synchronized so that two threads cannot both see null and build separate instances. Later
     * calls return the first instance and ignore their own context argument.
     */
    public static synchronized VersionHelper getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new VersionHelper(context);
        }

        return sInstance;
    }

    /**
     * Null strings are stored as empty strings, so after any save getNewVersion's null defaults no
     * longer appear. Each field is committed by its own apply(), so the five writes are not one
     * atomic edit.
     */
    public void saveNewVersion(UpdateResult result, long downloadId) {
        setString(KEY_URL, result.getDownloadUrl() != null ? result.getDownloadUrl() : "");
        setInteger(KEY_FORCE, result.getUpdateForce());
        setString(KEY_VERSION, result.getLatestVersion() != null ? result.getLatestVersion() : "");
        setString(KEY_MESSAGE, result.getDesc() != null ? result.getDesc() : "");
        setLong(KEY_DOWNLOAD_ID, downloadId);
    }

    /**
     * Reads back the four keys saveNewVersion writes. Before any save, the strings come back null
     * and the force flag comes back 0.
     */
    public UpdateResult getNewVersion() {
        UpdateResult info = new UpdateResult();
        info.setDownloadUrl(getString(KEY_URL, null));
        info.setUpdateForce(getInteger(KEY_FORCE, 0));
        info.setLatestVersion(getString(KEY_VERSION, null));
        info.setDesc(getString(KEY_MESSAGE, null));
        return info;
    }

    public long getDownloadId(UpdateResult info) {
        // Returns -1 when no download id has been stored yet.
        return getLong(KEY_DOWNLOAD_ID, -1);
    }

    public long getLastDownloadId() {
        return getLong(KEY_DOWNLOAD_ID, -1);
    }

    public void setString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after this call already sees the new value.
        mContext.getSharedPreferences(CONFIG_STORE, MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        SharedPreferences pref = mContext.getSharedPreferences(CONFIG_STORE, MODE_PRIVATE);
        return pref.getString(key, defaultValue);
    }

    public void setLong(String key, Long value) {
        mContext.getSharedPreferences(CONFIG_STORE, MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public Long getLong(String key, long defaultValue) {
        SharedPreferences pref = mContext.getSharedPreferences(CONFIG_STORE, MODE_PRIVATE);
        return pref.getLong(key, defaultValue);
    }

    public Integer getInteger(String key, Integer defaultValue) {
        SharedPreferences pref = mContext.getSharedPreferences(CONFIG_STORE, MODE_PRIVATE);
        // The value must have been stored with putInt. SharedPreferences throws ClassCastException
        // when a key is read with a type other than the one it was written with.
        return pref.getInt(key, defaultValue);
    }

    public void setInteger(String key, int value) {
        mContext.getSharedPreferences(CONFIG_STORE, MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public Boolean getBoolean(String key, Boolean defaultValue) {
        SharedPreferences pref = mContext.getSharedPreferences(CONFIG_STORE, MODE_PRIVATE);
        return pref.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, Boolean value) {
        mContext.getSharedPreferences(CONFIG_STORE, MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public float getFloat(String key, float defaultValue) {
        SharedPreferences pref = mContext.getSharedPreferences(CONFIG_STORE, MODE_PRIVATE);
        return pref.getFloat(key, defaultValue);
    }

    public void setFloat(String key, float value) {
        mContext.getSharedPreferences(CONFIG_STORE, MODE_PRIVATE).edit().putFloat(key, value).apply();
    }
}
