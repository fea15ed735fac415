/*
 * Provides two services from ProvidersKt. MineServiceKeyE resolves to createEventIndex and
 * MineServiceKeyG to createVodDatabaseHelper, each for an exact class match with no arguments.
 * Everything else yields null, and the flow-task hook stays empty.
 */
package a;

import android.content.Context;

import com.component.service.MineServiceKeyE;
import com.component.service.MineServiceKeyG;
import com.brivotra.service.ProvidersKt;
import com.therouter.flow.Digraph;
import com.therouter.inject.Interceptor;

public class ServiceProvider__TheRouter__875943473 implements Interceptor {

    public static final String TAG = "Created by kymjs, and APT Version is 1.1.1.";

    public static final String THEROUTER_APT_VERSION = "1.1.1";

    public static final String FLOW_TASK_JSON = "{}";

    public static void addFlowTask(Context context, Digraph set) {
    }

    @Override
    public <T> T interception(final Class<T> serviceProviderClass, Object... args) {
        // Each branch checks the class and the argument count together, so a known key with extra
        // arguments returns null.
        if (MineServiceKeyE.class.equals(serviceProviderClass)
                && args.length == 0) {
            return ((T) ProvidersKt.createEventIndex());
        }
        if (MineServiceKeyG.class.equals(serviceProviderClass)
                && args.length == 0) {
            return ((T) ProvidersKt.createVodDatabaseHelper());
        }
        return null;
    }
}
