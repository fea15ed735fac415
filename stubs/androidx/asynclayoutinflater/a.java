// Stand-in for a helper that R8 moved into androidx.asynclayoutinflater: warms up async inflation for an activity.
package androidx.asynclayoutinflater;

import android.content.Context;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

public class a {
    private static final a INSTANCE = new a();

    public static a b() {
        return INSTANCE;
    }

    /** Creating an AsyncLayoutInflater starts its shared inflate thread, so the first async inflation does not wait for it. */
    public void a(Context context) {
        new AsyncLayoutInflater(context);
    }
}
