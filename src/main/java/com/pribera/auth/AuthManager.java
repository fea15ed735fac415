/*
 * Shows an account-expiry message either as a modal auth dialog or as a small notice in the
 * bottom-right corner that closes itself, chosen by the session type given to the constructor.
 * Display work goes through the MessageHandler as message codes: 32 builds and shows the message,
 * 16 closes the notice, and 48 turns an open notice into the full auth dialog. DismissRunnable
 * closes the notice after intervalSeconds. Each dialog's dismiss listener clears its field, so the
 * showing checks and later shows start from null.
 */
package com.pribera.auth;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.pribera.R;
import com.pribera.util.AuthSession;
import com.pribera.dialog.AppAuthDialog;
import com.pribera.dialog.BottomInfoDialog;

public class AuthManager {
    private String tag = "AuthManager";
    Context context;
    AuthSession session;
    String detail = "";
    /**
     * Days left on the account; 0 or below selects the out-of-date text and 1 selects the
     * less-than-one-day text.
     */
    int daysRemaining = -1;
    String footer = "";
    private String extra = "";
    AppAuthDialog authDialog;
    BottomInfoDialog noticeDialog;
    /**
     * How long a notice stays up before DismissRunnable closes it; it is multiplied by 1000 to get
     * milliseconds, so the default delay is 10000 ms.
     */
    long intervalSeconds = 10;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates this AuthManager, and that thread must have one.
     */
    Handler handler = new MessageHandler();
    Runnable dismissRunnable = new DismissRunnable();

    public AuthManager(Context context, String str, String str2, int i, String str3) {
        this(context, str, str2, i, str3, null);
    }

    public AuthManager(Context context, String str, String str2, int i, String str3, String str4) {
        this.context = context;
        this.session = AuthSession.fromType(str);
        this.detail = str2;
        this.daysRemaining = i;
        this.footer = str3;

        this.extra =str4;
        // With no detail text nothing is scheduled, so no dialog appears unless confirmNotice or
        // dismissAll act on one later.
        if (TextUtils.isEmpty(str2)) {
            return;
        }
        // Showing is deferred through the handler instead of done inline, so the dialog is built
        // on the handler's thread after the constructor returns.
        this.handler.sendMessage(this.handler.obtainMessage(32));
    }

    /**
     * The pending auto-dismiss is removed first so that a stale DismissRunnable cannot fire
     * against a later notice; the field is cleared even when the dialog was already hidden.
     */
    private void dismissNoticeDialog() {
        if (this.noticeDialog != null) {
            this.handler.removeCallbacks(this.dismissRunnable);
            if (this.noticeDialog.isShowing()) {
                this.noticeDialog.dismiss();
            }
        }
        this.noticeDialog = null;
    }

    /**
     * Closes and clears the notice with the same steps as dismissNoticeDialog, then does the same
     * for the auth dialog.
     */
    public void dismissAll() {
        if (this.noticeDialog != null) {
            this.handler.removeCallbacks(this.dismissRunnable);
            if (this.noticeDialog.isShowing()) {
                this.noticeDialog.dismiss();
            }
        }
        this.noticeDialog = null;
        AppAuthDialog appAuthDialog = this.authDialog;
        if (appAuthDialog != null && appAuthDialog.isShowing()) {
            this.authDialog.dismiss();
        }
        this.authDialog = null;
    }

