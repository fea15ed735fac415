package com.brivotra.ui.activity

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brivotra.R
import com.brivotra.account.contract.QrCodeContract
import com.brivotra.account.presenter.QrCodePresenter
import com.core.layout.DrawableUtils
import com.module.basemvp.BaseMvpActivity
import com.module.codeprop.AppConfig
import com.module.util.ErrorMessages

/**
 * Shows a login QR code for a phone to scan; the presenter approves the phone's login once it has
 * scanned, and renews the code when it expires.
 */
class DisplayQRCodeActivity : BaseMvpActivity<QrCodeContract.QrCodePresenter>(), QrCodeContract.QrCodeView {

    override fun getLayoutId(): Int = R.layout.activity_display_qrcode

    override fun createPresenter(): QrCodeContract.QrCodePresenter = QrCodePresenter(this, this)

    override fun initViews() {
        findViewById<View>(R.id.mRootView).background = DrawableUtils.getDrawable(this, R.mipmap.bg_home)
    }

    override fun showQrLoading() {
        findViewById<View>(R.id.mLoadingView).visibility = View.VISIBLE
        findViewById<View>(R.id.mTvError).visibility = View.GONE
    }

    override fun showQrCode(qrCode: Bitmap?) {
        findViewById<View>(R.id.mLoadingView).visibility = View.GONE
        findViewById<ImageView>(R.id.mImgQrCode).apply {
            setImageBitmap(qrCode)
            visibility = View.VISIBLE
        }
    }

    override fun showQrError(message: String) {
        findViewById<View>(R.id.mLoadingView).visibility = View.GONE
        findViewById<TextView>(R.id.mTvError).apply {
            text = ErrorMessages.getErrorMessage(this@DisplayQRCodeActivity, message, true)
            visibility = View.VISIBLE
        }
    }

    override fun hideQrCode() {
        findViewById<View>(R.id.mImgQrCode).visibility = View.GONE
    }

    override fun getQrCodeText(): String = "http://${AppConfig.getWebHost()}/#/qr-login"
}
