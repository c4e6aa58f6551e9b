/*
 * Orders Pair<File, Long> entries by their size value, smallest first, for HttpCache's directory
 * scan; a null size counts as 0.
 */
package com.zenlalio.android.gamecenter.online;

import com.zenlalio.android.gamecenter.util.Pair;

import java.io.File;
import java.util.Comparator;

class SizeComparator implements Comparator {

    final HttpCache.CachedItemsInit cachedItemsInit;

    SizeComparator(HttpCache.CachedItemsInit item) {
        this.cachedItemsInit= item;
    }

    public int compare(Object obj, Object obj1) {
        return compareSizes((Pair) obj, (Pair) obj1);
    }

    public int compareSizes(Pair<File, Long> a, Pair<File, Long> b) {
        long size1 = a.second == null ? 0L : ((Long) a.second).longValue();
        long size2 = b.second == null ? 0L : ((Long) b.second).longValue();

        // Only the sign of the difference matters: sizes 5 and 9 give -4, so the result is -1.
        if (size1 - size2 > 0L)
            return 1;
        if (size1 - size2 < 0L)
            return -1;
        else
            return 0;
    }
}
