package com.rentarex.result

//获取用户地区码
data class AreaCodeData(var areaCode:String)
