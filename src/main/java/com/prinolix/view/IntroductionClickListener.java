/*
 * Click listener that passes the clicked view and the left panel from construction to
 * VodDetailLeftPanel.showIntroductionDialog.
 */
package com.prinolix.view;

import android.view.View;

public final class IntroductionClickListener implements View.OnClickListener {
    public final VodDetailLeftPanel owner;

    public IntroductionClickListener(VodDetailLeftPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        VodDetailLeftPanel.showIntroductionDialog(this.owner, view);
    }
}
