/*
 * Helpers for local files. getPath turns a Uri into a readable file path, falling back to copying
 * the content into the app cache. Other helpers pick a free file name, sum file and folder sizes,
 * and format byte counts for display. All methods are static and share no state.
 */
package com.dralario.weilian.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;

public class FileUtils {

    /**
     * Uri 转为文件绝对路径；内容提供者没有路径时复制到缓存目录
     */
    public static String getPath(Context context, Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.externalstorage.documents".equals(uri.getAuthority())) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            // A document id such as "primary:Download/a.pdf" maps to external storage +
            // "/Download/a.pdf". Other volumes fall through to the query.
            if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        }
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex("_data");
                // _data is only used when it names a file that exists. Otherwise the display name
                // is kept as the name for the cached copy.
                if (data >= 0 && cursor.getString(data) != null && new File(cursor.getString(data)).exists()) {
                    return cursor.getString(data);
                }
                int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                name = display >= 0 ? cursor.getString(display) : null;
            }
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        File dir = new File(context.getCacheDir(), "files");
        dir.mkdirs();
        // new File(name).getName() drops any directory parts in the name, so the copy lands
        // directly in cache/files. A file already there with that name is overwritten.
        File file = new File(dir, new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        return file.getPath();
    }

    public static long getFileSize(File file) {
        // A null or missing file counts as 0 bytes.
        return file != null && file.exists() ? file.length() : 0;
    }

    /**
     * 重名时生成 name(1).ext、name(2).ext …
     */
    public static File renameFile(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        File result = file;
        // Each try builds on the original base, not the last try: "a.txt" becomes "a(1).txt", then
        // "a(2).txt". Names starting with a dot, like ".cfg", keep the whole name as base with no
        // extension.
        for (int i = 1; result.exists(); i++) {
            result = new File(file.getParentFile(), base + "(" + i + ")" + ext);
        }
        return result;
    }

    public static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null for a plain file or an unreadable folder. A file then yields its
        // own length and a folder yields 0.
        if (files == null) {
            return file.isFile() ? file.length() : 0;
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /**
     * 格式化大小：x.xxK / M / G
     */
    public static String getFormatSize(long size) {
        double kb = size / 1024d;
        // Sizes under 1024 stay in whole bytes: 500 gives "500B".
        if (kb < 1) {
            return size + "B";
        }
        String[] units = {"K", "M", "G", "T"};
        double value = kb;
        int i = 0;
        // Divides by 1024 per unit and stops at T. For example, 1536 bytes gives "1.50K" and
        // 1048576 bytes gives "1.00M".
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
