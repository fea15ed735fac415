package com.push;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Base of the app's push message handlers: PushManager hands each push message to the handler
 * set with setMessageHandler.
 */
public class CryptoUtils {

    public void onMessage(Context context, UMessage msg) {
    }
}