    /**
     * Each call builds a new dialog and overwrites the field without closing any earlier one; the
     * back key can cancel it but touches outside cannot. The constructor's extra value is passed
     * through as is.
     */
    private void showAuthDialog(String str, String str2, String str3) {
        this.authDialog = new AppAuthDialog(this.context, R.style.dialog, R.layout.dialog_auth_brasiliptv, str, str2, str3, this.extra);
        this.authDialog.setCanceledOnTouchOutside(false);
        this.authDialog.setCancelable(true);
        this.authDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clearing the field makes the isShowing checks in scheduleDismiss and dismissAll
                // treat a closed dialog as absent.
                AuthManager.this.authDialog = null;
            }
        });
        this.authDialog.show();
    }

    /**
     * The return value tells the caller whether a notice was open and the action was used; the
     * switch to the auth dialog happens later on the handler as message 48.
     */
    public boolean confirmNotice() {
        if (!isNoticeShowing()) {
            return false;
        }
        this.handler.sendMessage(this.handler.obtainMessage(48));
        return true;
    }

    /**
     * Neither branch dismisses anything: after 1000 ms it moves focus to the auth dialog's buttons
     * or re-positions the notice. Each runs only if that dialog was showing at call time and still
     * exists when the delay ends.
     */
    public void scheduleDismiss() {
        AppAuthDialog appAuthDialog = this.authDialog;
        if (appAuthDialog != null && appAuthDialog.isShowing()) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AuthManager.this.authDialog != null) {
                        AuthManager.this.authDialog.focusButtons();
                    }
                }
            }, 1000);
        }
        BottomInfoDialog bottomInfoDialog = this.noticeDialog;
        if (bottomInfoDialog != null && bottomInfoDialog.isShowing()) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AuthManager.this.noticeDialog != null) {
                        AuthManager.this.noticeDialog.adjustPosition();
                    }
                }
            }, 1000);
        }
    }

    public boolean isNoticeShowing() {
        BottomInfoDialog bottomInfoDialog = this.noticeDialog;
        return bottomInfoDialog != null && bottomInfoDialog.isShowing();
    }

    /**
     * Posted to the main looper because dialog windows must be created and shown on the UI thread.
     * A notice that already exists is just shown again and keeps its first texts and position.
     */
    private void showNotice(final String str, final String str2, final String str3) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (AuthManager.this.noticeDialog == null) {
                    AuthManager.this.noticeDialog = new BottomInfoDialog(AuthManager.this.context, R.style.dialog, str, str2);
                    AuthManager.this.noticeDialog.setCanceledOnTouchOutside(true);
                    AuthManager.this.noticeDialog.setCancelable(true);
                    AuthManager.this.noticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            AuthManager.this.noticeDialog = null;
                        }
                    });
                    Window window = AuthManager.this.noticeDialog.getWindow();
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    // Pixel offsets from the anchored corner.
                    attributes.x = 11;
                    attributes.y = 20;
                    window.setAttributes(attributes);
                    // 85 is Gravity.BOTTOM (80) combined with Gravity.RIGHT (5), which anchors the
                    // notice to the bottom-right corner.
                    window.setGravity(85);
                    AuthManager.this.noticeDialog.show();
                    return;
                }
                AuthManager.this.noticeDialog.show();
            }
        });
    }

    class MessageHandler extends Handler {
        MessageHandler() {
        }

        @Override // android.os.Handler
        public void handleMessage(Message message) {
            int i = message.what;
            if (i == 16) {
                AuthManager.this.dismissNoticeDialog();
            } else if (i == 32) {
                // Example: daysRemaining of 0 or -1 gives the out-of-date text, 1 gives the
                // less-than-one-day text, and 5 formats the days-remaining text with 5.
                String string = AuthManager.this.daysRemaining <= 0 ? AuthManager.this.context.getResources().getString(R.string.out_of_date_new) : AuthManager.this.daysRemaining == 1 ? AuthManager.this.context.getResources().getString(R.string.less_than_one_day) : AuthManager.this.daysRemaining > 0 ? String.format(AuthManager.this.context.getResources().getString(R.string.days_remain_dialog_new), Integer.valueOf(AuthManager.this.daysRemaining)) : "";
                String str = AuthManager.this.detail;
                if (AuthManager.this.session == AuthSession.DIALOG) {
                    AuthManager authManager = AuthManager.this;
                    authManager.showAuthDialog(string, str, authManager.footer);
                } else if (AuthManager.this.session == AuthSession.NOTICE) {
                    // Removing before re-posting keeps a single countdown, so a repeated 32
                    // message restarts the 10 second timer instead of stacking dismissals.
                    AuthManager.this.handler.removeCallbacks(AuthManager.this.dismissRunnable);
                    AuthManager.this.handler.postDelayed(AuthManager.this.dismissRunnable, AuthManager.this.intervalSeconds * 1000);
                    AuthManager authManager2 = AuthManager.this;
                    authManager2.showNotice(string, str, authManager2.footer);
                }
            } else if (i == 48 && AuthManager.this.noticeDialog != null) {
                AuthManager authManager3 = AuthManager.this;
                authManager3.showAuthDialog(authManager3.noticeDialog.getAuthTime(), AuthManager.this.noticeDialog.getTips(), AuthManager.this.footer);
                AuthManager.this.noticeDialog.dismiss();
                AuthManager.this.noticeDialog = null;
            }
        }
    }

    /**
     * Sends message 16 instead of closing the notice itself, so the close runs through
     * dismissNoticeDialog on the handler.
     */
    class DismissRunnable implements Runnable {
        DismissRunnable() {
        }

        @Override // java.lang.Runnable
        public void run() {
            try {
                AuthManager.this.handler.sendMessage(AuthManager.this.handler.obtainMessage(16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
