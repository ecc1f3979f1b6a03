/*
 * Checks that the installed-app table is keyed by package name. A second insert for a package
 * already stored keeps the first row, and lookups of unknown packages return null. Deleting with a
 * bean that holds only a package name removes that package alone.
 */
package com.myapp.fzdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.myapp.fzdt.database.InstalledBean;
import com.myapp.fzdt.database.helper.DBHelper;
import com.myapp.fzdt.database.helper.TableInstalledHelper;

import org.junit.Test;

public class TableInstalledHelperTest extends TestBase {

    private static InstalledBean bean(String pkgName, String name) {
        // Only package and name vary; the id is null, the icon path is built from the package, and
        // the load type is "file".
        return new InstalledBean(null, name, pkgName, "/icons/" + pkgName + ".png", "file", "", 1L);
    }

    @Test
    public void keepsOneRowPerPackageAndDeletesByPackageName() {
        TableInstalledHelper table = DBHelper.getInstance().getTableInstalledHelper();
        table.insertPackageInfo(bean("com.a", "甲"));
        table.insertPackageInfo(bean("com.a", "乙"));
        table.insertPackageInfo(bean("com.b", "丙"));
        // Three inserts leave two rows, and the name stays the first one, so the repeated com.a
        // insert was dropped rather than replacing the row.
        assertEquals(2, table.searchHistoryData().size());
        assertEquals("甲", table.searchBeans("com.a").get_name());
        assertNull(table.searchBeans("com.c"));

        // The key bean sets only the package name, so deletion matches on that field.
        InstalledBean key = new InstalledBean();
        key.set_pkgName("com.a");
        table.delPackageInfo(key);
        assertNull(table.searchBeans("com.a"));
        assertNotNull(table.searchBeans("com.b"));
    }
}
