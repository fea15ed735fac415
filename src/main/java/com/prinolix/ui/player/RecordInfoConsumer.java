/*
 * RxJava callback that binds a fragment, a long value and a ProgramInfo when built and passes
 * them, with each emitted Link, to VodPlayFragment.onRecordInfoLoaded.
 */
package com.prinolix.ui.player;

import com.module.bean.Link;
import com.norvalio.jni.bean.ProgramInfo;

import io.reactivex.functions.Consumer;

final class RecordInfoConsumer implements Consumer {
    private final VodPlayFragment fragment;

    private final long value;
    private final ProgramInfo programInfo;

    RecordInfoConsumer(VodPlayFragment fragment, long value, ProgramInfo programInfo) {
        this.fragment = fragment;
        this.value = value;
        this.programInfo = programInfo;
    }

    @Override
    public void accept(Object obj) {
        // Emissions must be Link instances, or the cast throws ClassCastException.
        VodPlayFragment.onRecordInfoLoaded(fragment, value, programInfo, (Link) obj);
    }
}
