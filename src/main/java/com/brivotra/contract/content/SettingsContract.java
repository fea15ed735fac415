/*
 * Declares an empty settings presenter, extending BaseView, and an empty view interface.
 */
package com.brivotra.contract.content;

import com.module.basemvp.callback.BaseView;

public final class SettingsContract {
    public interface SettingsPresenter extends BaseView {

    }

    public interface SettingsView {
        
    }
}
