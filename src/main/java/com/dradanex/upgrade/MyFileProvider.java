/*
 * Sets a file's URI and MIME type on an Intent: a FileProvider content URI with read, and
 * optionally write, permission from Android N on, and a plain file URI before that.
 */
package com.dradanex.upgrade;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 给 Intent 设置文件 Uri（N 起经应用的 FileProvider：包名 + ".fileprovider"）
 */
public class MyFileProvider {

    public static void setIntentDataAndType(Context context, Intent intent, String type, File file, boolean writeAble) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared under the package name plus
            // ".fileprovider", or getUriForFile fails.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writeAble) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, type);
    }
}
