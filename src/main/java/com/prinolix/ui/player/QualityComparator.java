/*
 * Stateless comparator, shared as INSTANCE, that orders TotalMovieListItem objects by delegating
 * each pair to VodPlayFragment.compareQuality, so the sort order depends entirely on that method.
 */
package com.prinolix.ui.player;

import com.rentarex.result.TotalMovieListItem;

import java.util.Comparator;

final class QualityComparator implements Comparator {
    static final QualityComparator INSTANCE = new QualityComparator();

    private QualityComparator() {
    }

    @Override
    public int compare(Object obj, Object obj2) {
        TotalMovieListItem totalMovieListItem = (TotalMovieListItem) obj;
        return VodPlayFragment.compareQuality(totalMovieListItem, (TotalMovieListItem) obj2);
    }
}
