/*
 * Carries two required strings and five nullable ones, which may be left null, and implements
 * Serializable so Java object serialization can write instances.
 */
package com.rentarex.bean

import java.io.Serializable

data class ModifyOttAccountBean(var userToken: String,
                                var userId: String,
                                var password: String?,
                                var newPassword: String?,
                                var email: String?,
                                var mobile: String?,
                                var tel: String?) : Serializable
