/*
 * Stateless comparator, shared as INSTANCE, that casts both arguments to SameSeasonSeriesBean and
 * orders them by VodDetailBottomScrollView.compareSeason; any other element type throws
 * ClassCastException.
 */
package com.prinolix.view;

import com.rentarex.result.SameSeasonSeriesBean;

import java.util.Comparator;

public final class SeasonComparator implements Comparator {
    public static final SeasonComparator INSTANCE = new SeasonComparator();

    private SeasonComparator() {
    }

    @Override
    public final int compare(Object a, Object b) {
        return VodDetailBottomScrollView.compareSeason((SameSeasonSeriesBean) a, (SameSeasonSeriesBean) b);
    }
}
