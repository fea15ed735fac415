package com.rentarex.rx

import com.rentarex.converterFactory.bean.ResultException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

// ==================== 异常判断扩展 ====================

/** 判断是否为业务异常（服务端返回的错误码） */
fun Throwable.isResultException(): Boolean = this is ResultException

/** 判断是否为 HTTP 异常 */
fun Throwable.isHttpException(): Boolean = this is HttpException

/** 判断是否为超时或连接异常 */
fun Throwable.isTimeoutException(): Boolean =
    this is TimeoutException
            || this is ConnectException
            || this is SocketTimeoutException

/** 判断是否为未知 Host 异常（DNS 解析失败） */
fun Throwable.isUnknownHostException(): Boolean = this is UnknownHostException

/**
 * 根据异常类型解析错误码
 *
 * - 业务异常：返回其 returnCode
 * - HTTP 异常：返回 ukErrCode
 * - 超时/连接异常：返回 httpErrCode
 * - 未知 Host：返回 "EA9"
 * - 其他：返回 ukErrCode
 *
 * @param httpErrCode 超时/连接异常错误码
 * @param ukHostErrCode 未使用
 * @param ukErrCode 其他错误码
 * @return 错误码字符串
 */
fun Throwable.resolveErrorCode(
    httpErrCode: String,
    ukHostErrCode: String,
    ukErrCode: String,
): String {
    // The first matching branch wins, so the ResultException check takes precedence over all
    // others.
    return when {
        isResultException() -> (this as ResultException).returnCode
        // HTTP errors get the same code as unmatched errors.
        isHttpException() -> ukErrCode
        isTimeoutException() -> httpErrCode
        // ukHostErrCode is never read; an UnknownHostException, which is not a ConnectException,
        // always yields the literal "EA9".
        isUnknownHostException() -> "EA9"
        else -> ukErrCode
    }
}
