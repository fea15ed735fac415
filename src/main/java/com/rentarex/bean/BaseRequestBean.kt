/*
 * Serializable pair of nullable fields: a data string and an Int length.
 */
package com.rentarex.bean

import java.io.Serializable

data class BaseRequestBean(var data: String?, var len: Int?) : Serializable
