/*
 * A data class holding user token, user id, sn, portal code and a search value, plus page size and
 * page number, which cannot be null.
 */
package com.rentarex.bean

data class LiveSearchBean(var userToken:String,var userId:String,var sn:String,var portalCode:String,var value:String,var pageSize:Int,var pageNum:Int)
