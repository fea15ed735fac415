package com.rentarex.result

import java.io.Serializable

//申请推荐接口数据
data class ApkPushHoleResult(var returnCode:Int?,
                             var errorMessage:String?):Serializable
