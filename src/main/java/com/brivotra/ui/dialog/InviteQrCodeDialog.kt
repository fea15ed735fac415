/*
 * Dialog that shows an invite page address as a QR code. onCreate reads the share code from the
 * arguments, and onViewCreated shows a loading view and builds the address. The address combines
 * the push host, language, user, app, token, login type, timestamp and several encoded user
 * fields. It is turned into a bitmap in an Rx chain composed with RxSchedulers.ioToMain and handed
 * to either the success or the error handler, which replace the loading view with the image or an
 * error text. The subscription is disposed in onDestroyView so its handlers stop once the view is
 * gone.
 */
package com.brivotra.ui.dialog

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.common.utils.config.ProductRegistry
import com.common.utils.device.AppUtils
import com.common.utils.device.BitmapUtils
import com.common.utils.device.DeviceSerial
import com.common.utils.device.LanguageUtils
import com.core.layout.RxSchedulers
import com.brivotra.R
import com.module.view.LoadingView
import com.push.PushConfig
import com.rentarex.AppInitializer
import com.rentarex.cdn.UserSessionManager
import com.zhy.autolayout.utils.AutoUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.net.URLEncoder
import java.util.Date

class InviteQrCodeDialog : DialogFragment() {

    private var subscription: Disposable? = null

    private val logTag = "InviteQrCodeDialog"

    /**
     * Read once, on the first address build.
     */
    private val host by lazy {
        PushConfig.getHost()
    }

    private var shareCode = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.InputPasswordDialog)

        // Missing arguments or a missing key leave the code empty, which is sent as an empty
        // shareCode parameter.
        shareCode = arguments?.getString(INVITE_CODE_KEY) ?: ""

    }

    override fun onResume() {
        super.onResume()

        dialog?.window?.setLayout(AutoUtils.getPercentWidthSize(1142), AutoUtils.getPercentHeightSize(540))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_invite_qr_code, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<LoadingView>(R.id.mLoadingView)?.visibility = View.VISIBLE

        buildInviteUrl()
    }

    private fun buildInviteUrl() {
        // Only portalCode, shareCode, email and activeTime go through encodeQueryValue; the other
        // values are appended as they are. context!! throws if the fragment is no longer attached.
        val sb = StringBuilder().also { sb ->
            // base url
            sb.append("https://")
                .append(host)
                .append("/#/invite?lang=")
                .append(LanguageUtils.getLanguage2())
                .append("&userId=")
                .append(UserSessionManager.getUserId())
                .append("&appId=")
                .append(ProductRegistry.productAdapter.getAppId(context!!))

                .append("&appVersion=")
                .append(AppUtils.getVersionCode(AppInitializer.getContext()))
                .append("&tk=")
                .append(UserSessionManager.getUserToken())
                .append("&loginType=")
                .append(getLoginType())
                .append("&timeStamp=")
                .append(Date().time)
                // 入参
                .append("&portalCode=")
                .append(encodeQueryValue(UserSessionManager.getPortalCode()))
                .append("&shareCode=")
                .append(encodeQueryValue(shareCode))

                .append("&email=")
                .append(encodeQueryValue(UserSessionManager.getUserInfo()?.email))

                .append("&activeTime=")
                .append(encodeQueryValue(UserSessionManager.getUserInfo()?.activeTime))

        }
        // Observable.just takes the finished string now; only the bitmap creation in map runs
        // under the composed schedulers.
        subscription = Observable.just(sb.toString())
            .map(this::createQrBitmap)
            .compose(RxSchedulers.ioToMain<Bitmap>())
            .subscribe(this::onQrLoaded, this::onQrError)

    }

    private fun createQrBitmap(qrContent: String): Bitmap {
        // The QR side length comes from AutoUtils scaling, so it follows the screen width.
        return BitmapUtils.createQrCode(qrContent, AutoUtils.getPercentWidthSize(253))
    }

    private fun onQrLoaded(bitmap: Bitmap) {
        requireView().findViewById<LoadingView>(R.id.mLoadingView).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.mImgQrCode).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.mImgQrCode).setImageBitmap(bitmap)
    }

    private fun onQrError(e: Throwable) {
        e.printStackTrace()
        requireView().findViewById<LoadingView>(R.id.mLoadingView).visibility = View.GONE
        // The error text appears only if no QR image has been shown yet.
        if (requireView().findViewById<ImageView>(R.id.mImgQrCode).visibility == View.GONE) {
            requireView().findViewById<TextView>(R.id.mTvError).visibility = View.VISIBLE
        }
    }

    private fun getLoginType(): String {
        // Sent as loginType: "2" when DeviceSerial reports the backup serial, "1" otherwise.
        return if (DeviceSerial.useBackupSerial()) "2" else "1"
    }

    /**
     * Null becomes an empty string, so a missing email gives "&email=" with nothing after it.
     */
    private fun encodeQueryValue(value: Any?): String {
        if (value == null) return ""
        // Example: "a b+c" encodes to "a+b%2Bc", and the replace gives "a%20b%2Bc". The replace
        // only hits encoded spaces, since URLEncoder has already turned a literal plus into %2B.
        return URLEncoder.encode(value.toString(), "UTF-8").replace("+", "%20")
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Both handlers call requireView, which throws once the view is gone, so disposal is tied
        // to the view's lifetime.
        subscription?.dispose()
    }


    companion object {
        /**
         * Argument key under which callers pass the invite code to this dialog.
         */
        val INVITE_CODE_KEY: String = "invite_code"
    }
}
