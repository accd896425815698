/*
 * Maps SingleMessage objects to rows of the SINGLE_MESSAGE table for greenDAO's AbstractDao.
 * greenDAO calls bindValues to fill insert and update statements, readEntity and readKey to turn
 * query cursors back into objects, and updateKeyAfterInsert once a row is written. Column
 * positions tie these together: a column's Properties ordinal is its offset in the cursor, and
 * that ordinal plus one is its bind index. The table, both bindValues methods and readEntity must
 * therefore keep the same column order. The message id is the row key, so each row is stored under
 * the id the caller supplies rather than one the database picks.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO for table "SINGLE_MESSAGE" (written as greenDAO's generator writes it): the messages of the user's single chats, by message id.
 */
public class SingleMessageDao extends AbstractDao<SingleMessage, Long> {

    public static final String TABLENAME = "SINGLE_MESSAGE";

    /**
     * Properties of entity SingleMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make messageId the key; it maps to "_id", which
         * SQLite treats as an alias of the rowid because the column is declared INTEGER PRIMARY
         * KEY.
         */
        public final static Property MessageId = new Property(0, long.class, "messageId", true, "_id");
        public final static Property ChatId = new Property(1, String.class, "chatId", false, "CHAT_ID");
        public final static Property SendId = new Property(2, String.class, "sendId", false, "SEND_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property Extra = new Property(6, String.class, "extra", false, "EXTRA");
    }

    public SingleMessageDao(DaoConfig config) {
        super(config);
    }

    public SingleMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table leaves it
        // unchanged instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TYPE is NOT NULL because its Java field is a primitive int; the text columns accept NULL
        // because bindString leaves null strings unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"SINGLE_MESSAGE\" (" //
                + "\"_id\" INTEGER PRIMARY KEY NOT NULL ," // 0: messageId
                + "\"CHAT_ID\" TEXT ," // 1: chatId
                + "\"SEND_ID\" TEXT ," // 2: sendId
                + "\"NAME\" TEXT ," // 3: name
                + "\"CONTENT\" TEXT ," // 4: content
                + "\"TYPE\" INTEGER NOT NULL ," // 5: type
                + "\"EXTRA\" TEXT);"); // 6: extra
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SINGLE_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SingleMessage entity) {
        // The statement is reused between entities; clearing first resets every parameter to NULL,
        // so a null string that bindString skips is stored as NULL rather than as the previous
        // entity's value.
        stmt.clearBindings();
        // messageId is always bound, even when it is 0, so an insert stores the row under that id;
        // inserting a second message with the same id violates the primary key unless the write
        // replaces the row.
        stmt.bindLong(1, entity.getMessageId());
        bindString(stmt, 2, entity.getChatId());
        bindString(stmt, 3, entity.getSendId());
        bindString(stmt, 4, entity.getName());
        bindString(stmt, 5, entity.getContent());
        stmt.bindLong(6, entity.getType());
        bindString(stmt, 7, entity.getExtra());
    }

    /**
     * Binds the same values as the DatabaseStatement overload, for Android's own SQLiteStatement;
     * both must use the same indexes. For example, content has ordinal 4, is bound at index 5 and
     * is read back at offset + 4.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SingleMessage entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getMessageId());
        bindString(stmt, 2, entity.getChatId());
        bindString(stmt, 3, entity.getSendId());
        bindString(stmt, 4, entity.getName());
        bindString(stmt, 5, entity.getContent());
        stmt.bindLong(6, entity.getType());
        bindString(stmt, 7, entity.getExtra());
    }

    /**
     * A null value is skipped, so the parameter keeps the NULL left by clearBindings.
     */
    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    private static void bindString(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed because _id is NOT NULL.
        return cursor.getLong(offset + 0);
    }

    @Override
    public SingleMessage readEntity(Cursor cursor, int offset) {
        SingleMessage entity = new SingleMessage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SingleMessage entity, int offset) {
        // Nullable text columns are checked with isNull so they come back as null rather than as
        // text; the NOT NULL columns _id and TYPE are read directly.
        entity.setMessageId(cursor.getLong(offset + 0));
        entity.setChatId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSendId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setExtra(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(SingleMessage entity, long rowId) {
        // Because _id is the rowid, rowId equals the messageId just bound. A message inserted with
        // id 42 gets row 42, and setMessageId(42) leaves it unchanged.
        entity.setMessageId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SingleMessage entity) {
        return entity != null ? entity.getMessageId() : null;
    }

    @Override
    public boolean hasKey(SingleMessage entity) {
        // messageId is a primitive long, so every entity counts as already having a key, including
        // one whose id is still 0.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
