/*
 * Group system message with its own code, a data part and text content.
 */
package com.dralario.weilian.ui.chat.model;

/**
 * Des: 群系统消息（websocket 10006-10012）
 */
public class SystemMessage {

    private int code;
    private DataBean data;
    private String content;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getContent() {
        return content;
    }

    /**
     * Holds both a single userId and an array of userIds, both read-only.
     */
    public static class DataBean {
        private int userId;
        private int[] userIds;

        public int getUserId() {
            return userId;
        }

        public int[] getUserIds() {
            return userIds;
        }
    }
}
