package com.push;

import android.app.Activity;

import com.umeng.message.PushAgent;

/** Push start-up each launch activity runs (the SDK counts app starts). */
public final class PushInitializer {

    private PushInitializer() {
    }

    public static void init(Activity activity) {
        PushAgent.getInstance(activity).onAppStart();
    }
}
