/*
 * Callback interface through which one ReservationItem is handed to the implementer.
 */
package com.live.epg;

import com.live.db.ReservationItem;

public interface LoadCallback {
    void onLoaded(ReservationItem reservationItem);
}
