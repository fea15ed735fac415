/*
 * A stateless, shared RxJava Function that maps each HashMap through a static SubtitleDownloader
 * method, and its private constructor keeps other code from creating more instances.
 */
package com.rentarex.api2;

import io.reactivex.functions.Function;

import java.util.HashMap;

public final class SubtitleDownloaderMapMapper implements Function {
    public static final SubtitleDownloaderMapMapper INSTANCE = new SubtitleDownloaderMapMapper();

    private SubtitleDownloaderMapMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return SubtitleDownloader.lambda$run$0((HashMap) obj);
    }
}
