/*
 * Carries a single nullable integer mode as a serializable data class.
 */
package com.rentarex.result

import java.io.Serializable

data class P2pDaemonResult(var mode: Int?): Serializable
