package com.quavilio.brasiliptv.ui.activity

import android.content.DialogInterface
import android.widget.ImageView
import android.widget.TextView
import com.jalbevan.AdManager
import com.jalbevan.bean.AdInfo
import com.module.basemvp.BaseMvpActivity
import com.module.event.EnterHomeAct
import com.quavilio.brasiliptv.R
import com.quavilio.brasiliptv.ads.loader.AnimationSpec
import com.quavilio.brasiliptv.ads.loader.LaunchPresenter
import com.quavilio.brasiliptv.contracts.AdContracts
import org.greenrobot.eventbus.Subscribe

/**
 * The launcher: LaunchPresenter logs in to the portal and prefetches the columns while this screen
 * shows the launch ad or the welcome animation, then opens the guide or the home and finishes.
 */
class WelcomeActivity : BaseMvpActivity<LaunchPresenter>(), AdContracts.AdListener {

    override fun getLayoutId(): Int = R.layout.activity_welcome

    override fun createPresenter(): LaunchPresenter = LaunchPresenter(this, this)

    override fun initViews() {
        presenter.loadLaunchData()
    }

    override fun onAdReceived(ad: AdInfo) {
        // An ad whose picture does not arrive gives way to the welcome animation.
        AdManager.loadAdImage(this, findViewById(R.id.mImageWelcome), "launch", ad) { shown ->
            if (shown) presenter.scheduleDelayed(AD_SHOW_MS) else presenter.loadFallbackRoute()
        }
    }

    override fun onMessage(msg: String) {
        // Called from the launch task's thread.
        runOnUiThread { findViewById<TextView>(R.id.mTextWelcomeMsg).text = msg }
    }

    override fun onContentReady(drawSpec: AnimationSpec) {
        val animation = drawSpec.animation
        if (drawSpec.started && animation != null) {
            findViewById<ImageView>(R.id.mImageWelcome).setImageDrawable(animation)
            animation.start()
            presenter.scheduleDelayed(drawSpec.duration)
        } else {
            presenter.enterHome(false)
        }
    }

    /** Posted when the reverse-tool tip closes; entering home waited for it. */
    @Subscribe
    fun enterHomeAct(event: EnterHomeAct) {
        presenter.enterHome(false)
    }

    companion object {
        private const val AD_SHOW_MS = 3000L

        /** A dialog over the launch screen that is cancelled ends the launch. */
        @JvmStatic
        fun fin(target: WelcomeActivity, dialog: DialogInterface) = target.finish()
    }
}
