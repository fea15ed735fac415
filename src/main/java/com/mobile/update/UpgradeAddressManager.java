/*
 * Reads the primary and secondary upgrade server addresses from the pair returned by
 * PushConfig.getUpgradeAddresses, and returns an empty string when no pair exists.
 */
package com.mobile.update;

import android.util.Pair;

import com.push.PushConfig;

public class UpgradeAddressManager {

    private static String TAG = "UpgradeAddressManager";

    public static String getPrimaryAddress() {

        String primaryAddress = "";
        Pair pair = PushConfig.getUpgradeAddresses();
        if (pair != null) {
             // The element is cast to String, so a null element is returned as null rather than
             // "".
             primaryAddress = (String) pair.first;
        }
        return primaryAddress;
    }

    public static String getSecondaryAddress() {

        String secondaryAddress = "";
        Pair pair = PushConfig.getUpgradeAddresses();
        if (pair != null) {
            secondaryAddress = (String) pair.second;
        }
        return secondaryAddress;
    }
}
