/*
 * Shows the about page. On view setup it asks PropertiesManager for the contact email and fills
 * tvEmail whenever the callback delivers it. It also shows or hides the service-email row
 * according to ProductRegistry. canHandleBack returns false, so the inherited key handling never
 * turns D-pad left into a back action on this page.
 */
package com.brivotra.ui.fragment

import android.view.View
import com.common.utils.config.ProductRegistry
import com.brivotra.R
import com.brivotra.contract.content.DownloadContract
import com.brivotra.mvp.presenter.fragment.SettingsPresenter
import com.module.util.PropertiesManager
import kotlinx.android.synthetic.main.fragment_aboutus.*

/**
 * 关于
 */
class AboutUsFragment : BaseFragment<DownloadContract.DownloadPresenter>(), DownloadContract.DownloadView {

    private var lazyLoaded = false

    override fun initViews() {
        // The callback may arrive after the host activity or the fragment view is gone. In that case the
        // view is left untouched.
        PropertiesManager.requestEmail { email ->
            if (activity == null || activity!!.isFinishing || view == null) return@requestEmail
            tvEmail.text = email
        }
        // The row visibility is set right away, independent of when or whether the email callback
        // fills the text.
        if (ProductRegistry.getInstance().hasServiceEmail()) {
            mLlServiceEmail.visibility = View.VISIBLE
        } else {
            mLlServiceEmail.visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_aboutus
    }

    override fun onReVisible() {
    }

    override fun createPresenter(): DownloadContract.DownloadPresenter {
        return SettingsPresenter(this, this)
    }

    fun isAvailable(): Boolean {
        return lazyLoaded
    }

    override fun canHandleBack(): Boolean = false

}
