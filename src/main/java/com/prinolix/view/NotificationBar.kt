/*
 * A top bar view that fills itself from a layout inflated off the main thread, then wires focus
 * labels, click dispatch, D-pad key handling, a clock, network and Wi-Fi icons and USB device
 * reports. Nothing that touches child views works until the inflate callback has run, so the
 * initialized flag gates later calls and pendingFocusable holds a focus request made too early.
 * Broadcast receivers are registered from setupViews through TaskRunner and released in
 * onDetachedFromWindow. When RecommendCache reports ready, onReady posts a step that reveals
 * search and filter and hands their container to guideCallback.
 */
package com.prinolix.view

import android.content.Context
import android.content.IntentFilter
import android.hardware.usb.UsbConstants
import android.net.NetworkInfo
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.format.DateFormat
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.core.content.ContextCompat

import com.common.utils.config.ProductRegistry
import com.common.utils.device.NetworkUtils
import com.core.layout.TaskRunner
import com.download.util.UDiskManager
import com.module.recommend.cache.ReadyListener
import com.module.recommend.cache.RecommendCache
import com.module.receiver.NetworkChangeReceiver
import com.module.receiver.UsbReceiver
import com.module.util.PropertiesManager
import com.rentarex.auth.AuthSession
import com.rentarex.cdn.UserSessionManager
import com.prinolix.R
import com.widget.custom.CustomLinearLayout
import com.norvalio.jni.SystemReporter

import me.jessyan.autosize.utils.AutoSizeUtils

import java.util.Date
import java.util.Locale

/**
 * onReady comes from ReadyListener and onNetworkInfoChanged from NetworkChangeListener; both drive
 * the same child views that setupViews wires.
 */
