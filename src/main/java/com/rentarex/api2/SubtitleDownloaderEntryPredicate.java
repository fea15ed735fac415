/*
 * A stateless, shared RxJava Predicate that tests each Map.Entry with a static SubtitleDownloader
 * method, and its private constructor keeps other code from creating more instances.
 */
package com.rentarex.api2;

import io.reactivex.functions.Predicate;

import java.util.Map;

public final class SubtitleDownloaderEntryPredicate implements Predicate {
    public static final SubtitleDownloaderEntryPredicate INSTANCE = new SubtitleDownloaderEntryPredicate();

    private SubtitleDownloaderEntryPredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        return SubtitleDownloader.lambda$run$1((Map.Entry) obj);
    }
}
