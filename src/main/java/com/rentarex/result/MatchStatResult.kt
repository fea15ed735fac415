package com.rentarex.result

//赛况的接口返回
data class MatchStatResult(
        var returnCode: String,
        var errorMessage: String?,
        var data: MatchStatData?
)
