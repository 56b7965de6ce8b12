/*
 * Maps the stored part of UserInfo to the USER_INFO table for greenDAO: id, token, nickname,
 * portrait, number, mobile, login status and the two security-lock settings. bindValues writes
 * parameters 1 to 9 in column order. readEntity builds or refills an entity from cursor columns
 * offset + 0 to offset + 8. updateKeyAfterInsert stores the new row id on the entity. Profile
 * fields such as remark, sex or birthday have no column, so they are never saved or restored here.
 */
package com.dralario.weilian.ui.mine.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dralario.weilian.ui.chat.model.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO".
*/
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 8 fix each column's place for cursor reads and statement bindings; only Id
         * is marked as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Token = new Property(1, String.class, "token", false, "TOKEN");
        public final static Property NickName = new Property(2, String.class, "nickName", false, "NICK_NAME");
        public final static Property Portrait = new Property(3, String.class, "portrait", false, "PORTRAIT");
        public final static Property Number = new Property(4, String.class, "number", false, "NUMBER");
        public final static Property Mobile = new Property(5, String.class, "mobile", false, "MOBILE");
        /**
         * The three int properties map to NOT NULL columns because the matching fields are
         * primitives.
         */
        public final static Property LoginStatus = new Property(6, int.class, "loginStatus", false, "LOGIN_STATUS");
        public final static Property HasSecurity = new Property(7, int.class, "hasSecurity", false, "HAS_SECURITY");
        public final static Property SecurityTime = new Property(8, int.class, "securityTime", false, "SECURITY_TIME");
    }

    public UserInfoDao(DaoConfig config) {
        super(config);
    }

    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; without it, creating a table that
        // already exists throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TOKEN\" TEXT," + // 1: token
                "\"NICK_NAME\" TEXT," + // 2: nickName
                "\"PORTRAIT\" TEXT," + // 3: portrait
                "\"NUMBER\" TEXT," + // 4: number
                "\"MOBILE\" TEXT," + // 5: mobile
                "\"LOGIN_STATUS\" INTEGER NOT NULL ," + // 6: loginStatus
                "\"HAS_SECURITY\" INTEGER NOT NULL ," + // 7: hasSecurity
                "\"SECURITY_TIME\" INTEGER NOT NULL );"); // 8: securityTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Clearing resets every parameter to NULL, so a null string skipped below is stored as
        // NULL instead of a value left over from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, letting AUTOINCREMENT assign the key on insert.
            stmt.bindLong(1, id);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }
 
        String portrait = entity.getPortrait();
        if (portrait != null) {
            stmt.bindString(4, portrait);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(5, number);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }
        // The int fields are bound unconditionally, so one that was never set is stored as 0.
        stmt.bindLong(7, entity.getLoginStatus());
        stmt.bindLong(8, entity.getHasSecurity());
        stmt.bindLong(9, entity.getSecurityTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // Android SQLiteStatement overload with identical bindings; keep both overloads in step
        // when the columns change.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }
 
        String portrait = entity.getPortrait();
        if (portrait != null) {
            stmt.bindString(4, portrait);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(5, number);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }
        stmt.bindLong(7, entity.getLoginStatus());
        stmt.bindLong(8, entity.getHasSecurity());
        stmt.bindLong(9, entity.getSecurityTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id becomes null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Passes the columns to the nine-argument constructor in Properties order. The isNull
        // guards turn NULL text into null, and the int columns are read directly because they are
        // NOT NULL.
        UserInfo entity = new UserInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // token
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // portrait
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // number
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mobile
            cursor.getInt(offset + 6), // loginStatus
            cursor.getInt(offset + 7), // hasSecurity
            cursor.getInt(offset + 8) // securityTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Refreshes an existing object in place. Only the nine stored fields are overwritten, so
        // profile-only fields such as remark keep their current values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPortrait(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMobile(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLoginStatus(cursor.getInt(offset + 6));
        entity.setHasSecurity(cursor.getInt(offset + 7));
        entity.setSecurityTime(cursor.getInt(offset + 8));
     }

    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // Example: if saving a new account with a null id yields rowId 5, the entity's id becomes
        // 5, so isEmpty on it then returns false.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserInfo entity) {
        // Accepts a null entity and returns null for it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        // False for a null id, meaning the entity has no stored key yet; a null entity throws
        // here, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows in-place update and refresh of UserInfo through this DAO.
        return true;
    }

}
