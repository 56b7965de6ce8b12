/*
 * Describes a file sent in a chat message: a long id, name, size, suffix, remote URL, local path
 * and MD5. It moves between Android components as a Parcelable, writing all seven fields in a
 * fixed order that the Parcel constructor reads back in the same order.
 */
package com.dralario.weilian.ui.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Des: 文件消息的内容（content为其json）
 */
public class FileBean implements Parcelable {

    /**
     * 本地发送时间戳
     */
    private long id;
    private String fileName;
    /**
     * A long, so sizes above the int range keep their exact value through writeLong and readLong.
     */
    private long fileSize;
    /**
     * Has a setter but no getter; it still travels through the parcel.
     */
    private String fileSuffix;
    private String fileUrl;
    /**
     * The local path and the remote URL are separate fields and either may be null; writeString
     * and readString carry a null through the parcel as null.
     */
    private String filePath;
    private String md5;

    public FileBean() {
    }

    /**
     * Reads in write order: id, name, size, suffix, URL, path, MD5. The two longs sit at the first
     * and third positions, so reordering either side misreads every later value.
     */
    protected FileBean(Parcel in) {
        id = in.readLong();
        fileName = in.readString();
        fileSize = in.readLong();
        fileSuffix = in.readString();
        fileUrl = in.readString();
        filePath = in.readString();
        md5 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(fileName);
        dest.writeLong(fileSize);
        dest.writeString(fileSuffix);
        dest.writeString(fileUrl);
        dest.writeString(filePath);
        dest.writeString(md5);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileBean> CREATOR = new Creator<FileBean>() {
        @Override
        public FileBean createFromParcel(Parcel in) {
            return new FileBean(in);
        }

        @Override
        public FileBean[] newArray(int size) {
            return new FileBean[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileSuffix(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
