/*
 * Maps User objects to the USER table for greenDAO's AbstractDao. createTable also builds a unique
 * index over organisation, department and uid. bindValues fills insert and update statements,
 * readEntity and readKey rebuild objects from cursors, and updateKeyAfterInsert writes the
 * database-chosen id back. Each Properties ordinal is the column's cursor offset, and that ordinal
 * plus one is its bind index, so the table, both bindValues methods and readEntity must keep one
 * column order. The key is a nullable Long assigned by SQLite, so hasKey separates users not yet
 * stored from stored ones.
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
 * greenDAO DAO for table "USER" (written as greenDAO's generator writes it): the org members, one row per person and department.
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is the key: nullable in the object and mapped to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, long.class, "uid", false, "UID");
        public final static Property OrgId = new Property(2, long.class, "orgId", false, "ORG_ID");
        public final static Property DepartmentId = new Property(3, long.class, "departmentId", false, "DEPARTMENT_ID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Pinyin = new Property(5, String.class, "pinyin", false, "PINYIN");
        public final static Property Mobile = new Property(6, String.class, "mobile", false, "MOBILE");
        public final static Property Email = new Property(7, String.class, "email", false, "EMAIL");
        public final static Property Title = new Property(8, String.class, "title", false, "TITLE");
        public final static Property Sequence = new Property(9, int.class, "sequence", false, "SEQUENCE");
        public final static Property Sex = new Property(10, int.class, "sex", false, "SEX");
        public final static Property WorkPhone = new Property(11, String.class, "workPhone", false, "WORK_PHONE");
        public final static Property ShortNum = new Property(12, String.class, "shortNum", false, "SHORT_NUM");
        public final static Property VirtualCellPhone = new Property(13, String.class, "virtualCellPhone", false, "VIRTUAL_CELL_PHONE");
        public final static Property VirtualCode = new Property(14, String.class, "virtualCode", false, "VIRTUAL_CODE");
        public final static Property LeaderUids = new Property(15, String.class, "leaderUids", false, "LEADER_UIDS");
        public final static Property Login = new Property(16, boolean.class, "login", false, "LOGIN");
    }

    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // This string is reused for the index statement below, so the table and the index are both
        // created or both skipped when they already exist.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows. The int and boolean
        // fields become NOT NULL integers because their Java types cannot hold null.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" //
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," // 0: id
                + "\"UID\" INTEGER NOT NULL ," // 1: uid
                + "\"ORG_ID\" INTEGER NOT NULL ," // 2: orgId
                + "\"DEPARTMENT_ID\" INTEGER NOT NULL ," // 3: departmentId
                + "\"NAME\" TEXT ," // 4: name
                + "\"PINYIN\" TEXT ," // 5: pinyin
                + "\"MOBILE\" TEXT ," // 6: mobile
                + "\"EMAIL\" TEXT ," // 7: email
                + "\"TITLE\" TEXT ," // 8: title
                + "\"SEQUENCE\" INTEGER NOT NULL ," // 9: sequence
                + "\"SEX\" INTEGER NOT NULL ," // 10: sex
                + "\"WORK_PHONE\" TEXT ," // 11: workPhone
                + "\"SHORT_NUM\" TEXT ," // 12: shortNum
                + "\"VIRTUAL_CELL_PHONE\" TEXT ," // 13: virtualCellPhone
                + "\"VIRTUAL_CODE\" TEXT ," // 14: virtualCode
                + "\"LEADER_UIDS\" TEXT ," // 15: leaderUids
                + "\"LOGIN\" INTEGER NOT NULL);"); // 16: login
        // For example, a row with org 5, department 7 and uid 9 cannot be stored twice, but the
        // same uid 9 under department 8 is accepted. A plain insert of a duplicate fails with a
        // constraint error, while an insert that replaces on conflict removes the older row.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_USER_ORG_ID_DEPARTMENT_ID_UID ON \"USER\"" + " (\"ORG_ID\" ASC,\"DEPARTMENT_ID\" ASC,\"UID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clearing first resets every parameter to NULL, so a null id or null string left unbound
        // below is not taken from the entity the reused statement held before.
        stmt.clearBindings();
        Long id = entity.getId();
        // A new user has no id, so _id stays NULL and SQLite assigns the next AUTOINCREMENT value,
        // which updateKeyAfterInsert later copies into the object.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getOrgId());
        stmt.bindLong(4, entity.getDepartmentId());
        bindString(stmt, 5, entity.getName());
        bindString(stmt, 6, entity.getPinyin());
        bindString(stmt, 7, entity.getMobile());
        bindString(stmt, 8, entity.getEmail());
        bindString(stmt, 9, entity.getTitle());
        stmt.bindLong(10, entity.getSequence());
        stmt.bindLong(11, entity.getSex());
        bindString(stmt, 12, entity.getWorkPhone());
        bindString(stmt, 13, entity.getShortNum());
        bindString(stmt, 14, entity.getVirtualCellPhone());
        bindString(stmt, 15, entity.getVirtualCode());
        bindString(stmt, 16, entity.getLeaderUids());
        // The boolean is stored as 1 or 0, and readEntity reverses this.
        stmt.bindLong(17, entity.getLogin() ? 1L : 0L);
    }

    /**
     * This overload must stay identical to the DatabaseStatement one. For instance, LEADER_UIDS
     * has ordinal 15, is bound at index 16 and is read at offset + 15.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUid());
        stmt.bindLong(3, entity.getOrgId());
        stmt.bindLong(4, entity.getDepartmentId());
        bindString(stmt, 5, entity.getName());
        bindString(stmt, 6, entity.getPinyin());
        bindString(stmt, 7, entity.getMobile());
        bindString(stmt, 8, entity.getEmail());
        bindString(stmt, 9, entity.getTitle());
        stmt.bindLong(10, entity.getSequence());
        stmt.bindLong(11, entity.getSex());
        bindString(stmt, 12, entity.getWorkPhone());
        bindString(stmt, 13, entity.getShortNum());
        bindString(stmt, 14, entity.getVirtualCellPhone());
        bindString(stmt, 15, entity.getVirtualCode());
        bindString(stmt, 16, entity.getLeaderUids());
        stmt.bindLong(17, entity.getLogin() ? 1L : 0L);
    }

    /**
     * Null strings are skipped so the column keeps the NULL from clearBindings.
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
        // Checks for NULL because the key is a Long; a NULL key column yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // The three-argument readEntity does the filling, so the same code can refresh an existing
        // object as well as a new one.
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // The id and the text columns are read with isNull checks so stored NULLs stay null; the
        // NOT NULL integer columns are read directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.getLong(offset + 1));
        entity.setOrgId(cursor.getLong(offset + 2));
        entity.setDepartmentId(cursor.getLong(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPinyin(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMobile(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSequence(cursor.getInt(offset + 9));
        entity.setSex(cursor.getInt(offset + 10));
        entity.setWorkPhone(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setShortNum(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVirtualCellPhone(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setVirtualCode(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLeaderUids(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // Any nonzero value counts as true, which matches the 1 or 0 written by bindValues.
        entity.setLogin(cursor.getShort(offset + 16) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // rowId is the new _id, so after an insert with a null id the object carries its assigned
        // id, for example 17, and later updates target row 17.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // Returns null both for a null entity and for a user that has never been inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(User entity) {
        // A user counts as stored only once it has an id; one with a null id is new and takes the
        // insert path, so SQLite assigns its key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
