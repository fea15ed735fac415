/*
 * Key listener that holds an int and a PersonalHistoryAdapter and passes each key event to
 * PersonalHistoryAdapter.lambda$convert$7.
 */
package com.brivotra.adapter;

import android.view.KeyEvent;
import android.view.View;

public final class $$Lambda$PersonalHistoryAdapter$QesarPyK3LodYNWYXFTiRkrrIj4 implements View.OnKeyListener {
    /**
     * Set from the constructor's position argument and fixed after that.
     */
    public final int f$0;
    public final PersonalHistoryAdapter f$1;

    public $$Lambda$PersonalHistoryAdapter$QesarPyK3LodYNWYXFTiRkrrIj4(int position, PersonalHistoryAdapter personalHistoryAdapter) {
        this.f$0 = position;
        this.f$1 = personalHistoryAdapter;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Key code and KeyEvent pass through untouched; true tells Android the key was handled.
        return PersonalHistoryAdapter.lambda$convert$7(this.f$0, this.f$1, view, i, keyEvent);
    }
}
