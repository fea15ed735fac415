/*
 * Holds one user feedback submission as a mutable data class; only pictureUrl and userId may be
 * null, and every other field is required.
 */
package com.rentarex.bean

data class UserFeedBackBean(
    var type:String,
    var feedCode:String,
    var userSug:String,
    var email:String,
    var mobile:String,
    var app:String,
    var appVersion:String,
    var pkg:String,
    var userOperateSys:String,
    var userName:String,
    var businessType:String,
    var sysVersion:String,
    var programName:String,
    var pictureUrl:String ?,
    var userId:String?
)
