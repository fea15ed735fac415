/*
 * A shared, stateless RxJava Consumer that casts each received value to String and forwards it to
 * a static LoginManager method. A value of any other type fails the cast.
 */
package com.module.l.login;

import io.reactivex.functions.Consumer;

public final class $$Lambda$a$AkwpWpWGP_$_PgULjRuIGFQZesew0 implements Consumer {
    public static final $$Lambda$a$AkwpWpWGP_$_PgULjRuIGFQZesew0 INSTANCE = new $$Lambda$a$AkwpWpWGP_$_PgULjRuIGFQZesew0();

    private $$Lambda$a$AkwpWpWGP_$_PgULjRuIGFQZesew0() {
    }

    @Override
    public final void accept(Object obj) {
        LoginManager._lambda$AkwpWpWGP_$_PgULjRuIGFQZesew0((String) obj);
    }
}
