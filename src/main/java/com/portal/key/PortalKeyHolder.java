package com.portal.key;

/** Holds the portal key the app reads from its manifest at start. */
public final class PortalKeyHolder {

    private static volatile String portalKey = "";

    private PortalKeyHolder() {
    }

    public static void setPortalKey(String key) {
        portalKey = key == null ? "" : key;
    }
}
