/*
 * greenDAO session that clones the shared InstalledBeanDao configuration, gives the clone the
 * requested identity scope, and registers one InstalledBeanDao so generic session calls for
 * InstalledBean reach it.
 */
package com.myapp.fzdt.gen;

import com.myapp.fzdt.database.InstalledBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig installedBeanDaoConfig;

    private final InstalledBeanDao installedBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so that the identity scope set next belongs to this session only and not to every
        // session built from the same map.
        installedBeanDaoConfig = daoConfigMap.get(InstalledBeanDao.class).clone();
        installedBeanDaoConfig.initIdentityScope(type);

        installedBeanDao = new InstalledBeanDao(installedBeanDaoConfig, this);

        registerDao(InstalledBean.class, installedBeanDao);
    }

    public InstalledBeanDao getInstalledBeanDao() {
        return installedBeanDao;
    }

}
