package com.download.local

import com.download.bean.LocalPlayBean
import com.module.basemvp.callback.BaseView

/** The finished files. */
interface LocalPlayContract {
    interface LocalPlayPresenter : BaseView {
        fun onStop()
        fun loadPlays()
        fun reloadPlays()

        override fun onStop3() = onStop()
    }

    interface LocalPlayView {
        fun showNoDevice()
        fun showEmptyList()
        fun setLoading(loading: Boolean)
        fun showPlays(task: MutableList<LocalPlayBean>)
    }
}
