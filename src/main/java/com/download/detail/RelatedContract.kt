package com.download.detail

import com.module.basemvp.callback.BaseView

interface RelatedContract {
    interface RelatedPresenter : BaseView {
        fun onStop()

        override fun onStop3() = onStop()
    }

    interface RelatedView
}
