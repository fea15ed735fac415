/*
 * A Runnable that holds a single string and, when run, forwards it unchanged to a static
 * LoginManager method.
 */
package com.module.l.login;

public final class $$Lambda$a$ZTwyF7NS_DTeaDTi8IFG_$_KEwFas implements Runnable {
    public final String f$0;

    public $$Lambda$a$ZTwyF7NS_DTeaDTi8IFG_$_KEwFas(String str) {
        this.f$0 = str;
    }

    @Override
    public final void run() {
        LoginManager._lambda$ZTwyF7NS_DTeaDTi8IFG_$_KEwFas(this.f$0);
    }
}
