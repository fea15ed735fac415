/*
 * Supplies one service: a lookup for exactly MainServiceKey with no arguments returns
 * NoOpFactory.create(). Any other request returns null, and no flow tasks are registered.
 */
package a;

import android.content.Context;

import com.component.service.MainServiceKey;
import com.main.factory.NoOpFactory;
import com.therouter.flow.Digraph;
import com.therouter.inject.Interceptor;

public class ServiceProvider__TheRouter__482275893 implements Interceptor {

    public static final String TAG = "Created by kymjs, and APT Version is 1.1.1.";

    public static final String THEROUTER_APT_VERSION = "1.1.1";

    public static final String FLOW_TASK_JSON = "{}";

    public static void addFlowTask(Context context, Digraph set) {
    }

    @Override
    public <T> T interception(final Class<T> serviceProviderClass, Object... args) {
        // An empty varargs call passes a zero-length array, which satisfies this check. Any
        // supplied argument skips the match.
        if (MainServiceKey.class.equals(serviceProviderClass)
                && args.length == 0) {
            return ((T) NoOpFactory.create());
        }
        return null;
    }
}
