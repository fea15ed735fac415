/*
 * Runnable that, each time it runs, calls NotificationBar.updateTime for the notification bar
 * given at construction.
 */
package com.prinolix.view;

public final class UpdateTimeRunnable implements Runnable {
    public final NotificationBar notificationBar;

    public UpdateTimeRunnable(NotificationBar notificationBar) {
        this.notificationBar = notificationBar;
    }

    @Override
    public final void run() {
        NotificationBar.updateTime(this.notificationBar);
    }
}
