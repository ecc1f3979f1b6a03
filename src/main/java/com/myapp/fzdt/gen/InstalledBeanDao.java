/*
 * greenDAO mapping between InstalledBean and the INSTALLED_BEAN table: it creates and drops the
 * table, binds an entity's fields to statement parameters for writes, and builds or refills
 * entities from cursor rows for reads. Column positions agree across Properties, createTable,
 * bindValues and readEntity, with _id at position 0 as the INTEGER PRIMARY KEY. The row id from an
 * insert is written back into the entity, which lets later updates and deletes find the row by
 * key.
 */
package com.myapp.fzdt.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.myapp.fzdt.database.InstalledBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "INSTALLED_BEAN".
 */
public class InstalledBeanDao extends AbstractDao<InstalledBean, Long> {

    public static final String TABLENAME = "INSTALLED_BEAN";

    /**
     * Properties of entity InstalledBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals give each column's position relative to the cursor offset, _id is the only
         * primary key, and query conditions such as _pkgName.eq use the column name given last.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property _name = new Property(1, String.class, "_name", false, "_NAME");
        public final static Property _pkgName = new Property(2, String.class, "_pkgName", false, "_PKG_NAME");
        public final static Property _iconPath = new Property(3, String.class, "_iconPath", false, "_ICON_PATH");
        public final static Property _typeLoad = new Property(4, String.class, "_typeLoad", false, "_TYPE_LOAD");
        public final static Property _pwd = new Property(5, String.class, "_pwd", false, "_PWD");
        public final static Property _time = new Property(6, Long.class, "_time", false, "_TIME");
    }


    public InstalledBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a repeated
        // call on an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"INSTALLED_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"_NAME\" TEXT," + // 1: _name
                "\"_PKG_NAME\" TEXT," + // 2: _pkgName
                "\"_ICON_PATH\" TEXT," + // 3: _iconPath
                "\"_TYPE_LOAD\" TEXT," + // 4: _typeLoad
                "\"_PWD\" TEXT," + // 5: _pwd
                "\"_TIME\" INTEGER);"); // 6: _time
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL raise an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INSTALLED_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, InstalledBean entity) {
        // Cleared first because null fields are skipped below; without this a reused statement
        // would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();

        // Parameter indexes are one-based, so column ordinal n binds at n+1; a null _id stays
        // unbound, and SQLite then assigns a new row id to the INTEGER PRIMARY KEY.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String _name = entity.get_name();
        if (_name != null) {
            stmt.bindString(2, _name);
        }

        String _pkgName = entity.get_pkgName();
        if (_pkgName != null) {
            stmt.bindString(3, _pkgName);
        }

        String _iconPath = entity.get_iconPath();
        if (_iconPath != null) {
            stmt.bindString(4, _iconPath);
        }

        String _typeLoad = entity.get_typeLoad();
        if (_typeLoad != null) {
            stmt.bindString(5, _typeLoad);
        }

        String _pwd = entity.get_pwd();
        if (_pwd != null) {
            stmt.bindString(6, _pwd);
        }

        Long _time = entity.get_time();
        if (_time != null) {
            stmt.bindLong(7, _time);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InstalledBean entity) {
        // Same binding as the DatabaseStatement overload but for the platform SQLiteStatement
        // type; both must change together when a column is added.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String _name = entity.get_name();
        if (_name != null) {
            stmt.bindString(2, _name);
        }

        String _pkgName = entity.get_pkgName();
        if (_pkgName != null) {
            stmt.bindString(3, _pkgName);
        }

        String _iconPath = entity.get_iconPath();
        if (_iconPath != null) {
            stmt.bindString(4, _iconPath);
        }

        String _typeLoad = entity.get_typeLoad();
        if (_typeLoad != null) {
            stmt.bindString(5, _typeLoad);
        }

        String _pwd = entity.get_pwd();
        if (_pwd != null) {
            stmt.bindString(6, _pwd);
        }

        Long _time = entity.get_time();
        if (_time != null) {
            stmt.bindLong(7, _time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; with offset 0 the key is
        // column 0, and a NULL there gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public InstalledBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which equals the column order; each
        // NULL column becomes null rather than 0.
        InstalledBean entity = new InstalledBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // _name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // _pkgName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // _iconPath
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // _typeLoad
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // _pwd
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // _time
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, InstalledBean entity, int offset) {
        // Overwrites every field of the given entity, so a NULL column clears a value the entity
        // held before.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.set_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.set_pkgName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.set_iconPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.set_typeLoad(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.set_pwd(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.set_time(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(InstalledBean entity, long rowId) {
        // Stores the new row id on the entity, so a bean inserted with a null _id afterwards
        // reports it through get_id and hasKey.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(InstalledBean entity) {
        // A null entity gives a null key; hasKey below dereferences its argument, so it needs a
        // non-null entity.
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InstalledBean entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update operations on this entity type.
        return true;
    }

}
