package com.quavilio.brasiliptv.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView
import com.core.layout.DrawableUtils
import com.module.ui.BaseActivity
import com.module.util.PrefsManager
import com.quavilio.brasiliptv.R
import com.therouter.TheRouter

/**
 * The intro pages of a first start. Right or OK turns the page; on the last page OK records the
 * guide version that LaunchPresenter.enterHome checks and opens the home.
 */
class GuidePageActivity : BaseActivity() {
    private val pages = intArrayOf(R.mipmap.guide_page_01, R.mipmap.guide_page_02)
    private var page = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide_page)
        showPage()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> if (page > 0) {
                page--
                showPage()
                return true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                if (page < pages.size - 1) {
                    page++
                    showPage()
                } else if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                    enterHome()
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun showPage() {
        findViewById<ImageView>(R.id.mImageGuide).setImageDrawable(DrawableUtils.getDrawable(this, pages[page]))
        findViewById<TextView>(R.id.mTextGuideNext)
            .setText(if (page < pages.size - 1) R.string.dialog_guide_next else R.string.dialog_guide_ok)
    }

    private fun enterHome() {
        PrefsManager.getAppPreferences().put("guide_version", "1.0.1")
        TheRouter.build("http://module_main/HomeActivity")
            .withInt("formPageKey", 1)
            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .navigation(this, null)
        finish()
    }
}
