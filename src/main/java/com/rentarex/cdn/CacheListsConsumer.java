/*
 * Stateless singleton Rx consumer that passes each emitted list of CDN results to
 * CdnManager.cacheServerLists; the private constructor keeps INSTANCE as the only instance.
 */
package com.rentarex.cdn;

import com.rentarex.result.CdnListBeanResult;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class CacheListsConsumer implements Consumer<List<CdnListBeanResult>> {
    public static final CacheListsConsumer INSTANCE = new CacheListsConsumer();

    private CacheListsConsumer() {
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(final List<CdnListBeanResult> results) {
        CdnManager.cacheServerLists(results);
    }
}
