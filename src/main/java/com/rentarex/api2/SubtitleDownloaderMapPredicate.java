/*
 * A stateless, shared RxJava Predicate that tests each HashMap with a static SubtitleDownloader
 * method, and its private constructor keeps other code from creating more instances.
 */
package com.rentarex.api2;

import io.reactivex.functions.Predicate;

import java.util.HashMap;

public final class SubtitleDownloaderMapPredicate implements Predicate {
    public static final SubtitleDownloaderMapPredicate INSTANCE = new SubtitleDownloaderMapPredicate();

    private SubtitleDownloaderMapPredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        return SubtitleDownloader.lambda$run$2((HashMap) obj);
    }
}
