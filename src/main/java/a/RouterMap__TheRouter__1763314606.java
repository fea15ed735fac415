/*
 * Registers a single navigation route in the router's shared route table, mapping a URL-style path
 * to an activity class name; ROUTERMAP holds the same entry as JSON text.
 */
package a;

import com.therouter.router.RouteItem;
import com.therouter.router.RouteMapKt;

public class RouterMap__TheRouter__1763314606 {

    public static final String TAG = "Created by kymjs, and APT Version is 1.1.1.";
    public static final String THEROUTER_APT_VERSION="1.1.1";
    public static final String ROUTERMAP="[{\"path\":\"http://download/DownloadActivity\",\"className\":\"com.download.activity.DownloadActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}}]";

    /**
     * Keep the path and class name here in step with ROUTERMAP, since both describe the same
     * single route.
     */
    public static void addRoute() {
        RouteMapKt.addRouteItem(new RouteItem("http://download/DownloadActivity", "com.download.activity.DownloadActivity", "", ""));
    }
}
