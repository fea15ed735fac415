/*
 * Singleton Rx mapping function that turns a PlayType into a string by calling
 * CdnManager.baseUrlOf.
 */
package com.rentarex.cdn;

import io.reactivex.functions.Function;

public final class PlayTypeFunction implements Function<CdnManager.PlayType, String> {
    public static final PlayTypeFunction INSTANCE = new PlayTypeFunction();

    private PlayTypeFunction() {
    }

    @Override // io.reactivex.functions.Function
    public final String apply(CdnManager.PlayType playType) {
        return CdnManager.baseUrlOf(playType);
    }
}
