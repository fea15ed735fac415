/*
 * Wraps an existing crash client and forwards each callback to it when present, except that the
 * lookup for key um_user_string is answered by a UMCrashCallback.
 */
package com.core.sysopt.crash;

import android.text.TextUtils;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;

public class ForwardingCrashClient implements ICrashClient {

    /**
     * May be null, in which case the void callbacks do nothing and the others return the given
     * file or null.
     */
    private final ICrashClient delegate;
    private final UMCrashCallback callback;

    public ForwardingCrashClient(ICrashClient delegate, UMCrashCallback callback) {
        this.delegate = delegate;
        this.callback = callback;
    }

    @Override
    public void onLogGenerated(File file, String s) {
        if (delegate != null) {
            delegate.onLogGenerated(file, s);
        }
    }

    @Override
    public void onClientProcessLogGenerated(String s, File file, String s1) {
        if (delegate != null) {
            delegate.onClientProcessLogGenerated(s, file, s1);
        }
    }

    @Override
    public File onBeforeUploadLog(File file) {
        if (delegate != null) {
            return delegate.onBeforeUploadLog(file);
        }
        return file;
    }

    @Override
    public void onCrashRestarting(boolean b) {
        if (delegate != null) {
            delegate.onCrashRestarting(b);
        }

    }

    @Override
    public void onAddCrashStats(String s, int i, int i1) {
        if (delegate != null) {
            delegate.onAddCrashStats(s, i, i1);
        }
    }

    @Override
    public String onGetCallbackInfo(String key, boolean b) {
        // The um_user_string key is answered by the callback only when one was supplied; with a
        // null callback, even that key goes to the delegate.
        if (callback != null && TextUtils.equals("um_user_string", key)) {
            String callbackInfo = callback.onCallback();
            if (callbackInfo != null) {

                // 处理自定义的callbackInfo内容
                if (callbackInfo.trim().getBytes().length > 512) {
                    // The size test counts the trimmed string's bytes in the platform default
                    // charset, but the untrimmed string is passed on; for example, 600 bytes
                    // exceeds 512 and goes through splitByByte, while 300 bytes is returned as is.
                    callbackInfo = UMCrashUtils.splitByByte(callbackInfo, 512);
                }

                return callbackInfo;
            }
            // A null from the callback is returned directly, and the delegate is not asked.
            return null;
        } else if (delegate != null) {
            return delegate.onGetCallbackInfo(key, b);
        }
        return null;
    }


}
