/*
 * Singleton Rx action whose run only calls CdnManager.onResetAction.
 */
package com.rentarex.cdn;

import io.reactivex.functions.Action;

public final class ResetAction implements Action {
    public static final ResetAction INSTANCE = new ResetAction();

    private ResetAction() {
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        CdnManager.onResetAction();
    }
}
