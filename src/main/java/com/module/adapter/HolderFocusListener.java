/*
 * Focus listener bound to one voice-search adapter, view holder and list position. Each focus
 * change is forwarded to the static VoiceSearchResultAdapter.onHolderFocusChange with those three
 * values, the view and the focus flag.
 */
package com.module.adapter;

import android.view.View;

public final class HolderFocusListener implements View.OnFocusChangeListener {
    public final VoiceSearchResultAdapter voiceSearchResultAdapter;
    public final CommonViewHolder holder;
    /**
     * The position is fixed when the listener is created. Later moves in the list do not update
     * it.
     */
    public final int position;

    public HolderFocusListener(VoiceSearchResultAdapter voiceSearchResultAdapter, CommonViewHolder holder, int position) {
        this.voiceSearchResultAdapter = voiceSearchResultAdapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        VoiceSearchResultAdapter.onHolderFocusChange(this.voiceSearchResultAdapter, this.holder, this.position, view, hasFocus);
    }
}
