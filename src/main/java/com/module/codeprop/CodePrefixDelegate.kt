/*
 * Delegated property whose every read returns the stored portal code followed by the fixed code.
 */
package com.module.codeprop

import com.rentarex.cdn.UserSessionManager
import kotlin.reflect.KProperty

class CodePrefixDelegate(private val code: String) {

    operator fun getValue(thisRef: Any, property: KProperty<*>): String {
        return UserSessionManager.getStoredPortalCode() + code
    }
}
