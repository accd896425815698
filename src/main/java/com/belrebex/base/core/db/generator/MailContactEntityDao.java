/*
 * Maps MailContactEntity objects to MAIL_CONTACT_ENTITY rows for greenDAO's AbstractDao.
 * AbstractDao calls bindValues to write an entity into an insert or update statement and
 * readEntity to rebuild it from a cursor. The primitive long id is written as _id on every bind,
 * so the row key is whatever id the entity carries, never one SQLite picks. The five other columns
 * are nullable TEXT.
 */
package com.belrebex.base.core.db.generator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.belrebex.base.core.db.entity.MailContactEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO for table "MAIL_CONTACT_ENTITY" (written as greenDAO's generator writes it): the user's mail contacts, mirrored from the server. The id is
 * the server's id of the entry.
 */
public class MailContactEntityDao extends AbstractDao<MailContactEntity, Long> {

    public static final String TABLENAME = "MAIL_CONTACT_ENTITY";

    /**
     * Properties of entity MailContactEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is both the cursor column relative to offset and one less than the
         * bind index: Mobile is read at offset + 4 and bound at index 5. Properties, bindValues,
         * readEntity and createTable must all keep this order.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Email = new Property(3, String.class, "email", false, "EMAIL");
        public final static Property Mobile = new Property(4, String.class, "mobile", false, "MOBILE");
        public final static Property Remark = new Property(5, String.class, "remark", false, "REMARK");
    }

    public MailContactEntityDao(DaoConfig config) {
        super(config);
    }

    public MailContactEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating the table on a database that already has it is a no-op
        // rather than an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MAIL_CONTACT_ENTITY\" (" //
                + "\"_id\" INTEGER PRIMARY KEY NOT NULL ," // 0: id
                + "\"UID\" TEXT ," // 1: uid
                + "\"NAME\" TEXT ," // 2: name
                + "\"EMAIL\" TEXT ," // 3: email
                + "\"MOBILE\" TEXT ," // 4: mobile
                + "\"REMARK\" TEXT);"); // 5: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MAIL_CONTACT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MailContactEntity entity) {
        // greenDAO reuses statements, so bindings are cleared first. Otherwise a null field, which
        // bindString skips, would keep the last entity's value.
        stmt.clearBindings();
        // id is bound unconditionally, so inserting an entity whose id already has a row fails on
        // the primary key; insertOrReplace replaces that row instead.
        stmt.bindLong(1, entity.getId());
        bindString(stmt, 2, entity.getUid());
        bindString(stmt, 3, entity.getName());
        bindString(stmt, 4, entity.getEmail());
        bindString(stmt, 5, entity.getMobile());
        bindString(stmt, 6, entity.getRemark());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MailContactEntity entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        bindString(stmt, 2, entity.getUid());
        bindString(stmt, 3, entity.getName());
        bindString(stmt, 4, entity.getEmail());
        bindString(stmt, 5, entity.getMobile());
        bindString(stmt, 6, entity.getRemark());
    }

    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    /**
     * The platform bindString rejects null, so a null field is left unbound and stored as NULL.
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
    public MailContactEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; the key sits at offset + 0.
        MailContactEntity entity = new MailContactEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MailContactEntity entity, int offset) {
        // Only _id is NOT NULL; each TEXT column maps SQL NULL to a null String.
        entity.setId(cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMobile(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRemark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(MailContactEntity entity, long rowId) {
        // The rowid SQLite reports equals _id for an INTEGER PRIMARY KEY column, so this echoes
        // back the id that was bound.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MailContactEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MailContactEntity entity) {
        // A primitive key is always present, so every entity counts as keyed, including one left
        // at 0.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
