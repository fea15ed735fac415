package com.push;

import android.text.TextUtils;
import android.util.Pair;

/**
 * The app's server addresses. They come from the setting {@link #HOSTS}, a system property
 * "main|backup" with each entry "host:port" (one entry serves as its own backup). The portal
 * server answers every service below (portal, DCS, EPG files, pre-install, feedback, notices,
 * upgrades), so each pair is that pair. Without the setting there are no hosts (null).
 */
public final class PushConfig {

    public static final String HOSTS = "portal.hosts";
    /** The redeem clock check's time hosts, in the same form (http, a HEAD request reads the Date header). */
    public static final String TIME_HOSTS = "time.hosts";

    private PushConfig() {
    }

    private static Pair<String, String> hosts() {
        return hosts(HOSTS);
    }

    private static Pair<String, String> hosts(String setting) {
        String value = System.getProperty(setting, "").trim();
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String[] parts = value.split("\\|");
        return new Pair<>(parts[0].trim(), parts.length > 1 ? parts[1].trim() : parts[0].trim());
    }

    /** Portal hosts. */
    public static Pair<String, String> getPushPair() {
        return hosts();
    }

    /** DCS hosts. */
    public static Pair<String, String> getServerAddress() {
        return hosts();
    }

    /** Notice service hosts. */
    public static Pair<String, String> getServerAddresses() {
        return hosts();
    }

    /** EPG file hosts. */
    public static Pair<String, String> getHostPair() {
        return hosts();
    }

    /** Pre-install auth hosts. */
    public static Pair<String, String> getUrlPair() {
        return hosts();
    }

    /** Feedback hosts. */
    public static Pair<String, String> getReportPair() {
        return hosts();
    }

    public static Pair<String, String> getBackupPair() {
        return hosts();
    }

    public static Pair<String, String> getFallbackPair() {
        return hosts();
    }

    /** Analytics domains. */
    public static Pair<String, String> getDomains() {
        return hosts();
    }

    /** Upgrade hosts. */
    public static Pair<String, String> getUpgradeAddresses() {
        return hosts();
    }

    /** Time hosts of the redeem clock check (null without the setting: the public web hosts). */
    public static Pair<String, String> getTimePair() {
        return hosts(TIME_HOSTS);
    }

    /** The web host (privacy page, invite page). */
    public static String getHost() {
        Pair<String, String> pair = hosts();
        return pair == null ? "" : pair.first;
    }
}
