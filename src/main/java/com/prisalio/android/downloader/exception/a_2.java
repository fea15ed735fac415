package com.prisalio.android.downloader.exception;

/**
 * A failed APK download: a() is its kind (HTTP status refused, file check failed, transfer
 * broken), b() the detail code LogHelper reports for the first two.
 */
public class a_2 extends DownloadException {
    public static final int HTTP = 3;
    public static final int IO = 5;
    public static final int CHECK = 8;

    public a_2(int code, int subCode, String message) {
        super(code, subCode, message);
    }

    public a_2(int code, Throwable cause) {
        super(code, cause);
    }

    public int a() {
        return getCode();
    }

    public int b() {
        return getSubCode();
    }
}
