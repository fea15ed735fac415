package com.download.presenter

import com.download.detail.DetailContract
import com.download.util.UDiskManager
import com.module.ui.BaseActivity

/**
 * 下载Activity
 */
class DownloadActivityPresenter(private val activity: BaseActivity, val view: DetailContract.DetailView) :
        DetailContract.DetailPresenter {

    /**
     * Refresh before registering so the view first shows the current device state, then follows
     * later mount changes.
     */
    override fun onStart() {
        refreshView()
        registerListener()
    }

    override fun onStop() {
        unregisterListener()
    }

    fun refreshView() {
        if (UDiskManager.instance.hasDevices()) view.showDeviceContent() else view.showNoDevice()
    }

    private var callback: FileSelectionCallback? = null

    fun registerListener() {
        // Assigning replaces any earlier callback, so only one presenter listens at a time.
        callback = FileSelectionCallback(this)
        UDiskManager.instance.mountCallback = callback
    }

    class FileSelectionCallback(private val presenter: DownloadActivityPresenter) :
            Function3<Boolean, String, String, Unit> {

        override fun invoke(set: Boolean, name: String, path: String) {
            onFileChanged(set, name, path)
        }

        /**
         * Name and path are ignored; only the flag picks the device content or the no-device state.
         */
        fun onFileChanged(set: Boolean, name: String, path: String) {
            if (set) presenter.view.showDeviceContent() else presenter.view.showNoDevice()
        }
    }

    fun unregisterListener() {
        // Clears the callback only if another presenter has not since replaced it.
        if (UDiskManager.instance.mountCallback === callback) UDiskManager.instance.mountCallback = null
    }
}
