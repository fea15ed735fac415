/*
 * A Runnable that captures a boolean flag, an ActiveResult and a LoginResult at construction. When
 * run, it passes all three in that same order to a static LoginManager method.
 */
package com.module.l.login;

import com.rentarex.result.ActiveResult;
import com.rentarex.result.LoginResult;

public final class $$Lambda$a$sDP1TZYQELqsG3tdVMDcA9zkm4Y implements Runnable {
    public final boolean f$0;
    public final ActiveResult f$1;
    public final LoginResult f$2;

    public $$Lambda$a$sDP1TZYQELqsG3tdVMDcA9zkm4Y(boolean z, ActiveResult activeResult, LoginResult loginResult) {
        this.f$0 = z;
        this.f$1 = activeResult;
        this.f$2 = loginResult;
    }

    @Override
    public final void run() {
        LoginManager._lambda$sDP1TZYQELqsG3tdVMDcA9zkm4Y(this.f$0, this.f$1, this.f$2);
    }
}
