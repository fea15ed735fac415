/*
 * A Runnable that keeps one string from its constructor and passes it to a static LoginManager
 * method each time it runs.
 */
package com.module.l.login;

public final class $$Lambda$a$SooCFvSJbF_qI0IDsH_CNu4arRI implements Runnable {
    public final String f$0;

    public $$Lambda$a$SooCFvSJbF_qI0IDsH_CNu4arRI(String str) {
        this.f$0 = str;
    }

    @Override
    public final void run() {
        LoginManager._lambda$SooCFvSJbF_qI0IDsH_CNu4arRI(this.f$0);
    }
}
