/*
 * Reads the notice server pair from PushConfig on each call: the main address is the first element
 * and the backup is the second, with an empty string when the pair is null.
 */
package org.model.util;

import android.util.Pair;

import com.push.PushConfig;

public class AddressManager {
    private static String TAG = "NoticeAddressManager";

    public static String getMainAddress(){
        Pair<String,String> pair = PushConfig.getServerAddresses();
        if(pair!=null){
            return pair.first;
        }
        return "";
    }
    public static String getBackupAddress(){
        Pair<String,String> pair = PushConfig.getServerAddresses();
        if(pair!=null){
            return pair.second;
        }
        return "";
    }
}
