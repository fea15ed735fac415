/*
 * Wraps a second static EpgManager comparison of EpgProgram objects as a Comparator, separate from
 * the ordering in EpgManagerLambda1.
 */
package com.live.epg;

import com.rentarex.bean.EpgProgram;

import java.util.Comparator;

public final class EpgManagerLambda10 implements Comparator {
    public static final EpgManagerLambda10 INSTANCE = new EpgManagerLambda10();

    private EpgManagerLambda10() {
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Both arguments must be EpgProgram instances or the cast throws.
        return EpgManager._lambda$uHEyv8AKqXwzy5Gilo6mhFWJnnc((EpgProgram) obj, (EpgProgram) obj2);
    }
}
