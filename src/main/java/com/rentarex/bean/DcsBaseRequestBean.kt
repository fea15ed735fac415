/*
 * Serializable holder pairing a data string with a len passed in separately, not computed from
 * data.
 */
package com.rentarex.bean

import java.io.Serializable

data class DcsBaseRequestBean(var data: String, var len: Int) : Serializable {
}
