/*
 * Callable holding a list and image type; call returns PosterLoader.buildPosterUrls for them, so
 * the work runs on whatever thread invokes it.
 */
package com.module.util;

import java.util.List;
import java.util.concurrent.Callable;

public final class ListCallable implements Callable {

    public final List list;

    public final PosterLoader.ImageType type;

    public ListCallable(List list, PosterLoader.ImageType type) {
        this.list = list;
        this.type = type;
    }

    @Override
    public final Object call() {
        return PosterLoader.buildPosterUrls(this.list, this.type);
    }
}
