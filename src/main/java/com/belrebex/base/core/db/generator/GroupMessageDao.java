/*
 * Maps GroupMessage objects to GROUP_MESSAGE rows for greenDAO's AbstractDao, which runs the
 * inserts, queries and updates and calls back into these methods. bindValues copies an entity's
 * fields into a prepared statement, and readEntity copies a cursor row back into an entity. Both
 * follow the one column order shared by Properties and createTable. The key is the primitive
 * messageId, so each row is stored under the id the caller sets, not one SQLite picks.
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
 * greenDAO DAO for table "GROUP_MESSAGE" (written as greenDAO's generator writes it): the messages of the user's group chats, by message id.
 */
public class GroupMessageDao extends AbstractDao<GroupMessage, Long> {

    public static final String TABLENAME = "GROUP_MESSAGE";

    /**
     * Properties of entity GroupMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position. readEntity reads the property at offset plus
         * this number, and bindValues binds it at this number plus one. For example, Extra is read
         * at offset + 6 and bound at index 7. Reordering here means reordering both methods and
         * createTable together.
         */
        public final static Property MessageId = new Property(0, long.class, "messageId", true, "_id");
        public final static Property GroupId = new Property(1, String.class, "groupId", false, "GROUP_ID");
        public final static Property SendId = new Property(2, String.class, "sendId", false, "SEND_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property Extra = new Property(6, String.class, "extra", false, "EXTRA");
    }

    public GroupMessageDao(DaoConfig config) {
        super(config);
    }

    public GroupMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_MESSAGE\" (" //
                + "\"_id\" INTEGER PRIMARY KEY NOT NULL ," // 0: messageId
                + "\"GROUP_ID\" TEXT ," // 1: groupId
                + "\"SEND_ID\" TEXT ," // 2: sendId
                + "\"NAME\" TEXT ," // 3: name
                + "\"CONTENT\" TEXT ," // 4: content
                + "\"TYPE\" INTEGER NOT NULL ," // 5: type
                + "\"EXTRA\" TEXT);"); // 6: extra
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupMessage entity) {
        // greenDAO reuses its prepared statements, so old bindings are cleared first. Otherwise a
        // null field, which bindString skips, would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
        // messageId is bound on every call, so an insert carries the caller's id. Two new entities
        // both left at the default 0 collide on the primary key, while insertOrReplace overwrites
        // the row that has that id.
        stmt.bindLong(1, entity.getMessageId());
        bindString(stmt, 2, entity.getGroupId());
        bindString(stmt, 3, entity.getSendId());
        bindString(stmt, 4, entity.getName());
        bindString(stmt, 5, entity.getContent());
        stmt.bindLong(6, entity.getType());
        bindString(stmt, 7, entity.getExtra());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupMessage entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getMessageId());
        bindString(stmt, 2, entity.getGroupId());
        bindString(stmt, 3, entity.getSendId());
        bindString(stmt, 4, entity.getName());
        bindString(stmt, 5, entity.getContent());
        stmt.bindLong(6, entity.getType());
        bindString(stmt, 7, entity.getExtra());
    }

    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    /**
     * The platform SQLiteStatement.bindString rejects null, so null values are skipped here and
     * stay NULL after clearBindings.
     */
    private static void bindString(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public GroupMessage readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column. It is not 0 when the entity's
        // columns follow other columns in a wider result.
        GroupMessage entity = new GroupMessage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupMessage entity, int offset) {
        // _id and TYPE are NOT NULL in the schema, so they are read directly. Each TEXT column
        // turns SQL NULL back into a null String.
        entity.setMessageId(cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSendId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setExtra(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(GroupMessage entity, long rowId) {
        entity.setMessageId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupMessage entity) {
        return entity != null ? entity.getMessageId() : null;
    }

    @Override
    public boolean hasKey(GroupMessage entity) {
        // A primitive key is always present, so every entity counts as keyed, even one still
        // holding 0.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
