/*
 * RxJava predicate that keeps a MultiTrackInfo only when VodPlayFragment.matchesTrackLang returns
 * true for it, given the language string and fragment fixed at construction.
 */
package com.prinolix.ui.player;

import com.player.info.MultiTrackInfo;

import io.reactivex.functions.Predicate;

final class TrackLangFilter implements Predicate {
    private final String lang;
    private final VodPlayFragment fragment;

    TrackLangFilter(String lang, VodPlayFragment vodPlayFragment) {
        this.lang = lang;
        this.fragment = vodPlayFragment;
    }

    @Override
    public boolean test(Object obj) {
        MultiTrackInfo multiTrackInfo = (MultiTrackInfo) obj;
        return VodPlayFragment.matchesTrackLang(lang, fragment, multiTrackInfo);
    }
}
