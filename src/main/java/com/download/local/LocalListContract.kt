package com.download.local

import com.download.download.DownloadTask
import com.module.basemvp.callback.BaseView

/** The downloading list. */
interface LocalListContract {
    interface LocalListPresenter : BaseView {
        fun onStop()
        fun loadFiles()
        fun reloadFiles()

        override fun onStop3() = onStop()
    }

    interface LocalListView {
        fun showNoDevice()
        fun showNoNetwork()
        fun showEmptyView()
        fun setLoading(loading: Boolean)
        fun showFiles(task: ArrayList<DownloadTask>)
        fun onProgressChanged(taskId: Int)
    }
}
