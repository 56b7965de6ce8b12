/*
 * Abstract callback receiving a file with its total length and progress.
 */
package com.dralario.weilian.net;

import java.io.File;

public abstract class FileUploadCallBack {
    public abstract void onLoading(File file, long totalLength, long progress);
}
