/*
 * Runnable that, when run, calls NotificationBar.showDownloadLayout for the notification bar given
 * at construction.
 */
package com.prinolix.view;

public final class ShowDownloadLayoutRunnable implements Runnable {
    public final NotificationBar notificationBar;

    public ShowDownloadLayoutRunnable(NotificationBar notificationBar) {
        this.notificationBar = notificationBar;
    }

    @Override
    public final void run() {
        NotificationBar.showDownloadLayout(this.notificationBar);
    }
}
