/*
 * Holds one row of the FILE_PATH table managed by FilePathDao: a nullable Long key, a local file
 * path, the id of the file message and an MD5 that the table indexes uniquely.
 */
package com.dralario.weilian.ui.chat.model;

/**
 * Des: 文件的本地路径（数据库，按md5查找）
 */
public class FilePath {

    /**
     * A Long rather than a long, so a new row can have a null id; the DAO then lets SQLite assign
     * one and writes it back after the insert.
     */
    private Long id;
    private String filePath;
    /**
     * 文件消息的id
     */
    private long fileId;
    private String md5;

    public FilePath(Long id, String filePath, long fileId, String md5) {
        this.id = id;
        this.filePath = filePath;
        this.fileId = fileId;
        this.md5 = md5;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public String toString() {
        return "FilePath{id=" + id + ", filePath='" + filePath + "', fileId=" + fileId + ", md5='" + md5 + "'}";
    }
}
