/*
 * RxJava mapping step that turns each incoming List into whatever a static LiveContentFragment
 * method returns, and that result becomes the next value downstream.
 */
package com.live.ui.match;

import io.reactivex.functions.Function;

import java.util.List;

public final /* synthetic */ class $$Lambda$LiveContentFragment$AaAOb7xLAgHehoMHqdYbTKDykBo implements Function {
    /**
     * Captures nothing, so one shared instance serves every stream.
     */
    public static final /* synthetic */ $$Lambda$LiveContentFragment$AaAOb7xLAgHehoMHqdYbTKDykBo INSTANCE = new $$Lambda$LiveContentFragment$AaAOb7xLAgHehoMHqdYbTKDykBo();

    private /* synthetic */ $$Lambda$LiveContentFragment$AaAOb7xLAgHehoMHqdYbTKDykBo() {
    }

    @Override
    public final Object apply(Object obj) {
        return LiveContentFragment._lambda$AaAOb7xLAgHehoMHqdYbTKDykBo((List) obj);
    }
}
