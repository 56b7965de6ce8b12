/*
 * Maps AssociatedAccount to the greenDAO table ASSOCIATED_ACCOUNT. Column indexes 0 to 2 in
 * Properties match bind positions 1 to 3 and cursor positions offset+0 to offset+2, so all three
 * must change together. Both bindValues overloads write the same columns, and the readEntity forms
 * read them back. After an insert, updateKeyAfterInsert puts the new row id into the entity.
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
 * DAO for table "ASSOCIATED_ACCOUNT".
*/
public class AssociatedAccountDao extends AbstractDao<AssociatedAccount, Long> {

    public static final String TABLENAME = "ASSOCIATED_ACCOUNT";

    /**
     * Properties of entity AssociatedAccount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * id maps to the _id primary key; the other two are plain columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property OtherUserId = new Property(2, Long.class, "otherUserId", false, "OTHER_USER_ID");
    }

    public AssociatedAccountDao(DaoConfig config) {
        super(config);
    }

    public AssociatedAccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same optional clause applies to both the table and its index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id autoincrements, and a unique index covers the (USER_ID, OTHER_USER_ID) pair, so
        // SQLite rejects a second row with the same pair.
        db.execSQL("CREATE TABLE " + constraint + "\"ASSOCIATED_ACCOUNT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"OTHER_USER_ID\" INTEGER);"); // 2: otherUserId
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ASSOCIATED_ACCOUNT_USER_ID_OTHER_USER_ID ON \"ASSOCIATED_ACCOUNT\"" +
                " (\"USER_ID\" ASC,\"OTHER_USER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ASSOCIATED_ACCOUNT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AssociatedAccount entity) {
        // Clearing first means a null field, which is skipped below, binds as NULL instead of a
        // value left from the previous row. A null id lets SQLite assign _id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        Long otherUserId = entity.getOtherUserId();
        if (otherUserId != null) {
            stmt.bindLong(3, otherUserId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AssociatedAccount entity) {
        // Same binding as the DatabaseStatement form, for the Android statement type.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        Long otherUserId = entity.getOtherUserId();
        if (otherUserId != null) {
            stmt.bindLong(3, otherUserId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets rows be read from a cursor whose columns for this table do not start at
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AssociatedAccount readEntity(Cursor cursor, int offset) {
        AssociatedAccount entity = new AssociatedAccount(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // otherUserId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AssociatedAccount entity, int offset) {
        // Fills an existing entity instead of allocating one, with the same column order as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOtherUserId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(AssociatedAccount entity, long rowId) {
        // After insert, the entity carries its own key, so later updates and deletes can find the
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AssociatedAccount entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AssociatedAccount entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Rows may be changed in place, since the entity has setters for every column.
        return true;
    }

}
