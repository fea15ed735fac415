/*
 * Serializable name/value pair whose non-null value may be any type.
 */
package com.norvanex.bean.request

import java.io.Serializable

data class EventNameValueBean(var name: String, var value: Any) : Serializable
