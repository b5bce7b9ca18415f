/*
 * Maps NewsChacheDate entities to rows of the NEWS_CHACHE_DATE SQLite table for greenDAO.
 * createTable and dropTable manage the schema. The bindValues overloads copy an entity's fields
 * into an insert or update statement, and the readEntity methods copy a cursor row back. One
 * column order is shared by the Properties indexes, the CREATE TABLE column list, the 1-based bind
 * slots and the 0-based cursor offsets, so adding or moving a column means changing all four
 * together. The long _id column is the key.
 */
package com.pelmeto.liao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class NewsChacheDateDao extends AbstractDao<NewsChacheDate, Long> {

    public static final String TABLENAME = "NEWS_CHACHE_DATE";

    /**
     * Properties of entity NewsChacheDate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position and matches the CREATE TABLE
         * order. Primary_id is the only property flagged as primary key, and it maps to the _id
         * column.
         */
        public final static Property Primary_id = new Property(0, Long.class, "primary_id", true, "_id");
        public final static Property Dingyue_id = new Property(1, String.class, "dingyue_id", false, "DINGYUE_ID");
        public final static Property Chache_date = new Property(2, String.class, "chache_date", false, "CHACHE_DATE");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property ArticleNum = new Property(4, Long.class, "articleNum", false, "ARTICLE_NUM");
        public final static Property Extra1 = new Property(5, String.class, "extra1", false, "EXTRA1");
        public final static Property Extra2 = new Property(6, String.class, "extra2", false, "EXTRA2");
    }


    /**
     * Builds the DAO from its config alone, with no DaoSession.
     */
    public NewsChacheDateDao(DaoConfig config) {
        super(config);
    }

    public NewsChacheDateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement gets IF NOT EXISTS, so running it on a database that
        // already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is declared INTEGER PRIMARY KEY, which makes it SQLite's rowid alias; that is why
        // updateKeyAfterInsert can copy an insert's row id straight into primary_id.
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS_CHACHE_DATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: primary_id
                "\"DINGYUE_ID\" TEXT," + // 1: dingyue_id
                "\"CHACHE_DATE\" TEXT," + // 2: chache_date
                "\"USER_ID\" TEXT," + // 3: userId
                "\"ARTICLE_NUM\" INTEGER," + // 4: articleNum
                "\"EXTRA1\" TEXT," + // 5: extra1
                "\"EXTRA2\" TEXT);"); // 6: extra2
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, the statement gets IF EXISTS, so dropping a table that is not there
        // raises no error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS_CHACHE_DATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewsChacheDate entity) {
        // Bindings are cleared first so that a field skipped below for being null is bound as SQL
        // NULL rather than keeping a value left from an earlier binding of the statement.
        stmt.clearBindings();
 
        // Bind slots are 1-based, so Properties index n goes to slot n+1. With primary_id null,
        // slot 1 stays NULL and SQLite assigns a fresh rowid on insert, which updateKeyAfterInsert
        // then writes back into the entity.
        Long primary_id = entity.getPrimary_id();
        if (primary_id != null) {
            stmt.bindLong(1, primary_id);
        }
 
        String dingyue_id = entity.getDingyue_id();
        if (dingyue_id != null) {
            stmt.bindString(2, dingyue_id);
        }
 
        String chache_date = entity.getChache_date();
        if (chache_date != null) {
            stmt.bindString(3, chache_date);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
 
        Long articleNum = entity.getArticleNum();
        if (articleNum != null) {
            stmt.bindLong(5, articleNum);
        }
 
        String extra1 = entity.getExtra1();
        if (extra1 != null) {
            stmt.bindString(6, extra1);
        }
 
        String extra2 = entity.getExtra2();
        if (extra2 != null) {
            stmt.bindString(7, extra2);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but on a raw Android
     * SQLiteStatement; the two overloads must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NewsChacheDate entity) {
        stmt.clearBindings();
 
        Long primary_id = entity.getPrimary_id();
        if (primary_id != null) {
            stmt.bindLong(1, primary_id);
        }
 
        String dingyue_id = entity.getDingyue_id();
        if (dingyue_id != null) {
            stmt.bindString(2, dingyue_id);
        }
 
        String chache_date = entity.getChache_date();
        if (chache_date != null) {
            stmt.bindString(3, chache_date);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
 
        Long articleNum = entity.getArticleNum();
        if (articleNum != null) {
            stmt.bindLong(5, articleNum);
        }
 
        String extra1 = entity.getExtra1();
        if (extra1 != null) {
            stmt.bindString(6, extra1);
        }
 
        String extra2 = entity.getExtra2();
        if (extra2 != null) {
            stmt.bindString(7, extra2);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's segment, which starts at offset; a NULL
        // there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NewsChacheDate readEntity(Cursor cursor, int offset) {
        // Columns are read from offset+0 to offset+6 in Properties order, and each NULL column
        // becomes a null field rather than 0 or an empty string.
        NewsChacheDate entity = new NewsChacheDate( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // primary_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dingyue_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chache_date
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // articleNum
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // extra1
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // extra2
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NewsChacheDate entity, int offset) {
        // Fills an existing entity in place, using the same column mapping as the constructing
        // form; every field is overwritten, the key included.
        entity.setPrimary_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDingyue_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChache_date(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setArticleNum(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setExtra1(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExtra2(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(NewsChacheDate entity, long rowId) {
        // Receives the new row id after an insert; writing it into primary_id ties the in-memory
        // entity to its row, so later key-based updates and deletes find it.
        entity.setPrimary_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NewsChacheDate entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getPrimary_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(NewsChacheDate entity) {
        // A null primary_id marks an entity that has not been inserted yet.
        return entity.getPrimary_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Reports the entity as updateable; every column has a setter, as readEntity(cursor,
        // entity, offset) shows.
        return true;
    }
    
}
