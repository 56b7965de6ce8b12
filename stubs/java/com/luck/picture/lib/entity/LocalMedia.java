// Stand-in for PictureSelector 2.x's LocalMedia: one chosen file, as the result Intent carries it.
package com.luck.picture.lib.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.net.URLConnection;

public class LocalMedia implements Serializable {
    private String path;
    private String realPath;
    private String compressPath;
    private String cutPath;
    private String mimeType;
    private boolean compressed;
    private boolean cut;

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public String getRealPath() { return realPath; }

    public void setRealPath(String realPath) { this.realPath = realPath; }

    public String getCompressPath() { return compressPath; }

    public void setCompressPath(String compressPath) { this.compressPath = compressPath; }

    public String getCutPath() { return cutPath; }

    public void setCutPath(String cutPath) { this.cutPath = cutPath; }

    /** As set, else guessed from the file name (the real picker always knows it). */
    public String getMimeType() {
        if (mimeType != null) return mimeType;
        String guess = path == null ? null : URLConnection.guessContentTypeFromName(path);
        return guess == null ? "" : guess;
    }

    public void setMimeType(String mimeType) { this.mimeType = mimeType; }

    public boolean isCompressed() { return compressed; }

    public void setCompressed(boolean compressed) { this.compressed = compressed; }

    public boolean isCut() { return cut; }

    public void setCut(boolean cut) { this.cut = cut; }

    /** The file to use: compressed, else cropped, else real, else the original path. */
    public String getNotEmptyPath() {
        if (compressed && !TextUtils.isEmpty(compressPath)) return compressPath;
        if (cut && !TextUtils.isEmpty(cutPath)) return cutPath;
        if (!TextUtils.isEmpty(realPath)) return realPath;
        return path;
    }

    @Override
    public String toString() {
        return "LocalMedia{path='" + path + "', mimeType='" + getMimeType() + "', compressPath='" + compressPath
                + "', cutPath='" + cutPath + "'}";
    }
}
