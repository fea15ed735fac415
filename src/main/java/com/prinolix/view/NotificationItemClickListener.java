/*
 * Item-click callback for a CustomLinearLayout that passes the clicked item view, with the
 * notification bar captured at construction, to NotificationBar.onItemClicked.
 */
package com.prinolix.view;

import android.view.View;

import com.widget.custom.CustomLinearLayout;

public final class NotificationItemClickListener implements CustomLinearLayout.OnItemClickListener {
    public final NotificationBar notificationBar;

    public NotificationItemClickListener(NotificationBar notificationBar) {
        this.notificationBar = notificationBar;
    }

    @Override
    public final void onItemClick(View view) {
        NotificationBar.onItemClicked(this.notificationBar, view);
    }
}
