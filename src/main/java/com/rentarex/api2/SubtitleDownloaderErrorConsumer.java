/*
 * Captures a SubtitleDownloader, a Pair and a name so that an RxJava Consumer can forward each
 * received Throwable, together with them, to a static SubtitleDownloader method.
 */
package com.rentarex.api2;

import io.reactivex.functions.Consumer;

import kotlin.Pair;

public final class SubtitleDownloaderErrorConsumer implements Consumer {
    public final SubtitleDownloader subtitleDownloader;
    public final Pair pair;
    public final String name;

    public SubtitleDownloaderErrorConsumer(SubtitleDownloader subtitleDownloader, Pair pair, String str) {
        this.subtitleDownloader = subtitleDownloader;
        this.pair = pair;
        this.name = str;
    }

    @Override
    public final void accept(Object obj) {
        // Input must be a Throwable, or the cast throws ClassCastException.
        SubtitleDownloader.lambda$null$4(this.subtitleDownloader, this.pair, this.name, (Throwable) obj);
    }
}
