/*
 * Shows one ad image in a dialog and lets the user act on it. On creation it reports the display
 * to AdManager, loads the image with a loading view shown, and tracks a show only once the image
 * loads successfully. If the ad has a non-empty action, a go button is shown; pressing it records
 * a click, logs invite or purchase events when the action contains the matching keyword, opens the
 * action in WebActivity and closes the dialog. The ad is read once in onCreate, so setAdInfo must
 * be called before the dialog is first shown; without it nothing is reported or loaded.
 */
package com.module.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.selrovex.AdImageSource
import com.jalbevan.AdActionTracker
import com.jalbevan.AdManager
import com.jalbevan.bean.AdInfo
import com.module.R
import com.module.ui.activity.WebActivity
import com.module.util.EventTracker
import com.module.view.LoadingView
import com.rentarex.cdn.UserSessionManager
import com.zhy.autolayout.utils.AutoUtils

class AdScreenDialog(context: Context) : Dialog(context, R.style.InputPasswordDialog), View.OnClickListener {

    /**
     * Stays null until setAdInfo is called; both showAd and performAction return early while it is
     * null.
     */
    private var adInfo: AdInfo? = null

    init {
        // The layout is set in init so the view lookups in onCreate and onStart find their views.
        setContentView(R.layout.dialog_ad_screen)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindListeners()
        showAd()
    }

    private fun showAd() {
        val ad = adInfo ?: return
        // The show is reported before the image loads, whatever the result; trackShow in the
        // callback runs only when the load succeeds.
        AdManager.reportAdShow(context, AdImageSource.getApiType(), ad.ad_id)
        findViewById<LoadingView>(R.id.mLoadingView).visibility = View.VISIBLE
        val imageView = findViewById<ImageView>(R.id.mIvAd)
        AdManager.loadAdImage(context, imageView, AdImageSource.getApiType(), adInfo, onLoaded = { success ->
            findViewById<LoadingView>(R.id.mLoadingView).visibility = View.GONE
            if (success) {
                AdActionTracker.trackShow(context, UserSessionManager.getStoredUserName(), AdImageSource.getApiType(), ad)
            }
        })
        // A null or empty action leaves the go button at its layout visibility, so the ad cannot
        // be acted on.
        if (TextUtils.isEmpty(ad.action)) return
        findViewById<Button>(R.id.mBtnGo).visibility = View.VISIBLE
    }

    override fun onStart() {
        super.onStart()
        // With no window the size step is skipped; otherwise the 1280 by 720 values are converted
        // by AutoUtils and applied on every start.
        val window = window ?: return
        val params = window.attributes
        params.width = AutoUtils.getPercentWidthSize(1280)
        params.height = AutoUtils.getPercentHeightSize(720)
        window.setLayout(params.width, params.height)
    }

    override fun show() {
        super.show()
    }

    private fun bindListeners() {
        // Touching outside or pressing back closes the dialog without any click tracking.
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        findViewById<Button>(R.id.mBtnGo).setOnClickListener(this)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only the key-down of HOME is consumed and closes the dialog; every other key takes the
        // default path.
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_HOME -> {
                    dismiss()
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onClick(v: View) {
        if (v.getId() == R.id.mBtnGo) {
            performAction()
            // The dialog closes even when performAction returns early because no ad or no action
            // was set.
            dismiss()
        }
    }

    private fun performAction() {
        val ad = adInfo ?: return
        AdActionTracker.trackClick(context, UserSessionManager.getStoredUserName(), AdImageSource.getApiType(), ad)
        // A click is tracked before this check, so an ad with a null action is counted as clicked
        // but opens nothing.
        val action = ad.action ?: return
        // The two checks are independent: an action containing both keywords logs both events
        // before the page opens.
        if (action.contains("toInviteFriends")) {
            EventTracker.logInviteFriendAd("1")
        }
        if (action.contains("toPurchase")) {
            EventTracker.logPurchaseAd("1")
        }
        WebActivity.start(context, action)
    }

    fun setAdInfo(adInfo: AdInfo) {
        this.adInfo = adInfo
    }
}
