/*
 * Maps SafePassword objects to rows of the SAFE_PASSWORD table for greenDAO. Writes go through
 * bindValues, which fills statement parameters 1 to 4 in column order. Reads go through readKey
 * and readEntity, which take columns from a cursor starting at a given offset. After an insert,
 * updateKeyAfterInsert copies the new row id onto the entity, and getKey and hasKey let the base
 * class tell unsaved entities from stored ones.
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
 * DAO for table "SAFE_PASSWORD".
*/
public class SafePasswordDao extends AbstractDao<SafePassword, Long> {

    public static final String TABLENAME = "SAFE_PASSWORD";

    /**
     * Properties of entity SafePassword.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position that readEntity reads as offset + n and
         * bindValues binds as index n + 1; only Id is marked as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Password = new Property(3, String.class, "password", false, "PASSWORD");
    }

    public SafePasswordDao(DaoConfig config) {
        super(config);
    }

    public SafePasswordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so creating the
        // table again does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SAFE_PASSWORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"PASSWORD\" TEXT);"); // 3: password
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SAFE_PASSWORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SafePassword entity) {
        // The statement is reused, so clearing comes first: a parameter skipped below for a null
        // value then binds as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, so the AUTOINCREMENT key picks the id on
            // insert.
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        // type is a primitive int and its column is NOT NULL, so it is always bound.
        stmt.bindLong(3, entity.getType());
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SafePassword entity) {
        // Same bindings for Android's SQLiteStatement; the two overloads must be changed together
        // whenever a column changes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        stmt.bindLong(3, entity.getType());
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL _id rather than 0, keeping a missing key distinct from id 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SafePassword readEntity(Cursor cursor, int offset) {
        // Columns are read at offset + 0 to offset + 3 in Properties order; the offset lets the
        // entity start partway through a wider row. Nullable columns are checked with isNull so
        // NULL becomes null, not 0 or an empty string.
        SafePassword entity = new SafePassword(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.getInt(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // password
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SafePassword entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        // No null check is needed, since the TYPE column is NOT NULL.
        entity.setType(cursor.getInt(offset + 2));
        entity.setPassword(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(SafePassword entity, long rowId) {
        // Example: inserting a password with a null id into a fresh table gives rowId 1, which is
        // stored on the entity and also returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SafePassword entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SafePassword entity) {
        // Unlike getKey, this does not accept a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO update and refresh stored entities; refresh goes
        // through the three-argument readEntity.
        return true;
    }

}
