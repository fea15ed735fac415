/*
 * Captures a SubtitleDownloader, a Pair and a name so that an RxJava completion callback can
 * forward all three to a static SubtitleDownloader method.
 */
package com.rentarex.api2;

import io.reactivex.functions.Action;

import kotlin.Pair;

public final class SubtitleDownloaderCompleteAction implements Action {
    public final SubtitleDownloader subtitleDownloader;
    public final Pair pair;
    public final String name;

    public SubtitleDownloaderCompleteAction(SubtitleDownloader subtitleDownloader, Pair pair, String str) {
        this.subtitleDownloader = subtitleDownloader;
        this.pair = pair;
        this.name = str;
    }

    @Override
    public final void run() {
        // run takes no arguments, so all of its data comes from the captured fields.
        SubtitleDownloader.lambda$null$5(this.subtitleDownloader, this.pair, this.name);
    }
}
