/*
 * On releases before Android O, replaces a toast's internal handler with a wrapper that runs
 * messages through the original handler on its looper while ignoring bad-token window errors;
 * later releases are left untouched.
 */
package com.core.sysopt.toast;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.core.common.report.ErrorReporter;

import java.lang.reflect.Field;

public class ToastFixer {


    public static void fix(Toast toast) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return;
        }
        try {
            Field mTNField = toast.getClass().getDeclaredField("mTN");
            mTNField.setAccessible(true);
            Object mTN = mTNField.get(toast);

            // mTN is fetched first because the handler is a field of that inner object, not of the
            // toast itself.
            Field mHandlerField = mTN.getClass().getDeclaredField("mHandler");
            mHandlerField.setAccessible(true);
            Handler mHandler = (Handler) mHandlerField.get(mTN);

            // The handler is already wrapped, so a second fix on the same toast does not stack
            // wrappers.
            if (mHandler instanceof ToastSafeHandler) {
                return;
            }
            mHandlerField.set(mTN, new ToastSafeHandler(mHandler));

        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.report(e, "FIX TOAST FAIL");
        }
    }

    // Forwards to the toast's original handler and swallows BadTokenException.
    private static class ToastSafeHandler extends Handler {

        private final Handler target;

        public ToastSafeHandler(Handler handler) {
            // Uses the original handler's looper so that messages are still handled on its thread.
            super(handler.getLooper());
            this.target = handler;
        }

        @Override
        public void handleMessage(Message msg) {
            if (target == null) {
                return;
            }
            try {
                target.handleMessage(msg);
            } catch (WindowManager.BadTokenException ignore) {
            }
        }
    }
}
