/*
 * Sends cancel-button clicks to PasswordPanelView.onCancelClicked, along with the panel given at
 * construction.
 */
package com.module.view;

import android.view.View;

/** 密码弹窗取消按钮点击回调 */
public final class PasswordPanelCancelListener implements View.OnClickListener {

    public final PasswordPanelView panel;

    public PasswordPanelCancelListener(PasswordPanelView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        PasswordPanelView.onCancelClicked(panel, v);
    }
}
