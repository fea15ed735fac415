package com.download.detail

import com.module.basemvp.callback.BaseView

/**
 * Download centre screen: the presenter follows the storage device, the view shows its content
 * (showDeviceContent) or the no-device state (showNoDevice).
 */
interface DetailContract {
    interface DetailPresenter : BaseView {
        fun onStop()

        override fun onStop3() = onStop()
    }

    interface DetailView {
        fun showDeviceContent()
        fun showNoDevice()
    }
}
