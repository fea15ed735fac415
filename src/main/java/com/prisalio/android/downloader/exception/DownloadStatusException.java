/*
 * DownloadException subtype built from a code alone, so its message and cause stay null and its
 * subCode stays 0.
 */
package com.prisalio.android.downloader.exception;

/**
 * 下载过程中不合理的状态异常
 */
public class DownloadStatusException extends DownloadException {

    public DownloadStatusException(int code) {
        super(code);
    }
}
