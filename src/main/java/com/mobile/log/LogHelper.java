/*
 * Forwards exception, timing-metric and error-code reports to one static PercentStatItem sink, and
 * does nothing at all until setLogger has supplied one. Throwables are turned into integer codes:
 * an HTTP error keeps its status code, known network failures get fixed codes from 50010 to 50014,
 * anything else gets 50015, and the code is sent as a decimal string.
 */
package com.mobile.log;

import com.prisalio.android.downloader.exception.ApkDownloadException;
import com.mobile.stat.PercentStatItem;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * 日志记录辅助，包装实际的日志处理方案
 */

public final class LogHelper {
    /**
     * Shared by every caller; setLogger replaces it, and null turns all reporting off.
     */
    private static PercentStatItem logger;

    public static void setLogger(PercentStatItem log) {
        logger = log;
    }

    public static void logException(String name, Throwable throwable) {
        if (logger == null) return;
        int code = toErrorCode(throwable);
        logger.reportException(name, String.valueOf(code));
    }

    public static void logMetric(String name, long timeCost, int allowPercent) {
        if (logger == null) return;
        logger.reportMetric(name, timeCost, allowPercent);
    }

    /**
     * Only ApkDownloadException gets a specific code. HTTP and CHECK failures report the
     * exception's own sub-code, other kinds map their cause through toErrorCode, and any other
     * throwable or a missing cause reports 50015.
     */
    public static void logErrorCode(String name, Throwable throwable) {
        if (logger == null) return;
        int code = 50015;  //默认未知网络异常
        if (throwable instanceof ApkDownloadException) {
            ApkDownloadException exception = (ApkDownloadException) throwable;
            if (exception.getCode() == ApkDownloadException.HTTP || exception.getCode() == ApkDownloadException.CHECK) {
                code = exception.getSubCode();
            } else {
                Throwable cause = exception.getCause();
                if (cause != null) {
                    code = toErrorCode(cause);
                }
            }
        }
        logger.reportErrorCode(name, String.valueOf(code));
    }

    /**
     * For example, a ConnectException becomes 50011 and an HTTP 404 stays 404. Any type not
     * listed, including null, falls through to 50015.
     */
    private static int toErrorCode(Throwable throwable) {
        final int code;
        if (throwable instanceof HttpException) {
            code = ((HttpException) throwable).code();
        } else if (throwable instanceof TimeoutException) {
            code = 50010;
        } else if (throwable instanceof ConnectException) {
            code = 50011;
        } else if (throwable instanceof SocketTimeoutException) {
            code = 50012;
        } else if (throwable instanceof SSLException) {
            code = 50013;
        } else if (throwable instanceof UnknownHostException) {
            code = 50014;
        } else {
            code = 50015;
        }
        return code;
    }
}
