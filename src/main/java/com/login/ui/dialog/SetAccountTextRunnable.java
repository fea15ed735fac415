/*
 * Runnable that captures an AccountLoginDialog and a string when it is built, then passes both to
 * AccountLoginDialog.setAccountText when run. Later changes to the source string do not affect the
 * text it delivers.
 */
package com.login.ui.dialog;

public final class SetAccountTextRunnable implements Runnable {
    public final AccountLoginDialog dialog;
    public final String text;

    public SetAccountTextRunnable(AccountLoginDialog accountLoginDialog, String str) {
        this.dialog = accountLoginDialog;
        this.text = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AccountLoginDialog.setAccountText(this.dialog, this.text);
    }
}
