// Stand-in for a closed SDK (com.bt.classify): the SDK is not on this device, so there is nothing to hand the activity to.
package com.bt.classify;

import android.content.Context;

public class ExceptedUtil {
    public static void fed(Context context) {
    }
}
