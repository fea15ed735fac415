// Stand-in for Firebase Crashlytics: nothing is sent.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** Crash reports are not sent from here, so the id has nothing to label. */
    public void setUserId(String id) {
    }
}
