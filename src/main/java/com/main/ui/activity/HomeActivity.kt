package com.main.ui.activity

import android.widget.TextView
import com.jalbevan.bean.AdInfo
import com.main.R
import com.main.home.presenter.observe.HomePresenter
import com.main.mvp.contract.MainContract
import com.module.dialog.AdScreenDialog
import com.module.util.ErrorDialogHelper
import com.module.view.notice.NoticeTextView

/**
 * The home route's target (http://module_main/HomeActivity): the VOD home screen, with the shell's
 * home presenter beside its own for the update check, the login follow-ups, the notice banner,
 * the nick name and the home advert.
 */
class HomeActivity : com.prinolix.ui.activity.HomeActivity(), MainContract.View {
    private val mainPresenter by lazy { HomePresenter(this, this) }

    override fun getLayoutId(): Int = R.layout.activity_home

    override fun initViews() {
        super.initViews()
        mainPresenter.onStart()
        mainPresenter.checkAlwaysFinishActivities()
        mainPresenter.loadAd()
    }

    override fun onDestroy() {
        mainPresenter.dismissUpdateDialog()
        mainPresenter.onStop3()
        super.onDestroy()
    }

    /** The route's formPageKey: 1 when the launch screen opened the home. */
    override fun getStartMode(): Int = intent.getIntExtra("formPageKey", 0)

    override fun showErrorMsg(code: String?) = showError(code)

    override fun showLoginError(code: String) = showMessage(code)

    override fun closeByForceUpdate() = finish()

    override fun showAlwaysFinishTip() = ErrorDialogHelper.showErrorMsg(this, getString(R.string.always_finish_tip))

    override fun showRenewAd(adInfo: AdInfo) = showHomeAd(adInfo)

    override fun showHomeAd(adInfo: AdInfo) = AdScreenDialog(this).run {
        setAdInfo(adInfo)
        show()
    }

    override fun showNickName(nickName: String) {
        findViewById<TextView>(R.id.mTextNickName).text = nickName
    }

    /** The banner polls again for the user now logged in. */
    override fun refreshNotice() {
        findViewById<NoticeTextView>(R.id.mNoticeHome).clearNotice()
    }
}