class NotificationBar(context: Context?, attrs:AttributeSet?)
    : CustomLinearLayout(context,attrs) ,ReadyListener,NetworkChangeReceiver.NetworkChangeListener{

    /**
     * Receives an index from 0 to 6 chosen in dispatchIconClick; while it is null, icon clicks do
     * nothing.
     */
    private var iconClickListener:((Int) -> Unit)? = null
    /**
     * With Locale.US this pattern always ends in a two-letter AM or PM marker, which updateTime
     * sizes separately.
     */
    private var timeFormat12 = java.text.SimpleDateFormat("hh:mm aaa", Locale.US)
    private var timeFormat24 = java.text.SimpleDateFormat("HH:mm", Locale.US)
    private var usbReceiver: UsbReceiver? = null
    private var networkReceiver: NetworkChangeReceiver? = null
    /**
     * Holds "", "wlan" or "wired", so updateNetworkState can send a stop report for the previous
     * network type before starting the next.
     */
    private var currentNetwork = ""
    /**
     * Set only inside the inflate callback; before that, findViewById for this bar's children
     * returns null.
     */
    private var initialized = false
    /**
     * Stores the last value passed to setFocusable2 before inflation finished, so the init
     * callback can apply it once.
     */
    private var pendingFocusable: Boolean? = null
    private var guideCallback:((View)->Unit)?=null

    init {
        // AsyncLayoutInflater builds the views away from the main thread and runs this callback on
        // the main thread; passing this bar as parent supplies layout params without attaching the
        // inflated root.
        AsyncLayoutInflater(getContext()).inflate(R.layout.layout_notification_bar,this){view, _, _ ->
            // Move the inflated children into this bar
            for(i in 0 until (view as ViewGroup).childCount){
                // Index 0 is taken each time because removing a child shifts the rest down; with
                // three children the loop takes index 0 three times, and the count was read before
                // the first removal.
                val child = view.getChildAt(0)
                view.removeViewAt(0)
                addView(child)
            }
            // Order matters: setupViews needs the moved children, the flag must be true before the
            // pending focus and updateVipState run, because updateVipState returns early while it
            // is false.
            setupViews()
            initialized = true
            pendingFocusable?.let { setFocusable2(it) }
            updateVipState()
        }
    }

    private fun setupViews() {
        // When downloads are disabled the download group is hidden and no USB receiver is
        // registered below.
        if (!ProductRegistry.getInstance().isDownloadEnabled()) {
            findViewById<LinearLayout>(R.id.mLayoutDownload).visibility = View.GONE
        }

        TaskRunner.execute("registerReceiver", {
            registerNetworkReceiver()
            if (ProductRegistry.getInstance().isDownloadEnabled()) {
                registerUsbReceiver()
            }
        }, false)

        setViewDirection(-2)
        // These seven views are the items whose ids dispatchIconClick matches; setLabelFocus
        // covers all of them except the membership text.
        setChildView(
            findViewById(R.id.mIvSearch),
            findViewById(R.id.mIvFilter),
            findViewById(R.id.mImgMessage),
            findViewById(R.id.mImgRecords),
            findViewById(R.id.mTvMembership),
            findViewById(R.id.mIvDownload),
            findViewById(R.id.mIvPersonal)
        )
        // Both item focus and layout focus are sent to setLabelFocus, which ignores any id it does
        // not list.
        setOnItemFocusChangeListener(object : OnItemFocusChangeListener{
            override fun onItemFocusChange(itemView: View?, hasFocus: Boolean) {
                setLabelFocus(itemView,hasFocus)
            }
            override fun onLayoutFocusChange(layout: View?, hasFocus: Boolean) {
                setLabelFocus(layout,hasFocus)
            }
        })
        setOnItemClickListener {
            dispatchIconClick(it)
        }
        // Returning true consumes the key, so a left press on the membership text is swallowed and
        // focus stays there.
        findViewById<TextView>(R.id.mTvMembership).setOnKeyListener { v, keyCode, event ->
            isLeftKey(v,keyCode,event)
        }

        // Left from search is consumed only while the membership text is GONE; when it is visible
        // the key falls through to normal focus search.
        findViewById<ImageView>(R.id.mIvSearch).setOnKeyListener { v, keyCode, event ->
            isLeftKeyFromMembership(v,keyCode,event)
        }

        // A right press on the message icon is always consumed, so focus does not leave it to the
        // right.
        findViewById<ImageView>(R.id.mImgMessage).setOnKeyListener { v, keyCode, event ->
            isRightKey(v,keyCode,event)
        }

        updateTime()
        // Registering here is what later leads RecommendCache to call onReady.
        RecommendCache.register(this)
        if (ProductRegistry.getInstance().isDownloadEnabled()) {
            // Reflects a USB disk already mounted at startup; after this, the USB receiver shows
            // or hides the group on attach and detach.
            findViewById<LinearLayout>(R.id.mLayoutDownload).visibility =
                if (UDiskManager.mountCallback.hasDevices()) View.VISIBLE else View.GONE
        }
    }

    private fun isLeftKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        return event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT
    }

    private fun isLeftKeyFromMembership(v: View, keyCode: Int, event: KeyEvent): Boolean {
        return event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                && findViewById<TextView>(R.id.mTvMembership).visibility == View.GONE
    }

    private fun isRightKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        return event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
    }

    /**
     * A focused icon shows its text label and marks it selected; losing focus hides the label
     * again.
     */
    private fun setLabelFocus(view: View?,hasFocus: Boolean){
        when (view?.id) {
            R.id.mIvSearch -> {
                findViewById<TextView>(R.id.mTvSearch).visibility = if (hasFocus) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.mTvSearch).isSelected = hasFocus
            }
            R.id.mImgRecords -> {
                findViewById<TextView>(R.id.mTextRecords).visibility = if (hasFocus) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.mTextRecords).isSelected = hasFocus
            }
            R.id.mImgMessage -> {
                findViewById<TextView>(R.id.mTextMessage).visibility = if (hasFocus) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.mTextMessage).isSelected = hasFocus
            }
            R.id.mIvDownload -> {
                findViewById<TextView>(R.id.mTvDownload).visibility = if (hasFocus) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.mTvDownload).isSelected = hasFocus
            }
            R.id.mIvPersonal -> {
                findViewById<TextView>(R.id.mTvPersonal).visibility = if (hasFocus) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.mTvPersonal).isSelected = hasFocus
            }
            R.id.mIvFilter -> {
                findViewById<TextView>(R.id.mTvFilter).visibility = if (hasFocus) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.mTvFilter).isSelected = hasFocus
            }
        }
    }

    /**
     * Mapping: search 0, personal 1, records 2, message 3, membership 4, download 5, filter 6;
     * other ids send nothing.
     */
    private fun dispatchIconClick(view: View?){
        when (view?.id) {
            R.id.mIvSearch -> {
                iconClickListener?.invoke(0)
            }
            R.id.mIvPersonal -> {
                iconClickListener?.invoke(1)
            }
            R.id.mImgRecords -> {
                iconClickListener?.invoke(2)
            }
            R.id.mImgMessage -> {
                iconClickListener?.invoke(3)
            }
            R.id.mTvMembership -> {
                iconClickListener?.invoke(4)
            }
            R.id.mIvDownload -> {
                iconClickListener?.invoke(5)
            }
            R.id.mIvFilter -> {
                iconClickListener?.invoke(6)
            }
        }
    }

    fun updateTime() {
        // Before inflation the clock view is missing, so early calls return without doing
        // anything.
        if (findViewById<TextView>(R.id.mTextTime) == null) return
        val is24HourFormat = DateFormat.is24HourFormat(context)
        if (is24HourFormat) {
            findViewById<TextView>(R.id.mTextTime).text = timeFormat24.format(Date())
        } else {
            val strTime = timeFormat12.format(Date())
            val spannable = SpannableStringBuilder(strTime)
            // For "09:41 PM" the length is 8, so the span covers indexes 6 to 8, the "PM", shown
            // at 16dp.
            spannable.setSpan(AbsoluteSizeSpan(AutoSizeUtils.dp2px(context, 16f)), spannable.length - 2, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.mTextTime).text = spannable
        }
    }

    private fun registerNetworkReceiver() {
        // The null check stops a second registration; the listener is set before registering so
        // the first broadcast already reaches onNetworkInfoChanged.
        if (networkReceiver == null) {
            val intentFilter = IntentFilter()
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            networkReceiver = NetworkChangeReceiver()
            networkReceiver?.setListener(this@NotificationBar)
            context.registerReceiver(networkReceiver, intentFilter)
        }
    }

    private fun unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is
            // not registered; that case is caught here and only then is the field cleared.
            try {
                context.unregisterReceiver(networkReceiver)
            } catch (e: IllegalArgumentException) {
                networkReceiver = null
            }
        }
    }

    private fun registerUsbReceiver() {
        if (usbReceiver == null) {
            usbReceiver = UsbReceiver()
            val intentFilter = IntentFilter()
            intentFilter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED")
            intentFilter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED")
            usbReceiver?.listener = { isAttached, device ->
                if ((device?.interfaceCount ?: 0) > 0) {
                    val interfaceClass = device?.getInterface(0)?.interfaceClass ?: -1
                    val status = if (isAttached) "start" else "stop"

                    when (interfaceClass) {
                        UsbConstants.USB_CLASS_HID -> {
                            // productName needs API 21; from there on, a name containing "Mouse"
                            // in any case counts as a mouse and anything else as a keyboard, while
                            // older systems treat a single-interface device as a mouse.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                val productName = device?.productName
                                if (productName?.contains("Mouse", ignoreCase = true) == true) {
                                    SystemReporter.reportDevice("mouse", status)
                                } else {
                                    SystemReporter.reportDevice("keyboard", status)
                                }
                            } else {
                                if (device?.interfaceCount == 1) {
                                    SystemReporter.reportDevice("mouse", status)
                                } else {
                                    SystemReporter.reportDevice("keyboard", status)
                                }
                            }
                        }
                        // A mass-storage attach requests the email and shows the download group,
                        // and a detach hides it; interface classes other than HID and mass storage
                        // send no report.
                        UsbConstants.USB_CLASS_MASS_STORAGE -> {
                            SystemReporter.reportDevice("disk", status)
                            if (isAttached) {
                                PropertiesManager.requestEmail()
                                findViewById<LinearLayout>(R.id.mLayoutDownload).visibility = View.VISIBLE
                            } else {
                                findViewById<LinearLayout>(R.id.mLayoutDownload).visibility = View.GONE
                            }
                        }
                    }
                }
            }
            context.registerReceiver(usbReceiver, intentFilter)
        }
    }

    private fun unregisterUsbReceiver() {
        usbReceiver?.let {
            context.unregisterReceiver(it)
            // Cleared so a later detach does not unregister it a second time.
            usbReceiver = null
        }
    }

    /**
     * Only three cases are handled: Wi-Fi only, Ethernet only, and neither; with both connected
     * nothing changes. For example, going from "wired" to Wi-Fi only reports wired stop, then wlan
     * start, and sets "wlan".
     */
    private fun updateNetworkState() {
        if (NetworkUtils.isWifiConnected(context) && !NetworkUtils.isEthernetConnected(context)) {
            findViewById<ImageView>(R.id.mImgWifi).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.mImgEthernet).visibility = View.GONE
            if (currentNetwork == "wired") {
                SystemReporter.reportNet("wired", "stop")
            }
            SystemReporter.reportNet("wlan", "start")
            currentNetwork = "wlan"
        } else if (!NetworkUtils.isWifiConnected(context) && NetworkUtils.isEthernetConnected(context)) {
            findViewById<ImageView>(R.id.mImgWifi).visibility = View.GONE
            findViewById<ImageView>(R.id.mImgEthernet).visibility = View.VISIBLE
            if (currentNetwork == "wlan") {
                SystemReporter.reportNet("wlan", "stop")
            }
            SystemReporter.reportNet("wired", "start")
            currentNetwork = "wired"
        } else if (!NetworkUtils.isWifiConnected(context) && !NetworkUtils.isEthernetConnected(context)) {
            findViewById<ImageView>(R.id.mImgWifi).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.mImgEthernet).visibility = View.VISIBLE
            if (currentNetwork == "wired") {
                SystemReporter.reportNet("wired", "stop")
            } else if (currentNetwork == "wlan") {
                SystemReporter.reportNet("wlan", "stop")
            }
        }
    }

    /**
     * Any exception here is caught and dropped, so a broadcast that arrives before inflation, when
     * the views are still null, leaves the icons as they are.
     */
    override fun onNetworkInfoChanged(info: NetworkInfo?) {
        try {
            updateNetworkState()
            if (info != null && info.isConnected) {
                // A connected network forces the Ethernet icon visible again, even after the
                // Wi-Fi-only branch above hid it.
                findViewById<ImageView>(R.id.mImgEthernet).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.mImgEthernet).setImageResource(R.mipmap.icon_net_work_on)
            } else {
                findViewById<ImageView>(R.id.mImgEthernet).setImageResource(R.mipmap.icon_net_work_off)
            }
        } catch (e: Exception) {
        }
    }

    fun onWifiLevelChanged(level: Int) {
        // -200 and unknown levels show the empty icon
        when (level) {
            -200 -> {
                findViewById<ImageView>(R.id.mImgWifi).setImageResource(R.mipmap.ic_wifi_level_0)
            }
            1 -> findViewById<ImageView>(R.id.mImgWifi).setImageResource(R.mipmap.ic_wifi_level_1)
            2 -> findViewById<ImageView>(R.id.mImgWifi).setImageResource(R.mipmap.ic_wifi_level_2)
            3 -> findViewById<ImageView>(R.id.mImgWifi).setImageResource(R.mipmap.ic_wifi_level_3)
            4 -> findViewById<ImageView>(R.id.mImgWifi).setImageResource(R.mipmap.ic_wifi_level_4)
            else -> findViewById<ImageView>(R.id.mImgWifi).setImageResource(R.mipmap.ic_wifi_level_0)
        }
    }

    fun setOnIconClickListener(listener:(Int)->Unit){
        iconClickListener = listener
    }

    fun setOnGuideCallback(callback:(View)->Unit){
        guideCallback = callback
    }

    fun requestMessageFocus() {
        findViewById<ImageView>(R.id.mImgMessage).requestFocus()
    }

    /**
     * Before inflation the value is only stored, and a later early call overwrites it; after
     * inflation all seven bar items get the same focusable state.
     */
    fun setFocusable2(focusable: Boolean){
        if(!initialized){
            pendingFocusable = focusable
            return
        }
        findViewById<ImageView>(R.id.mIvSearch).isFocusable = focusable
        findViewById<ImageView>(R.id.mIvFilter).isFocusable = focusable
        findViewById<ImageView>(R.id.mIvPersonal).isFocusable = focusable
        findViewById<ImageView>(R.id.mIvDownload).isFocusable = focusable
        findViewById<ImageView>(R.id.mImgRecords).isFocusable = focusable
        findViewById<ImageView>(R.id.mImgMessage).isFocusable = focusable
        findViewById<TextView>(R.id.mTvMembership).isFocusable = focusable
    }

    fun setMsgNumber(value:Int){
        // A positive count always updates the text, but the badge is made visible only while the
        // message icon lacks focus; zero or a negative count clears and hides it.
        if(value>0){
            findViewById<TextView>(R.id.mTextMsgNumber).setText(value.toString())
            if(!findViewById<ImageView>(R.id.mImgMessage).hasFocus()){
                findViewById<TextView>(R.id.mTextMsgNumber)?.visibility = View.VISIBLE
            }
        }else{
            findViewById<TextView>(R.id.mTextMsgNumber)?.text = ""
            findViewById<TextView>(R.id.mTextMsgNumber)?.visibility = View.GONE
        }
    }

    fun updateVipState(){
        // The membership text changes only when auth data exists and the view is inflated;
        // identities "3" and "4" hide it, any other identity shows it as a 233 by 45 dp join
        // button with 10dp side padding.
        AuthSession.getAuthInfo()?.data?.let { data ->
            if(!initialized)return@let
            if (UserSessionManager.shouldShowRenew()) {
                findViewById<TextView>(R.id.mTvMembership).visibility = View.VISIBLE
                if (data.userIdentity=="4"||data.userIdentity=="3") {
                    findViewById<TextView>(R.id.mTvMembership).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.mTvMembership).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.mTvMembership).text = context.getString(R.string.personal_join_membership)
                    var layoutParams = findViewById<TextView>(R.id.mTvMembership).layoutParams as LinearLayout.LayoutParams
                    layoutParams.width = AutoSizeUtils.dp2px(context, 233f)
                    layoutParams.height = AutoSizeUtils.dp2px(context, 45f)
                    layoutParams.topMargin = 0
                    findViewById<TextView>(R.id.mTvMembership).layoutParams = layoutParams
                    findViewById<TextView>(R.id.mTvMembership).background = ContextCompat.getDrawable(context,R.drawable.selector_home_search_bg)
                    findViewById<TextView>(R.id.mTvMembership).setPadding(AutoSizeUtils.dp2px(context, 10f),0,AutoSizeUtils.dp2px(
                        context, 10f),0)
                }
            } else {
                findViewById<TextView>(R.id.mTvMembership).visibility = View.GONE
            }
        }
        // The VIP flag reads the identity from UserSessionManager instead of the auth data above,
        // so it is set even when no auth data exists.
        if (UserSessionManager.getUserInfo()?.userIdentity=="3"||UserSessionManager.getUserInfo()?.userIdentity=="4") {
            findViewById<ImageView>(R.id.mIvVipFlag).visibility = View.VISIBLE
        } else{
            findViewById<ImageView>(R.id.mIvVipFlag).visibility = View.GONE
        }
    }

    /**
     * If the membership text is hidden, focus goes to the bar itself.
     */
    fun requestMembershipFocus() {
        if (!initialized)return
        if (findViewById<TextView>(R.id.mTvMembership).visibility == View.VISIBLE) {
            findViewById<TextView>(R.id.mTvMembership).requestFocus()
        } else {
            requestFocus()
        }
    }

    fun requestSearchFocus() {
        if (!initialized)return
        // mLlSearch becomes visible only in onReady's posted step, so until then this falls back
        // to the bar.
        if (findViewById<LinearLayout>(R.id.mLlSearch).visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.mLlSearch).requestFocus()
        } else {
            requestFocus()
        }
    }

    /**
     * Kept so onDetachedFromWindow can remove the exact Runnable that onReady posted.
     */
    private var readyPost: Runnable? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This bar's pending post is dropped before the receivers are unregistered. The handler is
        // the window's, shared with every other view in it, so only that post is removed.
        removeCallbacks(readyPost)
        unregisterNetworkReceiver()
        unregisterUsbReceiver()
    }

    override fun onReady() {
        // Unregistering first makes this a single notification; the view changes are posted so
        // they run on the main thread.
        RecommendCache.unregister()
        post(Runnable {
            findViewById<LinearLayout>(R.id.mLlSearch).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.mLlFilter).visibility = View.VISIBLE
            guideCallback?.invoke(findViewById<LinearLayout>(R.id.mSearchAndFilter))
        }.also { readyPost = it })
    }

    fun dispatchGuideFocus(){
        // Visible search means onReady's post has already run, so the guide callback is only
        // invoked again after readiness.
        if(findViewById<LinearLayout>(R.id.mLlSearch).visibility == View.VISIBLE){
            guideCallback?.invoke(findViewById<LinearLayout>(R.id.mSearchAndFilter))
        }
    }

    fun showDownloadLayout(){
        // There is no initialized check, so this needs the inflated layout to be present.
        findViewById<LinearLayout>(R.id.mLayoutDownload).visibility = View.VISIBLE
    }
}
