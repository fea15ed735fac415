/*
 * RxJava mapping step that combines each incoming List with an int and a second list fixed at
 * construction, through a static LiveContentFragment method.
 */
package com.live.ui.match;

import io.reactivex.functions.Function;

import java.util.List;

public final /* synthetic */ class $$Lambda$LiveContentFragment$GLFl55RSvSLKfxaTxOeO3dho67A implements Function {
    /**
     * Copied at construction, so later changes to the source variable do not affect this step.
     */
    public final /* synthetic */ int f$0;
    public final /* synthetic */ List f$1;

    public /* synthetic */ $$Lambda$LiveContentFragment$GLFl55RSvSLKfxaTxOeO3dho67A(int i, List list) {
        this.f$0 = i;
        this.f$1 = list;
    }

    @Override
    public final Object apply(Object obj) {
        return LiveContentFragment._lambda$GLFl55RSvSLKfxaTxOeO3dho67A(this.f$0, this.f$1, (List) obj);
    }
}
