/*
 * Maps WorkbenchEntity objects to the WORKBENCH_ENTITY table for greenDAO's AbstractDao.
 * bindValues fills insert and update statements from the entity's getters, readEntity and readKey
 * rebuild entities from cursors, and updateKeyAfterInsert writes the database-chosen id back. Each
 * column's Properties ordinal is its cursor offset, and that ordinal plus one is its bind index,
 * so the table, both bindValues methods and readEntity must list the twelve columns in one order.
 * The key is a nullable Long assigned by SQLite, and no other index is created, so several rows
 * may share a bid.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.base.core.db.entity.WorkbenchEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO for table "WORKBENCH_ENTITY" (written as greenDAO's generator writes it).
 */
public class WorkbenchEntityDao extends AbstractDao<WorkbenchEntity, Long> {

    public static final String TABLENAME = "WORKBENCH_ENTITY";

    /**
     * Properties of entity WorkbenchEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is the key, a nullable Long mapped to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bid = new Property(1, long.class, "bid", false, "BID");
        public final static Property WorkbenchType = new Property(2, int.class, "workbenchType", false, "WORKBENCH_TYPE");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property FromUser = new Property(5, String.class, "fromUser", false, "FROM_USER");
        public final static Property TeamJoiners = new Property(6, String.class, "teamJoiners", false, "TEAM_JOINERS");
        public final static Property StartTime = new Property(7, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(8, long.class, "endTime", false, "END_TIME");
        /**
         * A boolean column, stored as the integer 1 or 0.
         */
        public final static Property AllDay = new Property(9, boolean.class, "allDay", false, "ALL_DAY");
        public final static Property RemindTime = new Property(10, long.class, "remindTime", false, "REMIND_TIME");
        public final static Property Extra = new Property(11, String.class, "extra", false, "EXTRA");
    }

    public WorkbenchEntityDao(DaoConfig config) {
        super(config);
    }

    public WorkbenchEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table leaves it
        // unchanged instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The id, type, time and all-day columns are NOT NULL integers because Properties declares
        // them as primitive types; only the text columns accept NULL, and AUTOINCREMENT keeps ids
        // of deleted rows from being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"WORKBENCH_ENTITY\" (" //
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," // 0: id
                + "\"BID\" INTEGER NOT NULL ," // 1: bid
                + "\"WORKBENCH_TYPE\" INTEGER NOT NULL ," // 2: workbenchType
                + "\"TITLE\" TEXT," // 3: title
                + "\"CONTENT\" TEXT," // 4: content
                + "\"FROM_USER\" TEXT," // 5: fromUser
                + "\"TEAM_JOINERS\" TEXT," // 6: teamJoiners
                + "\"START_TIME\" INTEGER NOT NULL ," // 7: startTime
                + "\"END_TIME\" INTEGER NOT NULL ," // 8: endTime
                + "\"ALL_DAY\" INTEGER NOT NULL ," // 9: allDay
                + "\"REMIND_TIME\" INTEGER NOT NULL ," // 10: remindTime
                + "\"EXTRA\" TEXT);"); // 11: extra
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORKBENCH_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorkbenchEntity entity) {
        // The statement is reused; clearing first resets every parameter to NULL, so a null id or
        // a skipped null string is not filled with the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // An entity without an id leaves _id NULL, so SQLite assigns the next AUTOINCREMENT value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBid());
        stmt.bindLong(3, entity.getWorkbenchType());
        bindString(stmt, 4, entity.getTitle());
        bindString(stmt, 5, entity.getContent());
        bindString(stmt, 6, entity.getFromUser());
        bindString(stmt, 7, entity.getTeamJoiners());
        stmt.bindLong(8, entity.getStartTime());
        stmt.bindLong(9, entity.getEndTime());
        // allDay is stored as 1 or 0, and readEntity turns any nonzero value back into true.
        stmt.bindLong(10, entity.getAllDay() ? 1L : 0L);
        stmt.bindLong(11, entity.getRemindTime());
        bindString(stmt, 12, entity.getExtra());
    }

    /**
     * Must bind the same values at the same indexes as the DatabaseStatement overload; for
     * example, REMIND_TIME has ordinal 10, is bound at index 11 and is read at offset + 10.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WorkbenchEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBid());
        stmt.bindLong(3, entity.getWorkbenchType());
        bindString(stmt, 4, entity.getTitle());
        bindString(stmt, 5, entity.getContent());
        bindString(stmt, 6, entity.getFromUser());
        bindString(stmt, 7, entity.getTeamJoiners());
        stmt.bindLong(8, entity.getStartTime());
        stmt.bindLong(9, entity.getEndTime());
        stmt.bindLong(10, entity.getAllDay() ? 1L : 0L);
        stmt.bindLong(11, entity.getRemindTime());
        bindString(stmt, 12, entity.getExtra());
    }

    /**
     * A null value is skipped, so the column keeps the NULL left by clearBindings.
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
        // Checks for NULL because the key is a Long; a NULL key reads as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WorkbenchEntity readEntity(Cursor cursor, int offset) {
        // The entity is created empty and then filled by the three-argument readEntity, which can
        // also refresh an existing object.
        WorkbenchEntity entity = new WorkbenchEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WorkbenchEntity entity, int offset) {
        // The id and the text columns are read with isNull checks so stored NULLs stay null; the
        // NOT NULL integer columns are read directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBid(cursor.getLong(offset + 1));
        entity.setWorkbenchType(cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFromUser(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTeamJoiners(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStartTime(cursor.getLong(offset + 7));
        entity.setEndTime(cursor.getLong(offset + 8));
        // Any nonzero value counts as true, which matches the 1 or 0 written by bindValues.
        entity.setAllDay(cursor.getShort(offset + 9) != 0);
        entity.setRemindTime(cursor.getLong(offset + 10));
        entity.setExtra(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(WorkbenchEntity entity, long rowId) {
        // rowId is the new _id, so after an insert with a null id the entity carries its assigned
        // id, for example 8, and later updates target row 8.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WorkbenchEntity entity) {
        // Returns null both for a null entity and for one that has never been inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(WorkbenchEntity entity) {
        // An entity counts as stored only once it has an id; one with a null id is new and takes
        // the insert path, so SQLite assigns its key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
