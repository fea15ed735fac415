/*
 * Wraps a source string so that MFInfoBar.decodeJumpImage runs only when this Callable is invoked,
 * returning its result.
 */
package com.module.view;

import java.util.concurrent.Callable;

public final class MFInfoBarDecodeJumpImageCallable implements Callable {
    public final String source;

    public MFInfoBarDecodeJumpImageCallable(String source) {
        this.source = source;
    }

    @Override
    public final Object call() {
        return MFInfoBar.decodeJumpImage(this.source);
    }
}
