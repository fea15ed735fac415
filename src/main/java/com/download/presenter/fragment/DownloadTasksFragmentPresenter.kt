/*
 * Loads finished download tasks for a list view and maps the outcome to loading, empty, list,
 * no-device or no-network states. onStart first checks for a mounted device. reloadFiles then
 * checks the network and launches a main-thread coroutine that rebuilds the task list on the IO
 * dispatcher. The single loadJob is shared state: each reload cancels the previous one, and onStop
 * cancels any running load.
 */
package com.download.presenter.fragment

import com.common.utils.device.NetworkUtils
import com.download.config.DownloadConfig
import com.download.download.DownloadManager
import com.download.download.DownloadTask
import com.download.local.LocalListContract
import com.download.util.UDiskManager
import com.module.ui.LazyFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DownloadTasksFragmentPresenter(private val fragment: LazyFragment, val view: LocalListContract.LocalListView) :
        LocalListContract.LocalListPresenter {

    private var loadJob: Job? = null

    override fun onStart() {
        loadFiles()
    }

    override fun onStop() {
        loadJob?.cancel()
    }

    override fun loadFiles() {
        if (UDiskManager.instance.hasDevices()) {
            reloadFiles()
        } else {
            view.showNoDevice()
        }
    }

    override fun reloadFiles() {
        if (fragment.context == null) return
        // When offline the no-network state is shown and no load starts.
        if (!NetworkUtils.isNetworkConnected(fragment.context)) {
            view.showNoNetwork()
            return
        }
        // Cancelling first means a superseded load does not go on to toggle loading or replace the
        // list shown by the newer one.
        loadJob?.cancel()
        loadJob = GlobalScope.launch(Dispatchers.Main) {
            view.setLoading(true)
            val list = withContext(Dispatchers.IO) {
                DownloadManager.buildList()
                // The filter comes from the download config, and the returned list is cast to
                // ArrayList before it is handed to the view.
                val list = DownloadManager.getAllAccomplishedVideos(DownloadConfig.getInstance().m3u8Filter) as ArrayList<DownloadTask>
                return@withContext list
            }
            view.setLoading(false)
            if (list.isEmpty()) {
                view.showEmptyView()
            } else {
                view.showFiles(list)
            }
        }
    }
}
