/*
 * Maps Notice objects to rows of the Notice table for greenDAO. The static methods create and drop
 * the table, bindValues copies the six fields into a statement, and readKey and the two readEntity
 * methods read them back. A field's Property ordinal, CREATE position, bind index minus one and
 * cursor offset must stay equal. For example, messageTitle is ordinal 3, bound at index 4 and read
 * at offset + 3.
 */
package com.brivatix.chaoaicai.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.brivatix.chaoaicai.db.bean.Notice;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "Notice". The table and column names are the ones DBHelper's raw SQL uses.
 */
public class NoticeDao extends AbstractDao<Notice, Integer> {

    public static final String TABLENAME = "Notice";

    /**
     * Properties of entity Notice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only _id is the key; the other five columns carry no constraint, so two rows may hold
         * the same innerMessageId.
         */
        public final static Property _id = new Property(0, Integer.class, "_id", true, "_id");
        public final static Property InnerMessageId = new Property(1, String.class, "innerMessageId", false, "INNER_MESSAGE_ID");
        public final static Property CreateTime = new Property(2, String.class, "createTime", false, "CREATE_TIME");
        public final static Property MessageTitle = new Property(3, String.class, "messageTitle", false, "MESSAGE_TITLE");
        public final static Property Status = new Property(4, String.class, "status", false, "STATUS");
        public final static Property IsOverDue = new Property(5, String.class, "isOverDue", false, "IS_OVER_DUE");
    };


    public NoticeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // DaoMaster.createAllTables passes ifNotExists false on a fresh database, so there the
        // statement never meets an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"Notice\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"INNER_MESSAGE_ID\" TEXT," + // 1: innerMessageId
                "\"CREATE_TIME\" TEXT," + // 2: createTime
                "\"MESSAGE_TITLE\" TEXT," + // 3: messageTitle
                "\"STATUS\" TEXT," + // 4: status
                "\"IS_OVER_DUE\" TEXT);"); // 5: isOverDue
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // DaoMaster.DevOpenHelper calls this with ifExists true, so an upgrade does not fail when
        // the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Notice\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Notice entity) {
        // Clears the values left from the previous entity, so a null field binds as NULL.
        stmt.clearBindings();

        Integer _id = entity.get_id();
        if (_id != null) {
            // Bind indexes are 1-based, running from _id at 1 to isOverDue at 6.
            stmt.bindLong(1, _id);
        }

        String innerMessageId = entity.getInnerMessageId();
        if (innerMessageId != null) {
            stmt.bindString(2, innerMessageId);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(3, createTime);
        }

        String messageTitle = entity.getMessageTitle();
        if (messageTitle != null) {
            stmt.bindString(4, messageTitle);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }

        String isOverDue = entity.getIsOverDue();
        if (isOverDue != null) {
            stmt.bindString(6, isOverDue);
        }
    }

    /** @inheritdoc */
    @Override
    public Integer readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, returning null for a NULL cell where getInt would
        // give 0.
        return cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Notice readEntity(Cursor cursor, int offset) {
        // offset lets the entity's columns start anywhere in the cursor; each of the six cells is
        // read at offset plus its ordinal.
        Notice entity = new Notice( //
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // innerMessageId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // createTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // messageTitle
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // status
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // isOverDue
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Notice entity, int offset) {
        // Overwrites every field of the given entity, nulls included, so none of its earlier state
        // remains.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setInnerMessageId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMessageTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsOverDue(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    /**
     * The key is not a Long, so (as greenDAO generates for such keys) the row id is not written
     * back: the entity's own key is returned, which is null for a new row.
     */
    @Override
    protected Integer updateKeyAfterInsert(Notice entity, long rowId) {
        // So a notice inserted with no key keeps a null _id in memory although its row got one;
        // only reading the row again shows the id.
        return entity.get_id();
    }

    /** @inheritdoc */
    @Override
    public Integer getKey(Notice entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
