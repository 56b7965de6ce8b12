/*
 * A security password row kept in the local database, with its id, owning user, password kind and
 * the password string, persisted through SafePasswordDao.
 */
package com.dralario.weilian.ui.mine.model;

/**
 * Des: 本地安全密码（数据库）
 */
public class SafePassword {

    private Long id;
    private Long userId;
    /**
     * 0锁屏密码 1销毁密码
     */
    private int type;
    private String password;

    /**
     * Leaves id and userId null; the null id lets the table's AUTOINCREMENT key pick the id on
     * insert.
     */
    public SafePassword(int type, String password) {
        this.type = type;
        this.password = password;
    }

    /**
     * Full constructor, used by SafePasswordDao when it turns a cursor row back into an entity.
     */
    public SafePassword(Long id, Long userId, int type, String password) {
        this.id = id;
        this.userId = userId;
        this.type = type;
        this.password = password;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
