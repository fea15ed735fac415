package com.rentarex.bean

/**
 * Only packageId and packageType are Int; the expiry time is a string, and no field may be null.
 */
data class SendPackageEmailBean(
    //	语言标识
    var lang:String,
    // 	用户ID
    var userId:String,
    //	购买套餐ID
    var packageId:Int,
    //	应用编码
    var appId:String,
    //  应用套餐类型
    var packageType:Int,
    //  套餐到期时间
    var exprireTime:String,
    //  应用名称
    var appName:String,
    //  购买用户邮箱
    var buyerEmail:String,
    //  app版本号
    var appVersion:String,
    //  手机序列号
    var sn:String,
    //  用户TOKEN
    var userToken:String,
    //  手机登录方式
    var loginType:String
)
