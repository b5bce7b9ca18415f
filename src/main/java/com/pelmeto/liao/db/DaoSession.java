/*
 * Builds the DAOs of a greenDAO database from per-DAO configs. Each config is cloned so that this
 * session gets its own identity scope of the given type. Each DAO is then created over its config
 * and registered under its entity class, so the session's generic calls can find it. Only the
 * search-history DAO has a getter.
 */
package com.pelmeto.liao.db;

import com.pelmeto.liao.module.meeting.entity.SearchHistory;
import com.pelmeto.liao.module.meeting.entity.SearchHistoryDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The greenDAO session of the app's database: the DAOs of its tables (search history, news cache
 * dates), made from the configs DBUtils gives.
 */
public class DaoSession extends AbstractDaoSession {

	private final SearchHistoryDao searchHistoryDao;
	private final NewsChacheDateDao newsChacheDateDao;

	public DaoSession(Database db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);
		// daoConfigMap must hold both DAO classes. The clone keeps identity caches per session, so
		// the shared configs in the map stay untouched.
		DaoConfig searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
		searchHistoryDaoConfig.initIdentityScope(type);
		DaoConfig newsChacheDateDaoConfig = daoConfigMap.get(NewsChacheDateDao.class).clone();
		newsChacheDateDaoConfig.initIdentityScope(type);
		searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
		newsChacheDateDao = new NewsChacheDateDao(newsChacheDateDaoConfig, this);
		registerDao(SearchHistory.class, searchHistoryDao);
		registerDao(NewsChacheDate.class, newsChacheDateDao);
	}

	public SearchHistoryDao getSearchHistoryDao() {
		return searchHistoryDao;
	}
}
