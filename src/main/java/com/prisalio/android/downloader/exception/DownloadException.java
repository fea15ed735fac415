/*
 * Unchecked exception that tags each failure with an int code chosen by the thrower. The message
 * and cause go to RuntimeException in the usual way, so callers need not declare it.
 */
package com.prisalio.android.downloader.exception;

/**
 * 下载的异常父类
 */
public class DownloadException extends RuntimeException {

    private int code;

    /**
     * Only the (code, subCode, message) constructor sets this. Every other constructor leaves it
     * at 0, so new DownloadException(5, "busy").getSubCode() returns 0.
     */
    private int subCode;

    public DownloadException(int code) {
        this.code = code;
    }

    public DownloadException(int code, String message) {
        super(message);
        this.code = code;
    }

    public DownloadException(int code, String message, Throwable throwable) {
        super(message, throwable);
        this.code = code;
    }

    public DownloadException(int code, Throwable throwable) {
        super(throwable);
        this.code = code;
    }

    public DownloadException(int code, int subCode, String message) {
        super(message);
        this.code = code;
        this.subCode = subCode;
    }

    public int getCode() {
        return this.code;
    }

    public int getSubCode() {
        return this.subCode;
    }
}
