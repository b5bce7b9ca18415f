/*
 * Opens the app's single SQLite database through greenDAO on the first getSession call and reuses
 * the resulting DaoSession afterwards. The anonymous open helper creates the search-history and
 * news-cache tables, and the same two DAOs are registered in the config map handed to the session,
 * so the two lists must be kept in step.
 */
package com.pelmeto.liao.utils;

import android.content.Context;

import com.pelmeto.liao.db.DaoSession;
import com.pelmeto.liao.db.NewsChacheDateDao;
import com.pelmeto.liao.module.meeting.entity.SearchHistoryDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's greenDAO database and its one session, opened on first use.
 */
public class DBUtils {

    private static final String DB_NAME = "liao_db";
    private static final int DB_VERSION = 1;
    private static DBUtils instance;
    private DaoSession mSession;

    public static DBUtils getInstants() {
        if (instance == null) {
            instance = new DBUtils();
        }
        return instance;
    }

    /**
     * Opens the database (creating its tables the first time) and keeps the session for later
     * calls.
     */
    public DaoSession getSession(Context context) {
        if (mSession == null) {
            // The application context keeps the helper from holding an Activity; the context
            // argument is only read on the first call.
            DatabaseOpenHelper helper = new DatabaseOpenHelper(context.getApplicationContext(), DB_NAME, DB_VERSION) {
                @Override
                public void onCreate(Database db) {
                    SearchHistoryDao.createTable(db, true);
                    NewsChacheDateDao.createTable(db, true);
                }
            };
            Database db = helper.getWritableDb();
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap = new HashMap<>();
            daoConfigMap.put(SearchHistoryDao.class, new DaoConfig(db, SearchHistoryDao.class));
            daoConfigMap.put(NewsChacheDateDao.class, new DaoConfig(db, NewsChacheDateDao.class));
            // Session scope caches entities by key, so loading the same row twice through this
            // session returns the same object.
            mSession = new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
        }
        return mSession;
    }
}
