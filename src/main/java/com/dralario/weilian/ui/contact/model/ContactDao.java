/*
 * Maps Contact to the SQLite table CONTACT through greenDAO's AbstractDao, keyed by the nullable
 * Long indexId stored in the _id column. Properties gives each column an ordinal. That ordinal is
 * its cursor offset from the entity's first column, and the ordinal plus one is its statement
 * parameter index, so createTable, bindValues and readEntity all depend on the same column order.
 * On insert, a null indexId lets SQLite assign the id, and updateKeyAfterInsert writes it back
 * into the entity. Only ten Contact fields have columns; the rest are neither written nor read
 * here.
 */
package com.dralario.weilian.ui.contact.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dralario.weilian.ui.chat.model.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONTACT".
*/
public class ContactDao extends AbstractDao<Contact, Long> {

    public static final String TABLENAME = "CONTACT";

    /**
     * Properties of entity Contact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks the primary key. Ordinals here must match the column positions in
         * createTable and the indexes used in bindValues and readEntity.
         */
        public final static Property IndexId = new Property(0, Long.class, "indexId", true, "_id");
        public final static Property Id = new Property(1, int.class, "id", false, "ID");
        public final static Property RoleType = new Property(2, int.class, "roleType", false, "ROLE_TYPE");
        public final static Property IsOnline = new Property(3, int.class, "isOnline", false, "IS_ONLINE");
        public final static Property NickName = new Property(4, String.class, "nickName", false, "NICK_NAME");
        public final static Property Remark = new Property(5, String.class, "remark", false, "REMARK");
        public final static Property OnlineTimeStr = new Property(6, String.class, "onlineTimeStr", false, "ONLINE_TIME_STR");
        public final static Property HeadImg = new Property(7, String.class, "headImg", false, "HEAD_IMG");
        public final static Property Letter = new Property(8, String.class, "letter", false, "LETTER");
        public final static Property UserId = new Property(9, int.class, "userId", false, "USER_ID");
    }

    public ContactDao(DaoConfig config) {
        super(config);
    }
    
    public ContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is set, the same prefix guards both the table and its index, so calling
        // this on a schema that already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The int columns and LETTER are NOT NULL, while the name, remark, time and image text
        // columns accept NULL, matching the null checks in bindValues and readEntity. The unique
        // index on ID and USER_ID makes SQLite reject a second row with the same pair unless the
        // insert uses a replace conflict rule.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: indexId
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"ROLE_TYPE\" INTEGER NOT NULL ," + // 2: roleType
                "\"IS_ONLINE\" INTEGER NOT NULL ," + // 3: isOnline
                "\"NICK_NAME\" TEXT," + // 4: nickName
                "\"REMARK\" TEXT," + // 5: remark
                "\"ONLINE_TIME_STR\" TEXT," + // 6: onlineTimeStr
                "\"HEAD_IMG\" TEXT," + // 7: headImg
                "\"LETTER\" TEXT NOT NULL ," + // 8: letter
                "\"USER_ID\" INTEGER NOT NULL );"); // 9: userId
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CONTACT_ID_USER_ID ON \"CONTACT\"" +
                " (\"ID\" ASC,\"USER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table in SQLite also removes its unique index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Contact entity) {
        // A statement may be reused for another entity, so clearing it first makes every parameter
        // skipped below bind as NULL instead of keeping the earlier entity's value.
        stmt.clearBindings();
 
        Long indexId = entity.getIndexId();
        // An unbound key is NULL, and for an INTEGER PRIMARY KEY that makes SQLite choose the next
        // row id.
        if (indexId != null) {
            stmt.bindLong(1, indexId);
        }
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getRoleType());
        stmt.bindLong(4, entity.getIsOnline());
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }
 
        String onlineTimeStr = entity.getOnlineTimeStr();
        if (onlineTimeStr != null) {
            stmt.bindString(7, onlineTimeStr);
        }
 
        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(8, headImg);
        }
        // Binds getLetter(), so when the letter field is empty the display name is stored in its
        // place.
        stmt.bindString(9, entity.getLetter());
        stmt.bindLong(10, entity.getUserId());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Contact entity) {
        // Holds the same bindings as the DatabaseStatement overload, for a raw SQLiteStatement;
        // the two must be changed together.
        stmt.clearBindings();
 
        Long indexId = entity.getIndexId();
        if (indexId != null) {
            stmt.bindLong(1, indexId);
        }
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getRoleType());
        stmt.bindLong(4, entity.getIsOnline());
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }
 
        String onlineTimeStr = entity.getOnlineTimeStr();
        if (onlineTimeStr != null) {
            stmt.bindString(7, onlineTimeStr);
        }
 
        String headImg = entity.getHeadImg();
        if (headImg != null) {
            stmt.bindString(8, headImg);
        }
        stmt.bindString(9, entity.getLetter());
        stmt.bindLong(10, entity.getUserId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0, and a NULL there gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Contact readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor. Columns declared NOT NULL
        // are read without a null check, the others turn NULL into null, and fields without a
        // column come out as 0 or false.
        Contact entity = new Contact(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // indexId
            cursor.getInt(offset + 1), // id
            cursor.getInt(offset + 2), // roleType
            cursor.getInt(offset + 3), // isOnline
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nickName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // remark
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // onlineTimeStr
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // headImg
            cursor.getString(offset + 8), // letter
            cursor.getInt(offset + 9) // userId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Contact entity, int offset) {
        // Overwrites the ten stored fields of an existing instance in place; hasJoin, chatType,
        // chatId and the list flags keep the values they already had.
        entity.setIndexId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setRoleType(cursor.getInt(offset + 2));
        entity.setIsOnline(cursor.getInt(offset + 3));
        entity.setNickName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRemark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOnlineTimeStr(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHeadImg(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLetter(cursor.getString(offset + 8));
        entity.setUserId(cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Contact entity, long rowId) {
        // Saves the SQLite row id as the entity's key, so that later updates and deletes find that
        // row.
        entity.setIndexId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Contact entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getIndexId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Contact entity) {
        return entity.getIndexId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
