/*
 * Sets UserCenterActivity.needPerformCrSwitch from routing parameters by asking each parser
 * registered with TheRouter for a boolean under that key.
 */
package com.brivotra.ui.activity;

import com.therouter.TheRouter;
import com.therouter.router.AutowiredItem;
import com.therouter.router.interceptor.AutowiredParser;

import java.util.Iterator;

public class UserCenterActivity__TheRouter__Autowired {
    public static final String TAG = "Created by devuser, and APT Version is 1.1.1.";
    public static final String THEROUTER_APT_VERSION = "1.1.1";

    /**
     * Parsers are tried in list order; a later non-null result overwrites an earlier one, and when
     * every parser returns null the field keeps its current value.
     */
    public static void autowiredInject(com.brivotra.ui.activity.UserCenterActivity instance) {
        Iterator<AutowiredParser> it = TheRouter.getParserList().iterator();
        while (it.hasNext()) {
            // The result is cast to Boolean, so a parser must return a Boolean or null for this
            // item.
            Boolean tmpFieldValue = (Boolean) it.next().parse("boolean", instance, new AutowiredItem("boolean", "needPerformCrSwitch", 0, "", "com.brivotra.ui.activity.UserCenterActivity", "needPerformCrSwitch", false, "No desc."));
            if (tmpFieldValue != null) instance.needPerformCrSwitch = tmpFieldValue;
        }
    }
}
