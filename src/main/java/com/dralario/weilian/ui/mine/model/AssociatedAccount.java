/*
 * Holds one link between a user and another user, as a database row. The boxed Long fields allow
 * null, which the DAO writes as SQL NULL.
 */
package com.dralario.weilian.ui.mine.model;

/**
 * Des: 关联账号（数据库）
 */
public class AssociatedAccount {

    /**
     * Null until inserted; the DAO then sets it to the new row id.
     */
    private Long id;
    private Long userId;
    private Long otherUserId;

    public AssociatedAccount(Long id, Long userId, Long otherUserId) {
        this.id = id;
        this.userId = userId;
        this.otherUserId = otherUserId;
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

    public Long getOtherUserId() {
        return otherUserId;
    }

    public void setOtherUserId(Long otherUserId) {
        this.otherUserId = otherUserId;
    }
}
