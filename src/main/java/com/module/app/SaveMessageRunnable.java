/*
 * Runnable that holds one push message object and, when run, passes it to
 * AppStartup.PushMessageHandler.saveMessage.
 */
package com.module.app;

import com.module.db.UmengPush;

public final class SaveMessageRunnable implements Runnable {
    public final UmengPush umengPush;

    public SaveMessageRunnable(UmengPush umengPush) {
        this.umengPush = umengPush;
    }

    @Override
    public final void run() {
        AppStartup.PushMessageHandler.saveMessage(this.umengPush);
    }
}
