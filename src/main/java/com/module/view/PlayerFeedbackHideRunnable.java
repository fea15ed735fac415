/*
 * A Runnable that calls PlayerFeedbackDialog.dismissIfShowing on the dialog given at construction.
 */
package com.module.view;

/** PlayerFeedbackDialog 的隐藏任务 */
public final class PlayerFeedbackHideRunnable implements Runnable {

    public final PlayerFeedbackDialog dialog;

    public PlayerFeedbackHideRunnable(PlayerFeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        PlayerFeedbackDialog.dismissIfShowing(dialog);
    }
}
