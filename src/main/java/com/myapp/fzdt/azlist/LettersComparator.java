/*
 * Orders index-list entries by sort letters: 热门应用 first, # last, all others in plain string order.
 */
package com.myapp.fzdt.azlist;

import android.content.pm.PackageInfo;

import java.util.Comparator;

public class LettersComparator implements Comparator<AZItemEntity<PackageInfo>> {

    @Override
    public int compare(AZItemEntity<PackageInfo> o1, AZItemEntity<PackageInfo> o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        }
        // Equal letters return early above, so A against # gives -1 and # against A gives 1.
        if (o1.getSortLetters().equals("热门应用") || o2.getSortLetters().equals("#")) {
            return -1;
        }
        if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("热门应用")) {
            return 1;
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
