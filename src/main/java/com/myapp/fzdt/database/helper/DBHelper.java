/*
 * Process-wide single instance whose only role is handing out the TableInstalledHelper singleton;
 * it keeps no state of its own.
 */
package com.myapp.fzdt.database.helper;

public class DBHelper {

    private static DBHelper sInstance;

    public static DBHelper getInstance() {
        if (null == sInstance) {
            synchronized (DBHelper.class) {
                sInstance = new DBHelper();
            }
        }
        return sInstance;
    }

    private DBHelper() {

    }

    public TableInstalledHelper getTableInstalledHelper() {
        return TableInstalledHelper.getInstance();
    }

}
