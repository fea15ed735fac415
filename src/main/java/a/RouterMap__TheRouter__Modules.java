package a;

import com.therouter.router.RouteItem;
import com.therouter.router.RouteMapKt;

/**
 * Routes that other parts navigate to but no generated route map holds (module_vod and module_mine).
 */
public class RouterMap__TheRouter__Modules {

    public static void addRoute() {
        RouteMapKt.addRouteItem(new RouteItem("http://module_vod/VodDetailsActivity", "com.prinolix.ui.activity.VodDetailsActivity", "", ""));
        RouteMapKt.addRouteItem(new RouteItem("http://module_vod/TopicActivity", "com.prinolix.ui.activity.TopicActivity", "", ""));
        RouteMapKt.addRouteItem(new RouteItem("http://module_vod/SmartvListActivity", "com.prinolix.ui.activity.SmartvListActivity", "", ""));
        RouteMapKt.addRouteItem(new RouteItem("http://module_mine/UserCenterActivity", "com.brivotra.ui.activity.UserCenterActivity", "", ""));
        RouteMapKt.addRouteItem(new RouteItem("http://module_mine/PurchaseActivity", "com.brivotra.ui.activity.PurchaseActivity", "", ""));
        RouteMapKt.addRouteItem(new RouteItem("http://module_mine/InviteFriendsActivity", "com.brivotra.ui.activity.InviteFriendsActivity", "", ""));
    }
}
