/*
 * Holds the data for a pre-install authorization request. The caller must supply twelve strings
 * such as identifiers, versions and the signed payload, while ten more properties default to
 * android.os.Build values and fall back to "unknown" when a value is null.
 */
package com.rentarex.bean

import android.os.Build

/**
 * The Build defaults are read each time the constructor runs without them. Every property is a
 * var, and the generated equals, copy and toString cover all 22 of them.
 */
data class PreInstallAuthBean(
    var metadata: String,
    var signdata: String,
    var sn:String,
    var androidId:String,
    var wifiMac:String,
    var serialNumber:String,
    var apkVersion:String,
    var sysVersion:String,
    var appId:String,
    var model:String,
    var product:String,
    var channel:String,

    /**
     * 设备编译时的 ID
     * */
    var display:String = Build.DISPLAY?:"unknown",
    /**
     * 设备品牌
     * */
    var brand:String = Build.BRAND?:"unknown",
    /**
     * 此版本的标识符
     * */
    var verId:String = Build.ID?:"unknown",
    /**
     * CPU 的主要指令集
     * */
    var cpuAbi:String = Build.CPU_ABI?:"unknown",
    /**
     * 设备的硬件名称
     * */
    var hardware:String = Build.HARDWARE?:"unknown",
    /**
     *设备制造商
     **/
    var manufacturer:String = Build.MANUFACTURER?:"unknown",
    /**
     *系统构建指纹
     **/
    var fingerprint:String = Build.FINGERPRINT?:"unknown",
    /**
     *编译主机名称
     **/
    var host:String = Build.HOST?:"unknown",
    /**
     *设备名称
     **/
    var device:String = Build.DEVICE?:"unknown",

    /**
     *编译标签
     **/
    var tags:String = Build.TAGS?:"unknown"
)
