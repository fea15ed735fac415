/*
 * A shared, stateless RxJava Consumer whose accept casts its argument to Throwable and passes it
 * to a static LoginManager method. A value of any other type fails the cast.
 */
package com.module.l.login;

import io.reactivex.functions.Consumer;

public final class $$Lambda$a$164Uyga1XlSTCS7ctNqIazpFcoc implements Consumer {
    public static final $$Lambda$a$164Uyga1XlSTCS7ctNqIazpFcoc INSTANCE = new $$Lambda$a$164Uyga1XlSTCS7ctNqIazpFcoc();

    private $$Lambda$a$164Uyga1XlSTCS7ctNqIazpFcoc() {
    }

    @Override
    public final void accept(Object obj) {
        LoginManager._lambda$164Uyga1XlSTCS7ctNqIazpFcoc((Throwable) obj);
    }
}
