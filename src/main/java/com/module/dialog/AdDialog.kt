/*
 * Shows a full-screen ad over a content view supplied by the caller. setAdInfo must be called
 * before the dialog is first shown, because onCreate runs setupButtons and then loadAdImage, and
 * loadAdImage returns at once if no ad is set. loadAdImage reports the show, then loads the image
 * through AdManager behind a loading view and tracks an impression only if the load succeeds. It
 * reveals the go button only when the ad has an action; clicking it tracks a click, opens that
 * action in WebActivity and dismisses the dialog.
 */
package com.module.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.selrovex.AdImageConfig
import com.jalbevan.AdActionTracker
import com.jalbevan.AdManager
import com.jalbevan.bean.AdInfo
import com.module.R
import com.module.ui.activity.WebActivity
import com.module.view.LoadingView
import com.rentarex.cdn.UserSessionManager

/**
 * 广告弹窗
 */
class AdDialog(context: Context, private val mContentView: View) :
    Dialog(context, R.style.InputPasswordDialog), View.OnClickListener {

    /**
     * Written by setAdInfo and read in onCreate and on click; while null, no image loads and the
     * button only dismisses.
     */
    private var adInfo: AdInfo? = null

    init {
        // Set in the constructor so that the findViewById lookups in onCreate find the supplied
        // view.
        setContentView(mContentView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binds the listener first, because loadAdImage may return early.
        setupButtons()
        loadAdImage()
    }

    override fun onStart() {
        super.onStart()
        // 设置窗口大小
        window?.let { window ->
            val lp = window.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            // MATCH_PARENT in both directions makes the dialog cover the whole window; onStart
            // applies this on every show.
            window.setLayout(lp.width, lp.height)
        }
    }


    private fun loadAdImage() {
        val ad = adInfo ?: return

        // The show is reported before loading, so it is counted even if the image fails;
        // impressions count only successful loads.
        AdManager.instance.reportAdShow(
            context,
            AdImageConfig.getSourceKey(),
            ad.ad_id
        )

        findViewById<LoadingView>(R.id.mLoadingView).visibility = View.VISIBLE
        val ivAd = findViewById<ImageView>(R.id.mIvAd)

        // 使用 AdManager 加载广告图片
        AdManager.instance.loadImage(
            activityContext = context,
            imageView = ivAd,
            adSource = AdImageConfig.getSourceKey(),
            adInfo = ad,
            callback = { success ->
                findViewById<LoadingView>(R.id.mLoadingView).visibility = View.GONE
                if (success) {
                    AdActionTracker.trackImpression(
                        context,
                        UserSessionManager.getStoredUserName(),
                        AdImageConfig.getSourceKey(),
                        ad
                    )
                }
            },
            loadType = 1
        )

        // An ad with a null or empty action leaves the button as the layout defines it.
        if (TextUtils.isEmpty(ad.action)) {
            return
        }

        findViewById<Button>(R.id.mBtnOk).visibility = View.VISIBLE
        findViewById<Button>(R.id.mBtnOk).text = context.getText(R.string.ad_screen_go)
    }

    override fun show() {
        super.show()
    }

    private fun setupButtons() {

        setCanceledOnTouchOutside(true) // 设置点击外部是否可关闭
        // The back key cancels the dialog here, since dispatchKeyEvent passes every key except
        // Home to the default handling.
        setCancelable(true) // 设置是否可以按返回键关闭

        // 绑定按钮事件
        findViewById<Button>(R.id.mBtnOk).setOnClickListener(this)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                // Home on key-down dismisses the dialog and consumes the event.
                KeyEvent.KEYCODE_HOME -> {
                    dismiss()
                    return true
                }
            }
        }

        return super.dispatchKeyEvent(event)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mBtnOk -> {
                openAdAction()
                // Dismisses even when openAdAction returned early for a missing ad or action.
                dismiss()
            }
        }
    }

    private fun openAdAction() {
        val ad = adInfo ?: return
        // isEmpty is true for null too, so the action holds a non-empty value by the assertion
        // below.
        if (TextUtils.isEmpty(ad.action)) {
            return
        }
        AdActionTracker.trackClick(
            context,
            UserSessionManager.getStoredUserName(),
            AdImageConfig.getSourceKey(),
            ad
        )
        WebActivity.start(context, ad.action!!)
    }

    fun setAdInfo(adInfo: AdInfo) {
        this.adInfo = adInfo
    }
}
