package com.rentarex.bean

import java.io.Serializable

/**
 * 负责我们播放问题采集的数据封装类
 */
data class PlayErrorCollectBean(var trans_id: String?,         // 请求号
                                var sn: String?,               // 盒子号
                                var media_code: String?,       // 节目编号
                                var title: String?,            // 节目名称
                                var module_name: String?,      // 模块名称
                                var server_ip: String?,        // 服务器地址
                                var apk_id: String?,           // 模块Id
                                var apk_version: String?,      // 模块版本
                                var error_code: String?,       // 错误码
                                var response_time: Long?,      // 响应时间
                                var deadtime: String?,         // 播放时间
                                var startup_report_time: Long?,// 启动上报时间
                                var number_operations: Long?,  //操作数
                                var current_time: Long?): Serializable  {                 // 当前时间
}
