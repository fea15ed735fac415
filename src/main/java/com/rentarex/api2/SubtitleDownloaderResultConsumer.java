/*
 * Wraps a SubtitleDownloader in an RxJava Consumer that passes each received Boolean, with the
 * downloader, to a static SubtitleDownloader method.
 */
package com.rentarex.api2;

import io.reactivex.functions.Consumer;

public final class SubtitleDownloaderResultConsumer implements Consumer {
    public final SubtitleDownloader subtitleDownloader;

    public SubtitleDownloaderResultConsumer(SubtitleDownloader subtitleDownloader) {
        this.subtitleDownloader = subtitleDownloader;
    }

    @Override
    public final void accept(Object obj) {
        // Input that is not a Boolean fails the cast.
        SubtitleDownloader.lambda$run$6(this.subtitleDownloader, (Boolean) obj);
    }
}
