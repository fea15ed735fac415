package com.live.epg;

/**
 * What ChannelLockManager reports about a channel's lock, to the player that asked.
 */
public interface EpgSource {

    /** Locked, but no parental PIN is set. */
    void onLockedWithoutPassword();

    /** A restricted (adult) channel. */
    void onChannelRestricted();

    /** Inside the lock window: the PIN unlocks it. */
    void onLockedWithPassword();

    /** Clears what is on screen before the PIN is asked for. */
    void onLockTimeReached();

    /** Asks for the PIN. */
    void onRequestPassword();
}
