/*
 * Builds the feedback screen: a QR code encoding a feedback web address, an underlined help-center
 * link, an optional scrollable list of service contacts, and a contact email label. initViews
 * wires the views. The presenter delivers contacts through showContacts, which fills the shared
 * adapter and sets hasContacts. D-pad handling moves focus between the help link and the service
 * frame, and the right-key move happens only after contacts have arrived. The QR bitmap and the
 * email both arrive asynchronously, and each is applied only when its result is usable.
 */
package com.brivotra.ui.fragment

import android.graphics.Paint
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.common.utils.config.ProductRegistry
import com.common.utils.device.AppUtils
import com.common.utils.device.BitmapUtils
import com.core.layout.RxSchedulers
import com.brivotra.R
import com.brivotra.contract.content.FeedbackContract
import com.brivotra.presenter.FeedbackPresenter
import com.module.adapter.FeedbackServiceAdapter
import com.module.codeprop.AppConfig
import com.module.ui.activity.WebActivity
import com.module.util.ActivityLauncher
import com.module.util.PropertiesManager
import com.module.util.WebLinkHelper
import com.module.view.LoadingView
import com.rentarex.auth.AuthSession
import com.rentarex.cdn.UserSessionManager
import com.rentarex.result.FeedBackContactData
import com.zhy.autolayout.AutoFrameLayout
import com.zhy.autolayout.utils.AutoUtils
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_feedback.*
import java.util.Date
import java.util.Locale

/**
 * 意见反馈
 */
class FeedBackFragment : BaseFragment<FeedbackContract.FeedbackPresenter>(), FeedbackContract.FeedbackView {

    private val logTag = "FeedBackFragment"
    private var serverList: RecyclerView? = null
    private var loadingView: LoadingView? = null
    /**
     * Created on first use and bound to the service list in initViews; showContacts fills this
     * same instance, so contacts appear in the list once it has been inflated.
     */
    private val adapter: FeedbackServiceAdapter by lazy {
        FeedbackServiceAdapter()
    }
    private var serverFrame: AutoFrameLayout? = null
    /**
     * Becomes true only when showContacts receives a non-empty list while attached, and is never
     * reset, so the right-key move from the help link stays disabled until contacts have actually
     * been received.
     */
    private var hasContacts: Boolean = false
    private var ready: Boolean = false

    override fun onReVisible() {
    }

    override fun useEventBus(): Boolean {
        return ready
    }

    override fun showContacts(feedbackContacts: MutableList<FeedBackContactData>?) {
        // The loading indicator is hidden even when the list is null or empty; the list then stays
        // empty and hasContacts stays false.
        loadingView?.visibility = View.GONE
        if (feedbackContacts != null && feedbackContacts.size > 0 && context != null) {
            hasContacts = true
            adapter.setFeedbackContacts(context!!, feedbackContacts)
        }
    }

    override fun canHandleBack(): Boolean {
        return true
    }

    override fun requestInitialFocus() {
        mTvHelpCenter?.requestFocus()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_feedback
    }

