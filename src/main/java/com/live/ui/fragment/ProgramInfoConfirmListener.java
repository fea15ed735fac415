/*
 * Answers the ReservationDialog positive-click callback by calling
 * LiveContentFragment.showProgramInfo with the channel, date, program and reservation item
 * captured when the listener was built.
 */
package com.live.ui.fragment;

import com.live.bean.EpgDate;
import com.live.db.ReservationItem;
import com.live.ui.dialog.ReservationDialog;
import com.rentarex.bean.EpgProgram;
import com.rentarex.result.Channel;

public final class ProgramInfoConfirmListener implements ReservationDialog.PositiveClickListener {

    private final LiveContentFragment fragment;
    /**
     * These fields hold references, not copies, so the call sees any changes made to those objects
     * before the click.
     */
    private final Channel channel;
    private final EpgDate date;
    private final EpgProgram program;
    private final ReservationItem item;

    public ProgramInfoConfirmListener(LiveContentFragment fragment, Channel channel, EpgDate date, EpgProgram program, ReservationItem item) {
        this.fragment = fragment;
        this.channel = channel;
        this.date = date;
        this.program = program;
        this.item = item;
    }

    @Override
    public void onPositiveClick() {
        LiveContentFragment.showProgramInfo(fragment, channel, date, program, item);
    }
}
