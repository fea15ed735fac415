/*
 * RxJava callback that captures a fragment, a definition and a source when built, then passes them
 * with each emitted Boolean to VodPlayFragment.AudioTrackListener.applyAudioSelection.
 */
package com.prinolix.ui.player;

import com.module.bean.DefinitionBean;
import com.module.bean.SourceBean;

import io.reactivex.functions.Consumer;

final class AudioSelectionConsumer implements Consumer {
    private final VodPlayFragment fragment;

    private final DefinitionBean definition;
    private final SourceBean source;

    AudioSelectionConsumer(VodPlayFragment fragment, DefinitionBean definitionBean, SourceBean sourceBean) {
        this.fragment = fragment;
        this.definition = definitionBean;
        this.source = sourceBean;
    }

    @Override
    public void accept(Object obj) {
        // The raw Consumer receives Object, so a non-Boolean emission fails here with
        // ClassCastException.
        VodPlayFragment.AudioTrackListener.applyAudioSelection(fragment, definition, source, (Boolean) obj);
    }
}
