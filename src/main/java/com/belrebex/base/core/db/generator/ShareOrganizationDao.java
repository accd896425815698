/*
 * Maps ShareOrganization objects to SHARE_ORGANIZATION rows for greenDAO's AbstractDao. Each row
 * has two identifiers. _id is a nullable Long row key that SQLite assigns on insert and
 * updateKeyAfterInsert copies back. orgId is a NOT NULL number that a unique index limits to one
 * row per value. bindValues and readEntity move the nine fields in the column order Properties
 * declares.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.base.core.db.entity.ShareOrganization;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO for table "SHARE_ORGANIZATION" (written as greenDAO's generator writes it): the organisations of the signed-in user.
 */
public class ShareOrganizationDao extends AbstractDao<ShareOrganization, Long> {

    public static final String TABLENAME = "SHARE_ORGANIZATION";

    /**
     * Properties of entity ShareOrganization.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position: UserVersion is read at offset + 8 and bound
         * at index 9. Properties, createTable, bindValues and readEntity must keep the same order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrgId = new Property(1, long.class, "orgId", false, "ORG_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property ShortName = new Property(3, String.class, "shortName", false, "SHORT_NAME");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property IndustryType = new Property(5, int.class, "industryType", false, "INDUSTRY_TYPE");
        public final static Property Address = new Property(6, String.class, "address", false, "ADDRESS");
        public final static Property EnterpriseType = new Property(7, int.class, "enterpriseType", false, "ENTERPRISE_TYPE");
        public final static Property UserVersion = new Property(8, long.class, "userVersion", false, "USER_VERSION");
    }

    public ShareOrganizationDao(DaoConfig config) {
        super(config);
    }

    public ShareOrganizationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps new ids above any id used before, so a deleted organisation's _id is
        // not handed to a new row.
        db.execSQL("CREATE TABLE " + constraint + "\"SHARE_ORGANIZATION\" (" //
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," // 0: id
                + "\"ORG_ID\" INTEGER NOT NULL ," // 1: orgId
                + "\"NAME\" TEXT ," // 2: name
                + "\"SHORT_NAME\" TEXT ," // 3: shortName
                + "\"AVATAR\" TEXT ," // 4: avatar
                + "\"INDUSTRY_TYPE\" INTEGER NOT NULL ," // 5: industryType
                + "\"ADDRESS\" TEXT ," // 6: address
                + "\"ENTERPRISE_TYPE\" INTEGER NOT NULL ," // 7: enterpriseType
                + "\"USER_VERSION\" INTEGER NOT NULL);"); // 8: userVersion
        // The unique index allows one row per ORG_ID. Say row _id 5 holds orgId 42. A plain insert
        // of another orgId 42 entity fails with a constraint error, while insertOrReplace deletes
        // row 5 and inserts a new row, which gets a fresh _id if the entity's id is null. The
        // constraint prefix is reused, so ifNotExists also skips an existing index.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SHARE_ORGANIZATION_ORG_ID ON \"SHARE_ORGANIZATION\"" + " (\"ORG_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops a table's indexes with it, so IDX_SHARE_ORGANIZATION_ORG_ID needs no
        // separate DROP INDEX.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHARE_ORGANIZATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShareOrganization entity) {
        // greenDAO reuses statements; clearing stops a null id or text field from keeping the
        // previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite generates _id on insert; a set id is
        // written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // orgId is bound on every insert and update, so the unique index is checked each time. An
        // update that moves orgId to a value another row holds fails.
        stmt.bindLong(2, entity.getOrgId());
        bindString(stmt, 3, entity.getName());
        bindString(stmt, 4, entity.getShortName());
        bindString(stmt, 5, entity.getAvatar());
        stmt.bindLong(6, entity.getIndustryType());
        bindString(stmt, 7, entity.getAddress());
        stmt.bindLong(8, entity.getEnterpriseType());
        stmt.bindLong(9, entity.getUserVersion());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ShareOrganization entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOrgId());
        bindString(stmt, 3, entity.getName());
        bindString(stmt, 4, entity.getShortName());
        bindString(stmt, 5, entity.getAvatar());
        stmt.bindLong(6, entity.getIndustryType());
        bindString(stmt, 7, entity.getAddress());
        stmt.bindLong(8, entity.getEnterpriseType());
        stmt.bindLong(9, entity.getUserVersion());
    }

    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    /**
     * The platform bindString rejects null, so null text fields stay unbound and are stored as
     * NULL.
     */
    private static void bindString(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ShareOrganization readEntity(Cursor cursor, int offset) {
        ShareOrganization entity = new ShareOrganization();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ShareOrganization entity, int offset) {
        // orgId, the two int types and userVersion are NOT NULL and read directly; the TEXT
        // columns map SQL NULL to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrgId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShortName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIndustryType(cursor.getInt(offset + 5));
        entity.setAddress(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEnterpriseType(cursor.getInt(offset + 7));
        entity.setUserVersion(cursor.getLong(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(ShareOrganization entity, long rowId) {
        // The rowid SQLite reports equals _id here, so an entity inserted with a null id receives
        // its generated key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ShareOrganization entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ShareOrganization entity) {
        // An entity counts as keyed only after id is set by an insert or a read.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
