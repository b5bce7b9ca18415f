/*
 * Maps SearchHistory objects to the SEARCH_HISTORY table for greenDAO, which calls the instance
 * methods from AbstractDao during inserts, loads and updates. One fixed column order runs through
 * the whole class: 0 is "_id" (primary_id), 1 is KEYWORDS and 2 is CATEGORY. The same positions
 * serve as the Property ordinals and the cursor offsets, and as the bind indexes shifted up by
 * one. createTable and dropTable are static, so they can run before any DAO instance exists.
 */
package com.pelmeto.liao.module.meeting.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelmeto.liao.db.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Dao for SearchHistory rows, keyed by the Long "_id" column. Values are always bound as
 * statement parameters, never written into the SQL text.
 */
public class SearchHistoryDao extends AbstractDao<SearchHistory, Long> {

    /**
     * Must match the quoted table name written into createTable and dropTable.
     */
    public static final String TABLENAME = "SEARCH_HISTORY";

    /**
     * Properties of entity SearchHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name;
         * ordinal 0 pairs with cursor offset 0 and bind index 1.
         */
        public final static Property Primary_id = new Property(0, Long.class, "primary_id", true, "_id");
        public final static Property Keywords = new Property(1, String.class, "keywords", false, "KEYWORDS");
        public final static Property Category = new Property(2, String.class, "category", false, "CATEGORY");
    }


    public SearchHistoryDao(DaoConfig config) {
        super(config);
    }

    /**
     * This form also passes the DaoSession, so the DAO belongs to that session.
     */
    public SearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "SEARCH_HISTORY"
        // (...) and does nothing on an existing table; with false it fails if the table is already
        // there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // In SQLite, INTEGER PRIMARY KEY makes _id the rowid, so a row inserted with a null
        // primary_id is given a new id.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: primary_id
                "\"KEYWORDS\" TEXT," + // 1: keywords
                "\"CATEGORY\" TEXT);"); // 2: category
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS the statement fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistory entity) {
        // The statement may be reused, so old values are cleared first; a null field then leaves
        // its slot unbound, which SQLite stores as NULL.
        stmt.clearBindings();
 
        Long primary_id = entity.getPrimary_id();
        if (primary_id != null) {
            // Bind indexes start at 1, so column 0 binds at 1, column 1 at 2 and column 2 at 3.
            stmt.bindLong(1, primary_id);
        }
 
        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(2, keywords);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(3, category);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement version, but for the platform SQLiteStatement
     * type, so any change to one must be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistory entity) {
        stmt.clearBindings();
 
        Long primary_id = entity.getPrimary_id();
        if (primary_id != null) {
            stmt.bindLong(1, primary_id);
        }
 
        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(2, keywords);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(3, category);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row; the key is at offset
        // + 0, so with offset 3 it is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SearchHistory readEntity(Cursor cursor, int offset) {
        // The isNull checks keep a SQL NULL as a Java null, where getLong alone would give 0.
        SearchHistory entity = new SearchHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // primary_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // keywords
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // category
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SearchHistory entity, int offset) {
        // Refills an existing object in place, so every field, primary_id included, is overwritten
        // from the row.
        entity.setPrimary_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeywords(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategory(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SearchHistory entity, long rowId) {
        // Writes the new rowid back into the entity, so hasKey is true from then on and a later
        // update finds the row.
        entity.setPrimary_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SearchHistory entity) {
        // A null entity gives a null key here instead of an exception, whereas hasKey expects a
        // non-null entity.
        if(entity != null) {
            return entity.getPrimary_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchHistory entity) {
        return entity.getPrimary_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks SearchHistory objects as changeable in place, which the
        // three-argument readEntity depends on.
        return true;
    }
    
}
