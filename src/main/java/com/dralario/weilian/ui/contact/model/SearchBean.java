/*
 * Holds one search hit: the matched message text, its time, the sender's id, avatar, nickname and
 * remark, and the search keyword. Every field is set once by the constructor and, with no setters,
 * is only read afterwards.
 */
package com.dralario.weilian.ui.contact.model;

/**
 * Des:搜索结果
 */
public class SearchBean {

    private long id;
    private String content;
    /**
     * yyyy-MM-dd HH:mm:ss
     */
    private String date;
    private int userId;
    private long msgId;
    private int type;
    private String keyword;
    private String headImg;
    private String nickName;
    private String remark;

    /**
     * Arguments follow the order in which the fields are declared. id and msgId are stored, but no
     * getter exposes them.
     */
    public SearchBean(long id, String content, String date, int userId, long msgId, int type,
                      String keyword, String headImg, String nickName, String remark) {
        this.id = id;
        this.content = content;
        this.date = date;
        this.userId = userId;
        this.msgId = msgId;
        this.type = type;
        this.keyword = keyword;
        this.headImg = headImg;
        this.nickName = nickName;
        this.remark = remark;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRemark() {
        return remark;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * type is handed back unchanged; this class gives no meaning to its values.
     */
    public int getType() {
        return type;
    }
}
