package com.brivotra.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.brivotra.R
import com.brivotra.account.contract.OrderContract
import com.brivotra.account.presenter.PromptBindPresenter
import com.brivotra.ui.dialog.InviteQrCodeDialog
import com.core.layout.DrawableUtils
import com.module.basemvp.BaseMvpActivity

/**
 * Shows the user's invite code; the button opens the invite QR code built from it. Unbound users
 * get the bind prompt from the presenter instead.
 */
class InviteFriendsActivity : BaseMvpActivity<OrderContract.OrderPresenter>(), OrderContract.OrderView {
    private var inviteCode = ""

    override fun getLayoutId(): Int = R.layout.activity_invite_friends

    override fun createPresenter(): OrderContract.OrderPresenter = PromptBindPresenter(this, this)

    override fun initViews() {
        findViewById<View>(R.id.mRootView).background = DrawableUtils.getDrawable(this, R.mipmap.bg_home)
        findViewById<View>(R.id.mBtnInvite).apply {
            isEnabled = false
            setOnClickListener { showInviteQrCode() }
        }
    }

    private fun showInviteQrCode() {
        InviteQrCodeDialog().apply {
            arguments = Bundle().apply { putString(InviteQrCodeDialog.INVITE_CODE_KEY, inviteCode) }
        }.show(supportFragmentManager, "InviteQrCodeDialog")
    }

    override fun showToast(msg: String) {
        showErrorMsg(msg)
    }

    override fun showProgress() {
        findViewById<View>(R.id.mLoadingView).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        findViewById<View>(R.id.mLoadingView).visibility = View.GONE
    }

    /**
     * Called with the invite code once it has loaded.
     */
    override fun showError(error: String) {
        inviteCode = error
        findViewById<TextView>(R.id.mTvInviteCode).text = error
        findViewById<View>(R.id.mBtnInvite).apply {
            isEnabled = true
            requestFocus()
        }
    }
}
