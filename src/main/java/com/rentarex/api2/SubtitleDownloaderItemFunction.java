/*
 * Captures a SubtitleDownloader, an Android Context, a name and a Pair, then maps each
 * SubTitleItemData through a static SubtitleDownloader method that receives all four captured
 * values plus the item.
 */
package com.rentarex.api2;

import android.content.Context;

import com.rentarex.bean.SubTitleItemData;

import io.reactivex.functions.Function;

import kotlin.Pair;

public final class SubtitleDownloaderItemFunction implements Function {
    public final SubtitleDownloader subtitleDownloader;
    public final Context context;
    public final String name;
    public final Pair pair;

    public SubtitleDownloaderItemFunction(SubtitleDownloader subtitleDownloader, Context context, String str, Pair pair) {
        this.subtitleDownloader = subtitleDownloader;
        this.context = context;
        this.name = str;
        this.pair = pair;
    }

    @Override
    public final Object apply(Object obj) {
        // The static method's result is returned unchanged, and input other than SubTitleItemData
        // throws ClassCastException.
        return SubtitleDownloader.lambda$null$3(this.subtitleDownloader, this.context, this.name, this.pair, (SubTitleItemData) obj);
    }
}
