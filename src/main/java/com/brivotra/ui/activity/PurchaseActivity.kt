/*
 * Lets the user pick a package from a list, shows a QR code built from the session data for that
 * package, and buys it with an email address through the presenter. initViews sets the title from
 * the type extra, wires the list and buttons, and picks either the bind prompt or the purchase
 * panel. The presenter reports back through showPackageList, showProgress, showError and
 * setPackageName. Choosing a package, either the first one automatically or a clicked one, stores
 * packageId and builds a new QR URL, which is rendered to a bitmap through Rx. onKeyDown moves
 * D-pad focus between the list and the controls on the right, and remembers which list row was
 * last focused.
 */
package com.brivotra.ui.activity

import android.graphics.Bitmap
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import com.common.utils.config.ProductRegistry
import com.common.utils.device.AppUtils
import com.common.utils.device.BitmapUtils
import com.common.utils.device.DeviceSerial
import com.common.utils.device.LanguageUtils
import com.core.layout.DrawableUtils
import com.core.layout.RxSchedulers
import com.brivotra.R
import com.brivotra.account.contract.PackageContract
import com.brivotra.account.presenter.purchase.PackagePresenter
import com.brivotra.adapter.PackagePurchaseAdapter
import com.module.basemvp.BaseMvpActivity
import com.module.childlock.view.MarqueTextView
import com.module.event.RefreshUerInfoDisplayEvent
import com.module.util.ActivityLauncher
import com.module.util.EmailValidator
import com.rentarex.auth.AuthSession
import com.rentarex.cdn.UserSessionManager
import com.rentarex.result.PackageInfo
import com.pribera.dialog.InputCodeDialog
import com.widget.utils.SimpleItemDecoration
import com.zhy.autolayout.AutoFrameLayout
import com.zhy.autolayout.AutoLinearLayout
import com.zhy.autolayout.utils.AutoUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_purchase.*
import org.greenrobot.eventbus.Subscribe
import java.util.Date

/**
 * The view side of PackageContract. createPresenter passes this activity as both constructor
 * arguments of PackagePresenter.
 */
class PurchaseActivity : BaseMvpActivity<PackageContract.PackagePresenter>(), PackageContract.PackageView {
    private val tag = "PurchaseActivity"

