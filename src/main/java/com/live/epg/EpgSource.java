package com.live.epg;

/**
 * What ChannelLockManager reports about a channel's lock, to the player that asked. The player
 * implements the short names; the lock manager calls the long ones.
 */
public interface EpgSource {

    /** Locked, but no parental PIN is set. */
    void hideLoading();

    /** A restricted (adult) channel. */
    void onChannelSelected();

    /** Inside the lock window: the PIN unlocks it. */
    void onFavoriteChanged();

    /** Clears what is on screen before the PIN is asked for. */
    void resetFullScreen();

    /** Asks for the PIN. */
    void onBufferEnd();

    default void onChannelRestricted() {
        onChannelSelected();
    }

    default void onLockedWithoutPassword() {
        hideLoading();
    }

    default void onLockedWithPassword() {
        onFavoriteChanged();
    }

    default void onLockTimeReached() {
        resetFullScreen();
    }

    default void onRequestPassword() {
        onBufferEnd();
    }
}
