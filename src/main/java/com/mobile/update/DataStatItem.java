package com.mobile.update;

import android.util.Base64;

/** The text form of DesCipher's cipher bytes: Base64 on one line. */
public final class DataStatItem {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
