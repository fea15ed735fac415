package com.prisalio.android.downloader.exception;

/**
 * A failed APK download: its code is the kind (HTTP status refused, file check failed, transfer
 * broken), its sub-code the detail code LogHelper reports for the first two.
 */
public class ApkDownloadException extends DownloadException {
    public static final int HTTP = 3;
    public static final int IO = 5;
    public static final int CHECK = 8;

    public ApkDownloadException(int code, int subCode, String message) {
        super(code, subCode, message);
    }

    public ApkDownloadException(int code, Throwable cause) {
        super(code, cause);
    }
}
