/*
 * Presenter for a record view that keeps its fragment and view and leaves both lifecycle calls
 * empty.
 */
package com.brivotra.presenter

import com.brivotra.contract.content.RecordContract
import com.module.ui.LazyFragment

class ReadyPresenter(private var fragment: LazyFragment, private var view: RecordContract.RecordView) :
        RecordContract.RecordPresenter {
    override fun onStart() {

    }

    override fun onStop3() {

    }
}
