/*
 * Runnable holding a corner value and a MosaicoBorder; running it passes both to a static
 * MosaicoBorder method, so the call can be scheduled for later.
 */
package com.live.view.player;

public final class FocusCornerRunnable implements Runnable {
    public final MosaicoBorder mosaicoBorder;
    public final int corner;

    public FocusCornerRunnable(int corner, MosaicoBorder mosaicoBorder) {
        this.mosaicoBorder = mosaicoBorder;
        this.corner = corner;
    }

    @Override
    public final void run() {
        MosaicoBorder.lambda$focusCorner$1$MosaicoBorder(this.corner, this.mosaicoBorder);
    }
}
