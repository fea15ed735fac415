// Stand-in for AndroidAutoSize's AutoSize: fits the application's and every activity's density to the design size.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class AutoSize {
    private static boolean initialized;

    public static synchronized void checkAndInit(Application application) {
        if (initialized) return;
        initialized = true;
        AutoSizeCompat.autoConvertDensityOfGlobal(application.getResources());
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { AutoSizeCompat.autoConvertDensityOfGlobal(a.getResources()); }
            @Override public void onActivityStarted(Activity a) { AutoSizeCompat.autoConvertDensityOfGlobal(a.getResources()); }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
    }
}
