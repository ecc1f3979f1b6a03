/*
 * Lazily created singleton that opens app.db through greenDAO and lists, inserts, deletes and
 * looks up InstalledBean rows by _pkgName. Inserts first check for an existing row with the same
 * _pkgName, so this class adds at most one row per package, and deletes remove the first row found
 * for the bean's package. Reads go through mReadableDao and writes through mWritableDao, each from
 * its own DaoSession.
 */
package com.myapp.fzdt.database.helper;

import com.myapp.fzdt.App;
import com.myapp.fzdt.database.InstalledBean;
import com.myapp.fzdt.gen.DaoMaster;
import com.myapp.fzdt.gen.DaoSession;
import com.myapp.fzdt.gen.InstalledBeanDao;

import java.util.List;

import org.greenrobot.greendao.database.DatabaseOpenHelper;

public class TableInstalledHelper {

    /**
     * Volatile so that a thread passing the unsynchronized null check sees a fully constructed
     * instance.
     */
    private volatile static TableInstalledHelper instance = null;

    private DaoSession readDaoSession;
    private DaoSession writeDaoSession;
    private InstalledBeanDao mReadableDao;
    private InstalledBeanDao mWritableDao;

    public static TableInstalledHelper getInstance() {
        if (instance == null) {
            synchronized (TableInstalledHelper.class) {
                if (instance == null) {
                    instance = new TableInstalledHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The first getInstance call opens the database here, so App.sContext must already be set by
     * then.
     */
    private TableInstalledHelper() {
        DatabaseOpenHelper dbOpenHelper = new DaoMaster.DevOpenHelper(App.sContext, "app.db", null);
        readDaoSession = new DaoMaster(dbOpenHelper.getReadableDb()).newSession();
        writeDaoSession = new DaoMaster(dbOpenHelper.getReadableDb()).newSession();
        mWritableDao = writeDaoSession.getInstalledBeanDao();
        mReadableDao = readDaoSession.getInstalledBeanDao();
    }

    /**
     * Returns every row in query order; callers needing the _time ordering can sort the list with
     * InstalledBean's compareTo.
     */
    public List<InstalledBean> searchHistoryData() {
        return mReadableDao.queryBuilder().list();
    }


    /**
     * A null bean or one whose _pkgName already has a row is ignored, so repeated calls for one
     * package leave one row.
     */
    public void insertPackageInfo(InstalledBean bean) {
        if (bean == null) {
            return;
        }
        if (!isExist(bean)) {
            mWritableDao.insertOrReplace(bean);
        }
    }

    /**
     * Matches only on _pkgName, so a bean with no _id still deletes the stored row for its
     * package.
     */
    public void delPackageInfo(InstalledBean bean) {
        if (bean == null) {
            return;
        }
        InstalledBean queryBean = searchBeans(bean.get_pkgName());
        if (queryBean != null) {
            mWritableDao.delete(queryBean);
        }
    }

    /**
     * Returns the first row whose _pkgName equals the argument, or null when no row matches.
     */
    public InstalledBean searchBeans(String _pkgName) {
        List<InstalledBean> list = mReadableDao.queryBuilder()
                .where(InstalledBeanDao.Properties._pkgName.eq(_pkgName))
                .list();
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }

    /**
     * Counts matching rows instead of loading them; any count above zero means the package is
     * stored.
     */
    private boolean isExist(InstalledBean bean) {
        if (bean == null) {
            return false;
        }
        boolean isExist = false;
        long count = mReadableDao
                .queryBuilder()
                .where(InstalledBeanDao.Properties._pkgName.eq(bean.get_pkgName()))
                .count();
        if (count > 0) {
            isExist = true;
        }
        return isExist;
    }

}
