/*
 * RxJava callback that passes each emitted MultiTrackInfo, with the bound fragment, to
 * VodPlayFragment.selectTrackLang.
 */
package com.prinolix.ui.player;

import com.player.info.MultiTrackInfo;

import io.reactivex.functions.Consumer;

final class TrackLangConsumer implements Consumer {
    private final VodPlayFragment fragment;

    TrackLangConsumer(VodPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object obj) {
        // An emission that is not a MultiTrackInfo fails this cast with ClassCastException.
        VodPlayFragment.selectTrackLang(fragment, (MultiTrackInfo) obj);
    }
}
