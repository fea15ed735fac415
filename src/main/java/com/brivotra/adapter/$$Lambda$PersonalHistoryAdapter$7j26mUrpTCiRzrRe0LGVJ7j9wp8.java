/*
 * Click listener that holds an int, a PersonalHistoryAdapter and one Album, and passes them, with
 * the clicked view, to PersonalHistoryAdapter.lambda$null$4.
 */
package com.brivotra.adapter;

import android.view.View;

import com.module.bean.Album;

public final class $$Lambda$PersonalHistoryAdapter$7j26mUrpTCiRzrRe0LGVJ7j9wp8 implements View.OnClickListener {
    /**
     * The int is copied in at construction, so later changes to the value it came from do not
     * reach this listener.
     */
    public final int f$0;
    public final PersonalHistoryAdapter f$1;
    public final Album f$2;

    public $$Lambda$PersonalHistoryAdapter$7j26mUrpTCiRzrRe0LGVJ7j9wp8(int i, PersonalHistoryAdapter personalHistoryAdapter, Album album) {
        this.f$0 = i;
        this.f$1 = personalHistoryAdapter;
        this.f$2 = album;
    }

    @Override
    public final void onClick(View view) {
        PersonalHistoryAdapter.lambda$null$4(this.f$0, this.f$1, this.f$2, view);
    }
}
