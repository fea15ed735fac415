package com.norvalio.jni.bean

/**
 * The device and user description handed to the engine with its config.
 */
data class RangerBean(
    val android_id: String?,
    val advertising_id: String?,
    val user_id: String?,
    val mac: String?,
    val serial: String?,
    val device_id: String?,
    val ad_id: String?,
    val ca_cert_path: String?,
    val app_key: String?,
    val cdn_params: String?,
    val player_type: String?
)
