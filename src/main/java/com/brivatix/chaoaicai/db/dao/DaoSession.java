package com.brivatix.chaoaicai.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.brivatix.chaoaicai.db.bean.NewsInfo;
import com.brivatix.chaoaicai.db.bean.Notice;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 *自定义数据库操作类
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig noticeDaoConfig;
    private final DaoConfig newsInfoDaoConfig;


    private final NoticeDao noticeDao;
    private final NewsInfoDao newsInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The shared config is cloned so this session's identity scope is not shared with other
        // sessions.
        noticeDaoConfig = daoConfigMap.get(NoticeDao.class).clone();
        noticeDaoConfig.initIdentityScope(type);

        newsInfoDaoConfig = daoConfigMap.get(NewsInfoDao.class).clone();
        newsInfoDaoConfig.initIdentityScope(type);


        noticeDao = new NoticeDao(noticeDaoConfig, this);
        newsInfoDao = new NewsInfoDao(newsInfoDaoConfig, this);


        // Registration lets the base session pick the dao from an entity's class.
        registerDao(Notice.class, noticeDao);
        registerDao(NewsInfo.class, newsInfoDao);
    }

    /**
     * Empties only the in-memory identity caches; database rows are kept.
     */
    public void clear() {
        noticeDaoConfig.getIdentityScope().clear();
        newsInfoDaoConfig.getIdentityScope().clear();
    }

    public NoticeDao getNoticeDao() {
        return noticeDao;
    }

    public NewsInfoDao getNewsInfoDao() {
        return newsInfoDao;
    }

}
