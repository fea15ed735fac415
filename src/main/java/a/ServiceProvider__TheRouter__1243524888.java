/*
 * Answers service lookups through the Interceptor interface: interception compares the requested
 * class with two key types and, for a request with no arguments, returns the object made by the
 * matching factory call; every other request yields null.
 */
package a;

import android.content.Context;

import com.component.service.LiveServiceImplKey;
import com.component.service.LiveServiceKey;
import com.live.bridge.ComponentFactory;
import com.therouter.flow.Digraph;
import com.therouter.inject.Interceptor;

public class ServiceProvider__TheRouter__1243524888 implements Interceptor {

    public static final String TAG = "Created by kymjs, and APT Version is 1.1.1.";

    public static final String THEROUTER_APT_VERSION = "1.1.1";

    public static final String FLOW_TASK_JSON = "{}";

    /**
     * The empty body matches FLOW_TASK_JSON being an empty object, so nothing is added to the
     * digraph.
     */
    public static void addFlowTask(Context context, Digraph set) {
    }

    @Override
    public <T> T interception(final Class<T> serviceProviderClass, Object... args) {
        // Matching uses exact class equality, so a subtype of a key is not served. A null args
        // array would throw a NullPointerException on length.
        if (LiveServiceKey.class.equals(serviceProviderClass)
                && args.length == 0) {
            return ((T) ComponentFactory.createEventIndex());
        }
        if (LiveServiceImplKey.class.equals(serviceProviderClass)
                && args.length == 0) {
            return ((T) ComponentFactory.createLiveService());
        }
        // Reached for unknown keys or any non-empty argument list.
        return null;
    }
}