    override fun initViews() {
        // The QR request starts before any listener is set up, so its asynchronous work runs while
        // the rest of the screen is being wired.
        loadFeedbackUrl()
        //帮助中心
        mTvHelpCenter.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        mTvHelpCenter.paint.isAntiAlias = true
        mTvHelpCenter.setOnClickListener {
            val ctx = context
            if (ctx != null && WebLinkHelper.isWebViewSupported(ctx)) {
                val url =
                    StringBuilder().apply {
                        append("http://${AppConfig.getWebHost()}")
                        append("/#/tv-help")
                        append("?appId=${
                            ProductRegistry.instance.getAppId(ctx)
                        }")
                        append("&lang=${Locale.getDefault().language}")
                        append("&userType=${AuthSession.getAuthInfo()?.data?.userType ?: ""}")
                        append("&timestamp=${Date().time}")
                        append("&portalCode=${UserSessionManager.getStoredPortalCode()}")
                    }
                        .toString()
                ActivityLauncher.startActivityWithExtras(
                    ctx,
                    WebActivity::class.java
                ) { intent -> intent.putExtra(WebActivity.EXTRA_URL, url) }
            }
        }

        //服务热线
        if (ProductRegistry.instance.isServiceLayoutEnabled()) {
            // The service section exists only when the registry enables it; otherwise serverList,
            // loadingView and serverFrame stay null and the right-key handler below finds no frame
            // to focus.
            val serviceView = mLayoutService.inflate()
            serverList = serviceView.findViewById(R.id.mServerList)
            loadingView = serviceView.findViewById(R.id.loading)
            loadingView?.visibility = View.VISIBLE

            serverFrame = serviceView.findViewById(R.id.flServer)
            serverList?.layoutManager = LinearLayoutManager(context)
            serverList?.adapter = adapter

            //上下按键
            serverFrame?.setOnKeyListener { v, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return@setOnKeyListener false
                }
                if (event.action != KeyEvent.ACTION_DOWN) {
                    return@setOnKeyListener true
                }
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        // Each up or down press scrolls the list by 150 pixels instead of moving
                        // focus between rows, since the frame keeps focus; left sends focus back
                        // to the help link.
                        serverList?.smoothScrollBy(0, -150)
                    }
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        serverList?.smoothScrollBy(0, 150)
                    }
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        mTvHelpCenter.requestFocus()
                    }
                }
                return@setOnKeyListener true
            }
        }

        //帮助中心按键事件往右的时候
        mTvHelpCenter.setOnKeyListener { v, keyCode, event ->
            when (keyCode) {
                // Right is always consumed here, so focus never leaves the help link by default
                // navigation; it moves to the service frame only on a key press, after contacts
                // have arrived and the frame exists.
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    val root = serverFrame
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        if (hasContacts) {
                            if (root != null) {
                                root.requestFocus()
                                return@setOnKeyListener true
                            }
                        }
                    }
                    return@setOnKeyListener true
                }
            }
            // All other keys fall through to default handling.
            return@setOnKeyListener false
        }

        PropertiesManager.requestEmail {
            // The email may arrive after the screen has closed, so the label is only set while the
            // fragment is attached, its view exists and the activity is alive.
            if (activity == null || activity!!.isFinishing || !isAdded || view == null) return@requestEmail
            // When contact display is disabled, the label keeps its layout text.
            if (ProductRegistry.instance.isContactEnabled() == false) return@requestEmail
            val email = it
            tvContact.text = getString(R.string.setting_feedback_iv_contact, email)
        }

    }

    private fun loadFeedbackUrl() {
        // The stored showFlag is sent as the userType parameter, empty when there is no auth info.
        val showFlag = AuthSession.getAuthInfo()?.data?.showFlag ?: ""
        val url = "http://%s/#/feedback?appId=%s&userId=%s&lang=%s&appVersion=%s&email=%s&tvType=1&userType=%s&timeStamp=%s".format(
            AppConfig.getWebHost(),
            context?.let {
                ProductRegistry.instance.getAppId(it)
            },
            UserSessionManager.getUserId(),
            Locale.getDefault().language,
            AppUtils.getVersionCode(context),
            Uri.encode(UserSessionManager.getUserInfo()?.email ?: ""),
            showFlag,
            Date().time
        )

        // The QR bitmap is encoded inside map, with both sides set to 420 scaled through
        // AutoUtils. It is composed with bindToLifecycle and RxSchedulers.ioToMain, then set on
        // the image view only if it is non-null. Errors are only printed.
        Observable.just(url)
            .map { u ->
                BitmapUtils.createQrCode(u, AutoUtils.getPercentWidthSize(420), AutoUtils.getPercentWidthSize(420))
            }
            .compose(bindToLifecycle())
            .compose(RxSchedulers.ioToMain())
            .subscribe(
                { bitmap ->
                    if (bitmap != null) {
                        setting_feedback_scan_qr.setImageBitmap(bitmap)
                    }
                },
                { throwable -> throwable.printStackTrace() }
            )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createPresenter(): FeedbackContract.FeedbackPresenter {
        return FeedbackPresenter(this, this)
    }


}
