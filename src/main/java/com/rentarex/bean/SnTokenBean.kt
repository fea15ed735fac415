package com.rentarex.bean

import java.io.Serializable

data class SnTokenBean(
    var network: Map<String, String?>,
    var system: Map<String, String?>,
    var build: Map<String, String?>,
    var hardware: Map<String, String?>,
    var os: Map<String, String?>,
    var storage: Map<String, String?>,
    var display: Map<String, String?>,
    var cpu: Map<String, String?>,
    var memory: Map<String, String?>
) : Serializable
