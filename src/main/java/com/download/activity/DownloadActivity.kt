/*
 * Shows two tabs, one for downloads in progress and one for finished downloads, and switches
 * between them by focus: when a tab's radio button gains focus, it is checked and its fragment
 * replaces the container's content. Key presses go to the current fragment first, but only while
 * neither tab button has focus; otherwise Back closes the activity. The presenter built in
 * createPresenter reports device state through showDeviceContent and showNoDevice, which update
 * the disk label and pass the change on to the current fragment.
 */
package com.download.activity

import android.view.KeyEvent
import android.view.View
import com.core.layout.DrawableUtils
import com.download.R
import com.download.fragment.BaseDownloadFragment
import com.download.fragment.DownloadFinishFragment
import com.download.fragment.DownloadingFragment
import com.download.detail.DetailContract.DetailPresenter
import com.download.detail.DetailContract.DetailView
import com.download.presenter.DownloadActivityPresenter
import com.download.util.UDiskManager
import com.module.basemvp.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_download.*

class DownloadActivity : BaseMvpActivity<DetailPresenter>(), DetailView {

    // Null until a tab button first gains focus, so device callbacks before then only touch the
    // disk label.
    private var currentFragment : BaseDownloadFragment<*>? = null
    private val className = javaClass.simpleName

    // Each fragment is built lazily once and then reused, so every tab switch reattaches the same
    // instance.
    private val downloadFragment: DownloadingFragment by lazy { DownloadingFragment() }
    private val completeFragment: DownloadFinishFragment by lazy { DownloadFinishFragment() }

    override fun getLayoutId(): Int = R.layout.activity_download

    override fun initViews() {
        mRootView.setBackgroundDrawable(DrawableUtils.loadDrawable(this, R.mipmap.bg_home))
        initListeners()
    }

    private fun initListeners() {
        mRbDownloading.setOnFocusChangeListener { view, isFocus -> onDownloadingFocusChange(view, isFocus) }

        mRbComplete.setOnFocusChangeListener { view, isFocus -> onCompleteFocusChange(view, isFocus) }

        // Moving focus back to a tab button also runs that tab's focus handler again, which
        // replaces the container with the same fragment.
        downloadFragment.setBackAction { mRbDownloading.requestFocus() }
        completeFragment.setBackAction { mRbComplete.requestFocus() }
    }

    fun onDownloadingFocusChange(view: View?, isFocus: Boolean) {
        if (isFocus){
            mRbDownloading.isChecked = true
            // commitAllowingStateLoss lets the switch run even after the state has been saved, but
            // the change may then be lost when the state is restored.
            supportFragmentManager.beginTransaction().replace(mFlContainer.id,downloadFragment).commitAllowingStateLoss()
            currentFragment = downloadFragment
        }
    }

    fun onCompleteFocusChange(view: View?, isFocus: Boolean) {
        if (isFocus){
            mRbComplete.isChecked = true
            supportFragmentManager.beginTransaction().replace(mFlContainer.id, completeFragment).commitAllowingStateLoss()
            currentFragment = completeFragment
        }
    }



    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN){
            // The fragment only sees keys while focus is inside it, and the safe call gives null
            // when no fragment is set yet, so the check fails.
            if (!mRbDownloading.hasFocus() && !mRbComplete.hasFocus() && currentFragment?.handleKeyEvent(keyCode,event) == true){
                return true
            }

            // Back closes the screen only when the fragment did not consume it; all other keys
            // return false.
            if (keyCode == KeyEvent.KEYCODE_BACK){
                finish()
                return true
            }
        }
        return false
    }

    override fun createPresenter(): DetailPresenter = DownloadActivityPresenter(this,this)

    override fun showDeviceContent() {
        mTvDiskName.text = UDiskManager.getInstance().getDeviceLabel(this)
        // Only the fragment now on screen is refreshed.
        if (currentFragment == downloadFragment){
            downloadFragment.refreshData()
        }else if (currentFragment == completeFragment){
            completeFragment.refreshData()
        }
    }

    override fun showNoDevice() {
        if (currentFragment == downloadFragment){
            downloadFragment.showNoDevice()
        }else if (currentFragment == completeFragment){
            completeFragment.showNoDevice()
        }
        // The label is cleared after the fragment has been told that no device is present.
        mTvDiskName.text = ""
    }
}
