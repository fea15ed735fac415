/*
 * Keeps the previous and current app version codes in the config preferences, both defaulting to
 * 0. updateVersion shifts the stored current value into key_last_version only when the given
 * version differs. hasVersionChanged compares the two keys.
 */
package com.module.util;

import android.content.SharedPreferences;

public final class VersionPrefs {

    public static void saveVersions(int last, int version) {
        PrefsManager.Companion
                .getConfigLazy()
                .getPreferences()
                .edit()
                .putInt("key_last_version", last)
                .putInt("key_current_version", version)
                .apply();
    }

    /**
     * Example: with stored current 5, calling with 6 writes last=5 and current=6. A later call
     * with 6 changes nothing, so hasVersionChanged stays true until saveVersions writes equal
     * values. On empty prefs, the first call stores last=0.
     */
    public static void updateVersion(final int version) {
        final SharedPreferences preferences = PrefsManager.Companion
                .getConfigLazy()
                .getPreferences();
        final int checkVersion = preferences.getInt("key_current_version", 0);
        final int lastVersion = checkVersion;
        final int currentVersion = version;
        if (currentVersion == checkVersion) {
            return;
        }
        preferences
                .edit()
                .putInt("key_last_version", lastVersion)
                .putInt("key_current_version", currentVersion)
                .apply();
    }

    public static boolean hasVersionChanged() {
        final SharedPreferences preferences = PrefsManager.Companion
                .getConfigLazy()
                .getPreferences();
        final int lastVersion = preferences.getInt("key_last_version", 0);
        final int currentVersion = preferences.getInt("key_current_version", 0);
        return lastVersion != currentVersion;
    }
}
