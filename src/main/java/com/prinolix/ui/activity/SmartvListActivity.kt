/*
 * Shows a playlist information screen with a home background and three text views rendered from
 * HTML: a title string, a content string and a url read from the launch intent. The
 * SimplePresenter created here is not called by this activity.
 */
package com.prinolix.ui.activity

import android.text.Html
import com.core.layout.DrawableUtils
import com.module.basemvp.BaseMvpActivity
import com.prinolix.R
import com.prinolix.d.a.a.EmptyContract
import com.prinolix.presenter.SimplePresenter
import kotlinx.android.synthetic.main.activity_smartv_list.*

class SmartvListActivity : BaseMvpActivity<EmptyContract.Presenter>(), EmptyContract.View2 {

    @JvmField var url: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_smartv_list
    }

    companion object {
    }

    override fun initViews() {
        // The url extra is read only when isActive is false. A missing extra leaves url null, and
        // the elvis on the last text view then shows an empty string.
        if (!isActive) {
            url = intent.getStringExtra("url")
        }

        mRootView.setBackgroundDrawable(DrawableUtils.acquire(this@SmartvListActivity, R.mipmap.bg_home))
        mTvPlayListTitle.text = Html.fromHtml(getString(R.string.playlist_title))
        mTvPlayListTip.text = Html.fromHtml(getString(R.string.playlist_content))
        mTvPlayListUrl.text = Html.fromHtml(url ?: "")
    }

    override fun createPresenter(): EmptyContract.Presenter {
        return SimplePresenter(this, this)
    }
}
