/*
 * Rx predicate bound to one PlayType at construction; a CDN result passes only when
 * CdnManager.matchesPlayType returns true for that type and that result.
 */
package com.rentarex.cdn;

import com.rentarex.result.CdnListBeanResult;

import io.reactivex.functions.Predicate;

public final class MatchesPlayTypeFilter implements Predicate<CdnListBeanResult> {
    public final CdnManager.PlayType playType;

    public MatchesPlayTypeFilter(CdnManager.PlayType playType) {
        this.playType = playType;
    }

    @Override // io.reactivex.functions.Predicate
    public final boolean test(CdnListBeanResult cdnListBeanResult) {
        return CdnManager.matchesPlayType(this.playType, cdnListBeanResult);
    }
}
