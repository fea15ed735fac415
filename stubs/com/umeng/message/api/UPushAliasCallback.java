// Stand-in for Umeng push's UPushAliasCallback: the answer to an alias request.
package com.umeng.message.api;

public interface UPushAliasCallback {
    void onMessage(boolean success, String message);
}
