package com.pribera.check

import android.content.Context

/**
 * Whether this build may use the portal: it must run under the package the app is published as;
 * a copy re-packaged under another name is not authorised (PortalManager then fails with EE1 and
 * makes no request).
 */
object AuthChecker {
    private const val PUBLISHED_PACKAGE = "com.quavilio.brasiliptv"

    @JvmStatic
    fun isAuthorized(context: Context): Boolean = context.packageName == PUBLISHED_PACKAGE
}
