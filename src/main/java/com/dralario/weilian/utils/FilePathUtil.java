/*
 * Keeps one database row per file md5, mapping it to a local path and a file id, through the
 * FilePathDao of the app's DbController.
 */
package com.dralario.weilian.utils;

import com.dralario.weilian.MyApplication;
import com.dralario.weilian.ui.chat.model.FilePath;
import com.dralario.weilian.ui.chat.model.FilePathDao;

/**
 * 本地文件路径记录（按文件 md5）
 */
public class FilePathUtil {

    private static FilePathDao getDao() {
        return DbController.getInstance(MyApplication.getApplication()).getFilePathDao();
    }

    public static void save(String filePath, long fileId, String md5) {
        // Reusing the id of the row already stored for this md5 makes insertOrReplace overwrite
        // that row. With no match the id is null and a new row is added.
        FilePath old = getLocalFile(md5);
        getDao().insertOrReplace(new FilePath(old == null ? null : old.getId(), filePath, fileId, md5));
    }

    public static FilePath getLocalFile(String md5) {
        // limit(1) lets unique() return the first match, or null when none exists. A null md5
        // returns null without querying.
        return md5 == null ? null : getDao().queryBuilder().where(FilePathDao.Properties.Md5.eq(md5)).limit(1).unique();
    }
}
