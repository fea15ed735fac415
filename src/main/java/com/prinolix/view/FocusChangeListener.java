/*
 * Focus listener that passes each gain or loss of focus, with the view and the left panel from
 * construction, to VodDetailLeftPanel.applyIntroductionFocus.
 */
package com.prinolix.view;

import android.view.View;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final VodDetailLeftPanel owner;

    public FocusChangeListener(VodDetailLeftPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View view, boolean isFocus) {
        VodDetailLeftPanel.applyIntroductionFocus(this.owner, view, isFocus);
    }
}
