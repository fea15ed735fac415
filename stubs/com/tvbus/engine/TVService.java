// Stands in for the TVBus SDK's service, which hosts the native engine on a device; the stand-in
// engine (TVCore) needs no host, so the service only has to exist for the app's start/stop intents.
package com.tvbus.engine;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class TVService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
