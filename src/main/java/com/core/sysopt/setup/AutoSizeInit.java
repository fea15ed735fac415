/*
 * Initializes AutoSize for the application, then sets its private font scale to 1.0 on the shared
 * config.
 */
package com.core.sysopt.setup;

import android.app.Application;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;

public class AutoSizeInit {

    public static void init(Application context) {
        AutoSize.checkAndInit(context);
        AutoSizeConfig.getInstance().setPrivateFontScale(1.0f);
    }
}
