/*
 * Fills the target activity's isFromRouter field from the routing extra named extra_from_router.
 * Every parser registered with TheRouter is asked in turn, and each non-null result overwrites the
 * field, so the last parser that returns a value wins.
 */
package com.module.basemvp;

import com.therouter.TheRouter;
import com.therouter.router.AutowiredItem;
import com.therouter.router.interceptor.AutowiredParser;

public class BaseMVPActivity__TheRouter__Autowired {

    public static final String THEROUTER_APT_VERSION = "1.1.1";

    public static final String TAG = "Created by " + "jdoe" + ", and APT Version is " + THEROUTER_APT_VERSION + ".";

    public static void autowiredInject(BaseMvpActivity<?> target) {
        AutowiredParser parser;
        Object tempValue;
        for (AutowiredParser parserItem : TheRouter.getParserList()) {
            parser = parserItem;
            tempValue = parser.parse("boolean", target, new AutowiredItem("boolean", "extra_from_router", 0, "", "com.module.basemvp.BaseMVPActivity", "isFromRouter", false, "No desc."));
            // A null result leaves the field as it was, so it keeps its prior value when no parser
            // supplies one.
            if (tempValue != null) {
                target.isFromRouter = ((Boolean) tempValue);
            }
        }
    }
}
