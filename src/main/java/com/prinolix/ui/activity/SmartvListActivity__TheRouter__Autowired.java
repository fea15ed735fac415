/*
 * Copies the router extra under key "url" into a SmartvListActivity by asking each registered
 * TheRouter parser in turn. A null result leaves the field alone, so a later parser's non-null
 * value replaces an earlier one.
 */
package com.prinolix.ui.activity;

import com.therouter.TheRouter;
import com.therouter.router.AutowiredItem;
import com.therouter.router.interceptor.AutowiredParser;

public class SmartvListActivity__TheRouter__Autowired {

    public static final String TAG = "Created by generator, and APT Version is 1.1.1.";
    public static final String THEROUTER_APT_VERSION = "1.1.1";

    public static void autowiredInject(SmartvListActivity target) {
        java.util.List<AutowiredParser> parserList = TheRouter.getParserList();
        for (AutowiredParser parser : parserList) {
            // The cast throws ClassCastException if a parser yields anything but a String.
            java.lang.String field_playlistUrl_java_lang_String = (java.lang.String) parser.parse("java.lang.String", target, new AutowiredItem("java.lang.String", "url", 0, "", "com.prinolix.ui.activity.SmartvListActivity", "playlistUrl", false, "No desc."));
            if (field_playlistUrl_java_lang_String != null) {
                target.url = field_playlistUrl_java_lang_String;
            }
        }

    }

}
