/*
 * A shared, stateless RxJava Function that casts its input to String and returns whatever the
 * static LoginManager method produces for that string.
 */
package com.module.l.login;

import io.reactivex.functions.Function;

public final class $$Lambda$a$kz7LupN0jmqjDGrcvHwqIIYnbUg implements Function {
    public static final $$Lambda$a$kz7LupN0jmqjDGrcvHwqIIYnbUg INSTANCE = new $$Lambda$a$kz7LupN0jmqjDGrcvHwqIIYnbUg();

    private $$Lambda$a$kz7LupN0jmqjDGrcvHwqIIYnbUg() {
    }

    @Override
    public final Object apply(Object obj) {
        return LoginManager._lambda$kz7LupN0jmqjDGrcvHwqIIYnbUg((String) obj);
    }
}
