/*
 * Holds a user's authorization state: the package list, bound mail and mobile, payment, child-lock
 * and password flags, remaining days, QR code and recharge addresses, free-authorization and
 * renewal flags, the playlist address and a region flag. Two secondary constructors copy every
 * field from ActiveData or LoginResultData, so either source can be handled as this one type.
 */
package com.rentarex.result

import java.io.Serializable

/**
 * Yes/no values such as hasPay and hasPwd are Strings rather than Booleans, and only authInfoList
 * and the String? fields accept null.
 */
data class GetAuthInfoResultData(

    /**
     * 套餐信息
     */
    var authInfoList: List<AuthInfoList>?,

    /**
     * 绑定邮箱
     */
    var bindMail: String,
    /**
     * 绑定手机号
     */
    var bindMobile: String,
    /**
     * 是否有付费记录
     */
    var hasPay: String,
    /**
     * 是否有儿童锁
     */
    var restrictedStatus: String,
    /**
     * 儿童锁密码
     */
    var childLockPwd: String?,
    /**
     * 是否设置了密码
     */
    var hasPwd: String,

    /**
     * 当前时间
     */
    var nowTime:String?,

    /**
     * 提示语
     */
    var tips:String?,
    /**
     * 激活类型
     */
    var type:String?,

    /**
     * 剩余天数
     */
    var remainingDays:Int,

    /**
     * 二维码信息
     */
    var qrcodeMessage:String?,

    /**
     * 二维码地址
     */
    var qrcodeDisplay:String?,

    /**
     * 充值中心地址
     */
    var payCoreAddress:String?,

    var userType: String?,
    var userIdentity: String?,
    var getFreeAuthFlag:String,

    /**
     * 免费授权天数
     */
    var getFreeAuthDays:String?,

    /**
     * 是否已领取免费授权
     */
    var hasFreeAuth:String?,

    var showFlag:String?,

    var showType:String?,

    /**
     * 续期标志
     */
    var renewFlag:String?,
    /**
     * 播放列表的地址
     */
    var playlistUrl:String?,
    /**
     * 区域标识
     */
    var areaFlag:String?
) : Serializable{
    /**
     * Passes all 24 fields from ActiveData by position, so the order here must match the primary
     * constructor; since most parameters are Strings, two swapped values would still compile.
     */
    constructor(activeData: ActiveData): this(
        activeData.authInfoList, activeData.bindMail, activeData.bindMobile, activeData.hasPay, activeData.restrictedStatus, activeData.childLockPwd,activeData.hasPwd,activeData.nowTime,activeData.tips,activeData.type,activeData.remainingDays,
        activeData.qrcodeMessage,activeData.qrcodeDisplay,activeData.payCoreAddress,activeData.userType, activeData.userIdentity,activeData.getFreeAuthFlag,activeData.getFreeAuthDays,activeData.hasFreeAuth,activeData.showFlag,activeData.showType,activeData.renewFlag,
        activeData.playlistUrl,activeData.areaFlag)

    /**
     * Does the same positional copy from LoginResultData; a new parameter without a default breaks
     * both secondary constructors until it is added here and above.
     */
    constructor(loginResultData: LoginResultData): this(
        loginResultData.authInfoList, loginResultData.bindMail, loginResultData.bindMobile, loginResultData.hasPay, loginResultData.restrictedStatus, loginResultData.childLockPwd,loginResultData.hasPwd,loginResultData.nowTime,loginResultData.tips,loginResultData.type,loginResultData.remainingDays,
        loginResultData.qrcodeMessage,loginResultData.qrcodeDisplay,loginResultData.payCoreAddress,loginResultData.userType, loginResultData.userIdentity,loginResultData.getFreeAuthFlag,loginResultData.getFreeAuthDays,loginResultData.hasFreeAuth,loginResultData.showFlag,loginResultData.showType,loginResultData.renewFlag,
        loginResultData.playlistUrl,loginResultData.areaFlag)
}