    /**
     * The value "1" selects the renewal title, and any other value selects the join-membership
     * title. It is read from the intent only when isActive is false.
     */
    @JvmField
    var type = ""  //套餐订购的类型：1 - 续费
    private val adapter by lazy { PackagePurchaseAdapter() }
    private val itemDecoration: SimpleItemDecoration = SimpleItemDecoration(AutoUtils.getPercentWidthSize(1), true)
    /**
     * Stays -1 until loadQrCode runs. While it is negative, onConfirmClick returns without a
     * message.
     */
    private var packageId = -1
    /**
     * The list row that had focus when DPAD_RIGHT moved focus out of the list. DPAD_LEFT and
     * DPAD_DOWN use it to return to that same row.
     */
    private var lastFocusedView: View? = null
    /**
     * lastEmail and lastRequestTime are written only in showProgress and showError. The 60-second
     * gate in onConfirmClick therefore counts from the presenter's callback, not from the click.
     */
    private var lastEmail: String = ""                  //上次邮箱号
    private var lastRequestTime: Long = 0               //上次请求时间
    /**
     * Disposed before each new load in loadQrBitmap, so an older, slower decode cannot replace the
     * newest image.
     */
    private var disposable: Disposable? = null          //二维码加载线程
    /**
     * Filled lazily by getPackageName3. Once it is non-empty it is returned as is and never
     * recomputed.
     */
    private var expireTime: String = ""              //失效时间
    override fun createPresenter(): PackageContract.PackagePresenter {
        return PackagePresenter(this, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_purchase
    }

    override fun initViews() {
        findViewById<AutoFrameLayout>(R.id.mRootView).setBackgroundDrawable(DrawableUtils.getDrawable(this, R.mipmap.bg_home))

        // When isActive is true, type keeps the value it already had, so the title below depends
        // on that earlier value.
        if (!isActive)         //没有重新激活的需求
        {
            type = intent.getStringExtra("type")
        }
        if (type == "1") {
            findViewById<TextView>(R.id.mTextTitle).text = resources.getString(R.string.personal_renewal_now)
        } else {
            findViewById<TextView>(R.id.mTextTitle).text = resources.getString(R.string.personal_join_membership)
        }
        mRecyclerView.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        mRecyclerView.addItemDecoration(itemDecoration)
        // Stable ids let the RecyclerView keep row identity when replaceAll swaps in a new list.
        adapter.setHasStableIds(true)
        mRecyclerView.setAdapter(adapter)
        mBtnConfirm.requestFocus()
        bindListeners()

        //根据绑定状态显示不同的界面
        updateBindState()
        registerStateListener()

        // The range description is shown or hidden by the product adapter, not by any session
        // state.
        findViewById<TextView>(R.id.tvRangedes).visibility = if (ProductRegistry.instance.productAdapter.isShowRangeDes()) View.VISIBLE else View.GONE
    }

    /**
     *  设置按钮邮箱输入框菜单点击事件
     *
     */
    private fun bindListeners() {
        findViewById<Button>(R.id.mBtnConfirm).setOnClickListener { this@PurchaseActivity.onConfirmClick(it) }
        findViewById<Button>(R.id.mBtnRedeem).setOnClickListener { onRedeemClick(it) }
        findViewById<EditText>(R.id.mEditEmail).onFocusChangeListener = View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
            onEmailFocusChange(
                v,
                hasFocus
            )
        }
        findViewById<Button>(R.id.mBtnBind).setOnClickListener { onBindClick(it) }
        // Clicking a row makes it the selected package and rebuilds its QR code.
        adapter.setOnItemClickListener { loadQrCode(it) }

        // Focus on the redeem button toggles the bind tip; see onRedeemFocusChange.
        findViewById<Button>(R.id.mBtnRedeem).onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus -> onRedeemFocusChange(view, hasFocus) }
    }

    private fun updateBindState() {
        // A user with hasPwd "0" on the backup serial sees only the bind prompt: the purchase
        // panel is hidden, the bind button is focused, and the tip shows AuthSession.retryCount.
        // In every other case the bind button itself is hidden, which is what makes DPAD_RIGHT go
        // to redeem instead.
        if (UserSessionManager.getUserInfo()?.hasPwd == "0" && DeviceSerial.instance.useBackupSerial()) {
            findViewById<AutoLinearLayout>(R.id.mAlPurChase).visibility = View.GONE
            findViewById<AutoLinearLayout>(R.id.mAlBindTip).visibility = View.VISIBLE
            mBtnBind.requestFocus()
            findViewById<TextView>(R.id.mTvBindTips).text = String.format(resources.getString(R.string.vistorbindtip), AuthSession.retryCount)
            return
        }
        mBtnBind.visibility = View.GONE
        findViewById<AutoLinearLayout>(R.id.mAlBindTip).visibility = View.GONE
        findViewById<AutoLinearLayout>(R.id.mAlPurChase).visibility = View.VISIBLE
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only key-down events are intercepted. Every key that is not handled below falls through
        // to the default handling.
        if (event?.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if (findViewById<Button>(R.id.mBtnRedeem).hasFocus()) {
                        // DOWN from redeem goes to the email field when the purchase panel is
                        // showing, and otherwise back to the list.
                        if (findViewById<AutoLinearLayout>(R.id.mAlPurChase).visibility == View.VISIBLE) {
                            mEditEmail.requestFocus()
                        } else {
                            // The fallback to the list runs only when no row has been remembered.
                            // A remembered row whose requestFocus returns false yields false, not
                            // null, so it does not trigger the fallback.
                            if (lastFocusedView?.requestFocus() == null) {
                                mRecyclerView.requestFocus()
                            }
                        }
                        return true
                    }
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (mEditEmail.hasFocus() || mBtnConfirm.hasFocus() || findViewById<Button>(R.id.mBtnRedeem).hasFocus()) {
                        if (lastFocusedView?.requestFocus() == null) {
                            mRecyclerView.requestFocus()
                        }
                        return true
                    }
                }

                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // RIGHT applies only when focus is on a list row. That row is remembered
                    // before focus jumps to bind or redeem.
                    if (mRecyclerView.focusedChild != null) {
                        lastFocusedView = mRecyclerView.focusedChild
                        if (mBtnBind.visibility == View.VISIBLE) {
                            mBtnBind.requestFocus()
                        } else {
                            findViewById<Button>(R.id.mBtnRedeem).requestFocus()
                        }
                        return true
                    }
                }
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    private fun onRedeemFocusChange(v: View, hasFocus: Boolean) {

        //游客未设置密码时，根据焦点切换绑定提示
        if(DeviceSerial.instance.useBackupSerial()){
            // This check reads hasPwd from AuthSession, while updateBindState reads it from
            // UserSessionManager. Losing focus shows the tip again and refreshes its retry-count
            // text.
            if (AuthSession.authInfo?.data?.hasPwd == "0")
            {
                if (hasFocus){
                    findViewById<AutoLinearLayout>(R.id.mAlBindTip).visibility = View.GONE
                }else{
                    findViewById<AutoLinearLayout>(R.id.mAlBindTip).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.mTvBindTips).text = String.format(resources.getString(R.string.vistorbindtip), AuthSession.retryCount)
                }
            }

        }

    }

    /**
     * 兑换码对话框
     *
     * @param v
     */
    private fun onRedeemClick(v: View) {
        InputCodeDialog(this, R.style.dialog, UserSessionManager.getUserId()).show()
    }

    override fun showPackageList(list: List<PackageInfo>) {
        // A non-empty list selects the first package at once. The focus call is posted so that it
        // runs after the RecyclerView has laid out its child views.
        adapter.replaceAll(list)
        if (adapter.itemCount > 0) {
            loadQrCode(adapter.itemList[0])
            mRecyclerView.post { focusFirstChild() }
        } else {
            findViewById<TextView>(R.id.mTextSanTip).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mTextSanTip).setText(R.string.help_center_net_fail_notice)
            findViewById<ImageView>(R.id.mImgQrCode).setImageResource(R.mipmap.vod_image_help_center_net_fail)
        }
    }

    fun registerStateListener() {
        UserSessionManager.registerStateListener()
    }

    /**
     * Used as the failure callback for the package request. It hides the loading view and shows
     * the same network-failure text and image as an empty list.
     */
    override fun setPackageName(errCode: String) {
        showErrorMsg(errCode, false)
        mLoadingView.visibility = View.GONE
        mTextSanTip.visibility = View.VISIBLE
        mTextSanTip.setText(R.string.help_center_net_fail_notice)
        mImgQrCode.setImageResource(R.mipmap.vod_image_help_center_net_fail)
    }

    override fun showProgress() {
        lastEmail = mEditEmail.text.toString().trim()
        lastRequestTime = System.currentTimeMillis()
        showNotice(R.string.purchase_package_notice, R.color.color_159615)
    }

    override fun showError(errorCode: String) {
        lastEmail = mEditEmail.text.toString().trim()
        lastRequestTime = System.currentTimeMillis()
        // "EA7" maps to a timeout notice and "paycore100060" to a too-frequent notice. Every other
        // code shows the system-busy notice.
        if ("EA7" == errorCode) {
            showNotice(R.string.network_timed_out, R.color.color_ffaa00)
        } else if (errorCode == "paycore100060") {
            //操作频繁
            showNotice(R.string.frequent_operation_notice, R.color.color_ffaa00)
        } else {
            showNotice(R.string.system_busy, R.color.color_ffaa00)
        }
    }

    /**
     * 根据所选套餐拼接二维码地址并加载二维码
     *
     * @param packageInfo
     */
    private fun loadQrCode(packageInfo: PackageInfo) {
        // packageId is stored before the display check, so Confirm still works when no QR code is
        // shown. The QR code is built only when qrcodeDisplay is exactly "0".
        packageId = packageInfo.id
        val data = AuthSession.authInfo?.data
        if ("0" != data?.qrcodeDisplay) {
            mTextSanTip.visibility = View.GONE
            return
        }
        mTextSanTip.visibility = View.VISIBLE
        mTextSanTip.text = getString(R.string.purchase_qr_scan_tip)
        val url = data?.qrcodeMessage + "?lang=" + LanguageUtils.getLanguage2() +
                "&userId=" + UserSessionManager.getUserId() +
                "&packageId=" + packageId +
                "&appId=" + ProductRegistry.instance.productAdapter.getAppId(appContext) + "&packageType=2" +
                "&expireTime=" + getPackageName3() +                                                                          //失效时间
                "&appVersion=" + AppUtils.getVersionCode(this) +
                "&userType=" + (AuthSession.authInfo?.data?.userType ?: "") +
                "&timestamp=${Date().time}"+
                "&sn="+DeviceSerial.instance.serial +
                "&tk=" + UserSessionManager.getUserToken() +
                "&loginType=" + getLoginType()

        requestQrIfUrl(url)
    }

    /**
     * "2" when the device uses its backup serial, otherwise "1".
     */
    private fun getLoginType(): String {
        return if (DeviceSerial.instance.useBackupSerial()) "2" else "1"
    }

    /**
     * 根据数据请求二维码
     *
     * @param qrCodeUrl
     */
    private fun requestQrIfUrl(qrCodeUrl: String) {
        if (TextUtils.isEmpty(qrCodeUrl)) {
            return
        }

        // Only URLs that begin with "http" are loaded. For anything else the current image stays.
        if (qrCodeUrl.startsWith("http") || qrCodeUrl.startsWith("https")) {
            loadQrBitmap(qrCodeUrl)
        }
    }

    private fun loadQrBitmap(qrCodeUrl: String) {
        //取消正在执行的二维码加载
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
            disposable = null
        }
        // The decode runs inside map, so it runs on whichever scheduler ioToMain applies. The
        // result is tied to the activity lifecycle, and failures only print a stack trace.
        disposable = Observable.just(qrCodeUrl)
            .map { decodeQrBitmap(it) }
            .compose(bindToLifecycle<Bitmap>())
            .compose(RxSchedulers.ioToMain<Bitmap>())
            .subscribe({ showQrBitmap(it) }, { logError(it) })
    }

    private fun decodeQrBitmap(qurCodeUrl: String): Bitmap {
        // The 400 by 400 base size is scaled separately on each axis by AutoUtils, so the bitmap
        // need not be square.
        val width = AutoUtils.getPercentWidthSize(400)
        val height = AutoUtils.getPercentHeightSize(400)
        return BitmapUtils.createQrBitmap(qurCodeUrl, width, height)
    }

    private fun showQrBitmap(bitmap: Bitmap?) {
        if (bitmap == null) {
            return
        }
        mImgQrCode.setImageBitmap(bitmap)
    }

    private fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * 点击确定按钮
     *
     * @param v
     */
    private fun onConfirmClick(v: View) {
        // The checks run in this order: email format first, then the same-email gate, then a
        // silent return when there is no package or no user id. Only after all three does
        // installPackage run.
        val email = mEditEmail.text.toString().trim()
        if (TextUtils.isEmpty(email) || !EmailValidator.isEmail(email)) {
            showNotice(R.string.purchase_email_input_tip, R.color.color_ffaa00)
            return
        }
        //同一邮箱60秒内不能重复提交
        if (lastEmail == email && System.currentTimeMillis() - lastRequestTime <= 60 * 1000) {
            showNotice(R.string.frequent_operation_notice, R.color.color_ffaa00)
            return
        }
        if (packageId < 0 || UserSessionManager.getUserInfo() == null || TextUtils.isEmpty(UserSessionManager.getUserInfo()?.userId)) {
            return
        }
        presenter.installPackage(packageId, email)
    }

    /**
     * Later notices overwrite earlier ones. The text is cleared only when the email field gains
     * focus.
     */
    private fun showNotice(@StringRes resId: Int, @ColorRes colorId: Int) {
        mTextNotify.setText(resId)
        mTextNotify.setTextColor(resources.getColor(colorId))
        mTextNotify.visibility = View.VISIBLE
    }

    /**
     * 输入邮箱获取焦点时隐藏提示信息
     *
     * @param v
     * @param hasFocus
     */
    private fun onEmailFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            findViewById<MarqueTextView>(R.id.mTextNotify).setText("")
        }
    }

    /**
     * This uses a different test from updateBindState: the bind tip appears when neither mail nor
     * mobile is bound, whatever hasPwd is.
     */
    private fun refreshBindVisibility(){
        if(UserSessionManager.getUserInfo()?.bindMail=="0" && UserSessionManager.getUserInfo()?.bindMobile=="0" ) {
            findViewById<AutoLinearLayout>(R.id.mAlBindTip).visibility = View.VISIBLE
            findViewById<AutoLinearLayout>(R.id.mAlPurChase).visibility = View.GONE
        } else {
            findViewById<AutoLinearLayout>(R.id.mAlBindTip).visibility = View.GONE
            findViewById<AutoLinearLayout>(R.id.mAlPurChase).visibility = View.VISIBLE
        }
    }

    override fun hideProgress() {
        // Makes the loading view visible. showEmpty and setPackageName are the calls that hide it.
        mLoadingView.visibility = View.VISIBLE
    }

    override fun showEmpty() {
        mLoadingView.visibility = View.GONE
    }

    //刷新用户信息显示
    @Subscribe
    fun refreshUerInfoDisplayMessage(refreshUerInfoDisplayEvent: RefreshUerInfoDisplayEvent) {
        refreshBindVisibility()
    }

    //套餐失效时间
    override fun getPackageName3(): String? {
        if (expireTime.isEmpty()){
            val data = AuthSession.authInfo?.data
            if (data != null && data.remainingDays > 0){
                expireTime = data.authInfoList?.get(0)!!.invalidTime?:""
            }
        }
        return expireTime
    }

    private fun focusFirstChild() {
        // Returns without doing anything when the list has no laid-out child yet.
        val child = mRecyclerView.getChildAt(0) ?: return
        child.requestFocus()
    }

    /**
     * 点击绑定按钮
     *
     * @param view
     */
    private fun onBindClick(view: View) {
        // Opens the account security screen with focusPosition 1. This screen stays underneath, so
        // a later RefreshUerInfoDisplayEvent can update its bind state.
        ActivityLauncher.startActivityWithExtras(appContext, AccountSecurityActivity::class.java, null, { it.putExtra("focusPosition", 1) })
    }

    companion object

}
