/*
 * Singleton comparator that orders CDN results by passing both operands, in order, to
 * CdnManager.compareByDelay, so sorting with it follows that method's ordering.
 */
package com.rentarex.cdn;

import com.rentarex.result.CdnListBeanResult;

import java.util.Comparator;

public final class CdnComparator implements Comparator<CdnListBeanResult> {
    public static final CdnComparator INSTANCE = new CdnComparator();

    private CdnComparator() {
    }

    @Override // java.util.Comparator
    public final int compare(final CdnListBeanResult result, final CdnListBeanResult otherResult) {
        return CdnManager.compareByDelay(result, otherResult);
    }
}
