/*
 * Presents a static EpgManager comparison of two EpgProgram objects as a java.util.Comparator for
 * use in sorting.
 */
package com.live.epg;

import com.rentarex.bean.EpgProgram;

import java.util.Comparator;

public final class EpgManagerLambda1 implements Comparator {
    public static final EpgManagerLambda1 INSTANCE = new EpgManagerLambda1();

    private EpgManagerLambda1() {
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // The sign of the result comes only from the EpgManager method.
        return EpgManager._lambda$0x5qPUIGdMRpYpIUevnxly7t1k0((EpgProgram) obj, (EpgProgram) obj2);
    }
}
