/*
 * RxJava consumer that casts each emitted value to String and passes it, with the fragment given
 * at construction, to VodPlayFragment.applyStreamUrl.
 */
package com.prinolix.ui.player;

import io.reactivex.functions.Consumer;

public final class StreamUrlConsumer implements Consumer {
    public final VodPlayFragment fragment;

    public StreamUrlConsumer(VodPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object url) {
        VodPlayFragment.applyStreamUrl(fragment, (String) url);
    }
}
