/*
 * Maps NewsInfo objects to rows of the NewsInfo table for greenDAO. The static methods create and
 * drop the table, bindValues writes an entity's fields into a prepared statement, and readKey and
 * the two readEntity methods turn a cursor row back into fields. Column position is the rule they
 * share: a field's Property ordinal, its place in the CREATE statement, its bind index minus one
 * and its cursor offset all agree. For example, title is ordinal 2, bound at index 3 and read at
 * offset + 2.
 */
package com.brivatix.chaoaicai.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.brivatix.chaoaicai.db.bean.NewsInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "NewsInfo". The table and column names are the ones DBHelper's raw SQL uses.
 */
public class NewsInfoDao extends AbstractDao<NewsInfo, Integer> {

    public static final String TABLENAME = "NewsInfo";

    /**
     * Properties of entity NewsInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 8 fix the column order that bindValues and both readEntity methods
         * rely on, so adding or moving a column means changing every one of those places together.
         */
        public final static Property _id = new Property(0, Integer.class, "_id", true, "_id");
        public final static Property BrandId = new Property(1, String.class, "brandId", false, "BRAND_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property CreateTime = new Property(3, String.class, "createTime", false, "CREATE_TIME");
        public final static Property MsgTypeName = new Property(4, String.class, "msgTypeName", false, "MSG_TYPE_NAME");
        public final static Property HasPic = new Property(5, String.class, "hasPic", false, "HAS_PIC");
        public final static Property PicUrl = new Property(6, String.class, "picUrl", false, "PIC_URL");
        public final static Property Status = new Property(7, String.class, "status", false, "STATUS");
        public final static Property IsOverDue = new Property(8, String.class, "isOverDue", false, "IS_OVER_DUE");
    };


    public NewsInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept with its rows; with false, the
        // statement fails when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NewsInfo\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"BRAND_ID\" TEXT," + // 1: brandId
                "\"TITLE\" TEXT," + // 2: title
                "\"CREATE_TIME\" TEXT," + // 3: createTime
                "\"MSG_TYPE_NAME\" TEXT," + // 4: msgTypeName
                "\"HAS_PIC\" TEXT," + // 5: hasPic
                "\"PIC_URL\" TEXT," + // 6: picUrl
                "\"STATUS\" TEXT," + // 7: status
                "\"IS_OVER_DUE\" TEXT);"); // 8: isOverDue
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // The name is quoted as in the CREATE statement; IF EXISTS lets this run on a database
        // that never had the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NewsInfo\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, NewsInfo entity) {
        // A prepared statement keeps its earlier bindings, so they are cleared first; a field left
        // null then goes in as NULL rather than the value of the entity bound before.
        stmt.clearBindings();

        Integer _id = entity.get_id();
        if (_id != null) {
            // SQLite bind indexes start at 1, so the column with ordinal n is bound at n + 1; the
            // Integer key is widened to long.
            stmt.bindLong(1, _id);
        }

        String brandId = entity.getBrandId();
        if (brandId != null) {
            stmt.bindString(2, brandId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(4, createTime);
        }

        String msgTypeName = entity.getMsgTypeName();
        if (msgTypeName != null) {
            stmt.bindString(5, msgTypeName);
        }

        String hasPic = entity.getHasPic();
        if (hasPic != null) {
            stmt.bindString(6, hasPic);
        }

        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(7, picUrl);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(8, status);
        }

        String isOverDue = entity.getIsOverDue();
        if (isOverDue != null) {
            stmt.bindString(9, isOverDue);
        }
    }

    /** @inheritdoc */
    @Override
    public Integer readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; a NULL key comes back as
        // null, where getInt alone would give 0.
        return cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public NewsInfo readEntity(Cursor cursor, int offset) {
        // Each cell is tested with isNull first, so an empty column becomes null in the entity
        // rather than a default such as 0 for the key.
        NewsInfo entity = new NewsInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // brandId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // createTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // msgTypeName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // hasPic
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // picUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // status
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // isOverDue
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NewsInfo entity, int offset) {
        // Fills an entity the caller already holds, field by field at the same offsets,
        // overwriting every field, nulls included, instead of building a new one.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setBrandId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMsgTypeName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHasPic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPicUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsOverDue(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }

    /**
     * The key is not a Long, so (as greenDAO generates for such keys) the row id is not written
     * back: the entity's own key is returned, which is null for a new row.
     */
    @Override
    protected Integer updateKeyAfterInsert(NewsInfo entity, long rowId) {
        // As a result, an entity inserted without a key keeps a null _id in memory even though its
        // row received one; reading the row back gives the real id.
        return entity.get_id();
    }

    /** @inheritdoc */
    @Override
    public Integer getKey(NewsInfo entity) {
        // A null entity gives a null key instead of an exception.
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
