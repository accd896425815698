/*
 * Maps Branch objects to rows of the BRANCH table and back for greenDAO. Properties gives each
 * column an ordinal, and createTable builds the table and its unique index. The two bindValues
 * methods write an entity into a statement at position ordinal plus one, and readKey and
 * readEntity read the columns back at offset plus ordinal. These orders must stay in step, or
 * values land in the wrong column. After an insert, updateKeyAfterInsert stores the new row id as
 * the entity's id.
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
 * greenDAO DAO for table "BRANCH" (written as greenDAO's generator writes it): the departments of the organisations.
 */
public class BranchDao extends AbstractDao<Branch, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "BRANCH";

    /**
     * Properties of entity Branch.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only primary-key property, mapped to the _id column; each ordinal here
         * is the column's position for the bind and read methods below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrgId = new Property(1, long.class, "orgId", false, "ORG_ID");
        public final static Property DepartmentId = new Property(2, long.class, "departmentId", false, "DEPARTMENT_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property ParentId = new Property(4, long.class, "parentId", false, "PARENT_ID");
        public final static Property Sequence = new Property(5, int.class, "sequence", false, "SEQUENCE");
        public final static Property Version = new Property(6, long.class, "version", false, "VERSION");
        public final static Property Path = new Property(7, String.class, "path", false, "PATH");
    }

    public BranchDao(DaoConfig config) {
        super(config);
    }

    public BranchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both statements do nothing on a database that already has the
        // table and index, so they can safely run on every open.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only _id, NAME and PATH accept NULL; the long and int fields are NOT NULL because their
        // Java types always hold a value, which is 0 if unset.
        db.execSQL("CREATE TABLE " + constraint + "\"BRANCH\" (" //
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," // 0: id
                + "\"ORG_ID\" INTEGER NOT NULL ," // 1: orgId
                + "\"DEPARTMENT_ID\" INTEGER NOT NULL ," // 2: departmentId
                + "\"NAME\" TEXT ," // 3: name
                + "\"PARENT_ID\" INTEGER NOT NULL ," // 4: parentId
                + "\"SEQUENCE\" INTEGER NOT NULL ," // 5: sequence
                + "\"VERSION\" INTEGER NOT NULL ," // 6: version
                + "\"PATH\" TEXT);"); // 7: path
        // Unique over the (ORG_ID, DEPARTMENT_ID) pair. A second row for the same department of
        // the same organisation fails on insert. The same department id may still appear under
        // different organisations.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_BRANCH_ORG_ID_DEPARTMENT_ID ON \"BRANCH\"" + " (\"ORG_ID\" ASC,\"DEPARTMENT_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BRANCH\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Branch entity) {
        // The statement is reused, so old bindings are cleared first; otherwise a null id, name or
        // path would keep the value bound for the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves position 1 unbound, which is SQL NULL, so on insert the AUTOINCREMENT
        // column assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOrgId());
        stmt.bindLong(3, entity.getDepartmentId());
        // bindString skips null, so after clearBindings that position stays NULL, matching the
        // nullable NAME and PATH columns.
        bindString(stmt, 4, entity.getName());
        stmt.bindLong(5, entity.getParentId());
        stmt.bindLong(6, entity.getSequence());
        stmt.bindLong(7, entity.getVersion());
        bindString(stmt, 8, entity.getPath());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Branch entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOrgId());
        stmt.bindLong(3, entity.getDepartmentId());
        bindString(stmt, 4, entity.getName());
        stmt.bindLong(5, entity.getParentId());
        stmt.bindLong(6, entity.getSequence());
        stmt.bindLong(7, entity.getVersion());
        bindString(stmt, 8, entity.getPath());
    }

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
        // offset is where this entity's columns start in the cursor row, so table column k is read
        // at offset + k; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Branch readEntity(Cursor cursor, int offset) {
        // Builds an empty Branch and fills it through the three-argument readEntity below.
        Branch entity = new Branch();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Branch entity, int offset) {
        // The nullable columns are checked with isNull first so that a NULL gives a null field;
        // the NOT NULL columns are read directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrgId(cursor.getLong(offset + 1));
        entity.setDepartmentId(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setParentId(cursor.getLong(offset + 4));
        entity.setSequence(cursor.getInt(offset + 5));
        entity.setVersion(cursor.getLong(offset + 6));
        entity.setPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(Branch entity, long rowId) {
        // Copies the new row id into the entity so that later updates and deletes by key find the
        // row; for example, a Branch inserted with id null that becomes row 42 comes back with id
        // 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Branch entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Branch entity) {
        // Expects a non-null entity; it is true once an id has been set by the caller or assigned
        // on insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
