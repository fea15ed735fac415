/*
 * An immutable value holding a single int, navDescResId, from which its equality, hash and text
 * form are all derived.
 */
package com.live.view;

public final class MatchNavData {
    private final int navDescResId;

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            // Two instances are equal exactly when their ids match, e.g. MatchNavData(5) equals
            // another MatchNavData(5), and both hash to 5.
            return (obj instanceof MatchNavData) && this.navDescResId == ((MatchNavData) obj).navDescResId;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.navDescResId;
    }

    @Override
    public String toString() {
        return "MatchNavData(navDescResId=" + this.navDescResId + ")";
    }

    public MatchNavData(int navDescResId) {
        this.navDescResId = navDescResId;
    }

    public final int getNavDescResId() {
        return this.navDescResId;
    }
}
