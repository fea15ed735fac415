/*
 * RxJava callback that binds a fragment, a flag and a ProgramInfo at construction and forwards
 * them, with each emitted Boolean, to VodPlayFragment.onCacheChecked.
 */
package com.prinolix.ui.player;

import com.norvalio.jni.bean.ProgramInfo;

import io.reactivex.functions.Consumer;

final class CacheCheckConsumer implements Consumer {
    private final VodPlayFragment fragment;

    /**
     * Fixed when built, so the same value is passed on every emission.
     */
    private final boolean flag;
    private final ProgramInfo programInfo;

    CacheCheckConsumer(VodPlayFragment fragment, boolean flag, ProgramInfo programInfo) {
        this.fragment = fragment;
        this.flag = flag;
        this.programInfo = programInfo;
    }

    @Override
    public void accept(Object obj) {
        VodPlayFragment.onCacheChecked(fragment, flag, programInfo, (Boolean) obj);
    }
}
