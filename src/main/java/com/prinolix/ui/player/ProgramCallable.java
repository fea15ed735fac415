/*
 * Deferred task that, when called, returns the result of VodPlayFragment.preparePlayback for the
 * fragment and ProgramInfo captured at construction, and does that work on whatever thread invokes
 * call.
 */
package com.prinolix.ui.player;

import com.norvalio.jni.bean.ProgramInfo;

import java.util.concurrent.Callable;

final class ProgramCallable implements Callable {
    private final VodPlayFragment fragment;

    private final ProgramInfo programInfo;

    ProgramCallable(VodPlayFragment fragment, ProgramInfo programInfo) {
        this.fragment = fragment;
        this.programInfo = programInfo;
    }

    @Override
    public Object call() {
        return VodPlayFragment.preparePlayback(fragment, programInfo);
    }
}
