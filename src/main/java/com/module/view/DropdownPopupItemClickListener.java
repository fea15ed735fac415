/*
 * Adapts an AdapterView item click into a call on DropdownPopup.onItemClicked, passing the held
 * popup first and then every click argument unchanged.
 */
package com.module.view;

import android.view.View;
import android.widget.AdapterView;

public final class DropdownPopupItemClickListener implements AdapterView.OnItemClickListener {
    public final DropdownPopup popup;

    public DropdownPopupItemClickListener(DropdownPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        DropdownPopup.onItemClicked(this.popup, adapterView, view, position, id);
    }
}
