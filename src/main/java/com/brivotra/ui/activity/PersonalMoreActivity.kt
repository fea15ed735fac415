package com.brivotra.ui.activity

import android.view.View
import com.brivotra.R
import com.brivotra.account.contract.HistoryContract
import com.brivotra.account.presenter.HistoryPresenter
import com.core.layout.DrawableUtils
import com.module.basemvp.BaseMvpActivity
import com.module.util.ActivityLauncher

/**
 * The user centre's "more" page: order history and redemption records, both shown by
 * OrderHistoryActivity with type "0" or "1".
 */
class PersonalMoreActivity : BaseMvpActivity<HistoryContract.HistoryPresenter>(), HistoryContract.HistoryView {

    override fun getLayoutId(): Int = R.layout.activity_personal_more

    override fun createPresenter(): HistoryContract.HistoryPresenter = HistoryPresenter(this, this)

    override fun initViews() {
        findViewById<View>(R.id.mRootView).background = DrawableUtils.getDrawable(this, R.mipmap.bg_home)
        findViewById<View>(R.id.mBtnOrderHistory).setOnClickListener { openHistory("0") }
        findViewById<View>(R.id.mBtnExchangeRecord).setOnClickListener { openHistory("1") }
        findViewById<View>(R.id.mBtnOrderHistory).requestFocus()
    }

    private fun openHistory(type: String) {
        ActivityLauncher.startActivityWithExtras(this, OrderHistoryActivity::class.java) { it.putExtra("type", type) }
    }
}
