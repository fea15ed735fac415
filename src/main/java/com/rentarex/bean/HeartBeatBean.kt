package com.rentarex.bean

import java.io.Serializable

/**
 * 心跳的请求参数
 */
data class HeartBeatBean(var userToken: String, var userId: String,var sn:String) :Serializable
