/*
 * Serves two dialog-related services by key. AccountDialogRouter is answered by
 * LoginDialogs.getDialogShower and AccountDialogService by DialogProviders.newProvider, each only
 * for a call with no arguments. Other classes get null, and no flow tasks are registered.
 */
package a;

import android.content.Context;

import com.component.service.AccountDialogService;
import com.login.dialog.DialogProviders;
import com.login.dialog.LoginDialogs;
import com.module.router.AccountDialogRouter;
import com.therouter.flow.Digraph;
import com.therouter.inject.Interceptor;

public class ServiceProvider__TheRouter__1675963727 implements Interceptor {

    public static final String TAG = "Created by kymjs, and APT Version is 1.1.1.";

    public static final String THEROUTER_APT_VERSION = "1.1.1";

    public static final String FLOW_TASK_JSON = "{}";

    public static void addFlowTask(Context context, Digraph set) {
    }

    @Override
    public <T> T interception(final Class<T> serviceProviderClass, Object... args) {
        // Equality, not assignability, decides the match, so an interface that extends
        // AccountDialogRouter still falls through.
        if (AccountDialogRouter.class.equals(serviceProviderClass)
                && args.length == 0) {
            return ((T) LoginDialogs.getDialogShower());
        }
        if (AccountDialogService.class.equals(serviceProviderClass)
                && args.length == 0) {
            return ((T) DialogProviders.newProvider());
        }
        // Null tells the caller this provider has no object for the request.
        return null;
    }
}
