package com.mobile.upgrade;

public final class UpgradeCallbacks {
    /** Back was pressed on an upgrade dialog that may not simply close. */
    public interface OnBackPressedListener {
        void onbackPressed();
    }
}
