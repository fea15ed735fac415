/*
 * Focus listener that holds a CommonViewHolder and a PersonalHistoryAdapter and sends each focus
 * change on its view to PersonalHistoryAdapter.lambda$convert$6.
 */
package com.brivotra.adapter;

import android.view.View;

import com.module.adapter.CommonViewHolder;

public final class $$Lambda$PersonalHistoryAdapter$WYtCrqIDg65I6aCGCktDo0I_MFo implements View.OnFocusChangeListener {
    public final CommonViewHolder f$0;
    public final PersonalHistoryAdapter f$1;

    public $$Lambda$PersonalHistoryAdapter$WYtCrqIDg65I6aCGCktDo0I_MFo(CommonViewHolder commonViewHolder, PersonalHistoryAdapter personalHistoryAdapter) {
        this.f$0 = commonViewHolder;
        this.f$1 = personalHistoryAdapter;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        // z is true when the view gains focus and false when it loses it; the holder goes first,
        // then the adapter.
        PersonalHistoryAdapter.lambda$convert$6(this.f$0, this.f$1, view, z);
    }
}
