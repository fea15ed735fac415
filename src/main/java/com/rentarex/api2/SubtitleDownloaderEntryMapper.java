/*
 * A stateless, shared RxJava Function that maps each Map.Entry through a static SubtitleDownloader
 * method, and its private constructor keeps other code from creating more instances.
 */
package com.rentarex.api2;

import io.reactivex.functions.Function;

import java.util.Map;

public final class SubtitleDownloaderEntryMapper implements Function {
    public static final SubtitleDownloaderEntryMapper INSTANCE = new SubtitleDownloaderEntryMapper();

    private SubtitleDownloaderEntryMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        return SubtitleDownloader.lambda$sub$2((Map.Entry) obj);
    }
}
