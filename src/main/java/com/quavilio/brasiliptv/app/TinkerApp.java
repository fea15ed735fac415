/*
 * Application class that starts through Tinker, naming the application-like delegate and the
 * loader class as strings.
 */
package com.quavilio.brasiliptv.app;

import com.tencent.tinker.loader.app.TinkerApplication;

public class TinkerApp extends TinkerApplication {

    public TinkerApp() {
        // 15 为 Tinker 的启用标志位
        super(15, "com.quavilio.brasiliptv.app.TinkerAppLike", "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
