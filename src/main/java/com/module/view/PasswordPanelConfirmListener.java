/*
 * Sends confirm-button clicks to PasswordPanelView.onConfirmClicked, along with the panel given at
 * construction.
 */
package com.module.view;

import android.view.View;

/** 密码弹窗确定按钮点击回调 */
public final class PasswordPanelConfirmListener implements View.OnClickListener {

    public final PasswordPanelView panel;

    public PasswordPanelConfirmListener(PasswordPanelView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        PasswordPanelView.onConfirmClicked(panel, v);
    }
}
