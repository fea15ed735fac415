/*
 * Fills PurchaseActivity.type from routing parameters by asking each parser registered with
 * TheRouter to resolve a String for the key type.
 */
package com.brivotra.ui.activity;

import com.therouter.TheRouter;
import com.therouter.router.AutowiredItem;
import com.therouter.router.interceptor.AutowiredParser;

import java.util.Iterator;

public class PurchaseActivity__TheRouter__Autowired {
    public static final String TAG = "Created by devuser, and APT Version is 1.1.1.";
    public static final String THEROUTER_APT_VERSION = "1.1.1";

    /**
     * Parsers are tried in list order and each non-null result overwrites the field, so the last
     * one returning a value wins; if all return null the field keeps its value.
     */
    public static void autowiredInject(com.brivotra.ui.activity.PurchaseActivity instance) {
        Iterator<AutowiredParser> it = TheRouter.getParserList().iterator();
        while (it.hasNext()) {
            // The result is cast to String, so a parser must return a String or null for this
            // item.
            String tmpFieldValue = (String) it.next().parse("java.lang.String", instance, new AutowiredItem("java.lang.String", "type", 0, "", "com.brivotra.ui.activity.PurchaseActivity", "type", false, "No desc."));
            if (tmpFieldValue != null) instance.type = tmpFieldValue;
        }
    }
}
