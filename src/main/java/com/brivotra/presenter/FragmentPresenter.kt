/*
 * Presenter for a settings view that keeps its fragment and view but does nothing on start or
 * stop.
 */
package com.brivotra.presenter

import com.brivotra.contract.content.SettingsContract
import com.module.ui.LazyFragment

class FragmentPresenter(private var fragment: LazyFragment, private var view: SettingsContract.SettingsView) :
        SettingsContract.SettingsPresenter {

    override fun onStop3() {

    }

    override fun onStart() {

    }
}
