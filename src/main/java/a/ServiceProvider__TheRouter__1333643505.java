/*
 * Maps four key types to four factory methods of ViewFactory. A lookup with no arguments whose
 * class equals a key gets the new object. Checks run in order and the first match returns. A
 * lookup with arguments, or with any other class, gets null.
 */
package a;

import android.content.Context;

import com.component.service.VodServiceKeyF;
import com.component.service.VodServiceKeyH;
import com.component.service.VodServiceKeyI;
import com.component.service.VodServiceKeyJ;
import com.therouter.flow.Digraph;
import com.therouter.inject.Interceptor;
import com.prinolix.factory.ViewFactory;

public class ServiceProvider__TheRouter__1333643505 implements Interceptor {

    public static final String TAG = "Created by kymjs, and APT Version is 1.1.1.";

    public static final String THEROUTER_APT_VERSION = "1.1.1";

    public static final String FLOW_TASK_JSON = "{}";

    /**
     * Contributes no flow tasks, consistent with the empty FLOW_TASK_JSON.
     */
    public static void addFlowTask(Context context, Digraph set) {
    }

    @Override
    public <T> T interception(final Class<T> serviceProviderClass, Object... args) {
        // The cast to T is unchecked because of erasure. A factory result that does not implement
        // the key type fails only where the caller assigns it.
        if (VodServiceKeyF.class.equals(serviceProviderClass)
                && args.length == 0) {
            return ((T) ViewFactory.createViewFactory());
        }
        if (VodServiceKeyH.class.equals(serviceProviderClass)
                && args.length == 0) {
            return ((T) ViewFactory.createComponentFactory());
        }
        if (VodServiceKeyI.class.equals(serviceProviderClass)
                && args.length == 0) {
            return ((T) ViewFactory.createEventBusIndex());
        }
        if (VodServiceKeyJ.class.equals(serviceProviderClass)
                && args.length == 0) {
            return ((T) ViewFactory.createDialogLauncher());
        }
        // Also returned when a known key is requested with one or more arguments.
        return null;
    }
}
