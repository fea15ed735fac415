/*
 * Shows a bottom info bar for live playback and fills it from an InfoBarBean: channel name, logo,
 * first programme times, progress, quality text and the saved picture ratio. Visibility drives its
 * lifecycle. Becoming visible takes focus and starts the speed listener and the clock, while being
 * hidden drops focus, clears the fields and stops both. The ratio and feedback buttons react to
 * clicks and to focus. The ratio popup stores the chosen index under "play_ratio" and passes a
 * mapped QualityLevel to the BottomMenuListener, which also receives back/menu presses and focus
 * gains.
 */
package com.live.view.player

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.common.utils.config.ProductRegistry
import com.core.layout.DrawableUtils
import com.live.R
import com.live.bean.InfoBarBean
import com.live.view.AccelerationSeekBar
import com.live.view.VideoSizePopWindow
import com.module.dialog.FeedbackDialog
import com.module.l.download.NetSpeedMonitor
import com.module.util.AnimationHelper
import com.module.util.PrefsManager
import com.module.util.VideoQualityMapper
import com.module.view.net.NetSpeedTextView
import com.player.model.PlaybackState
import com.player.model.QualityLevel
import com.rentarex.bean.EpgProgram
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.isStringEmpty
import com.rentarex.rx.isStringNotEmpty
import com.zhy.autolayout.AutoFrameLayout
import com.zhy.autolayout.AutoLinearLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * 直播底部信息栏：显示频道、节目、网速与时间，并提供画面比例与问题反馈入口。
 */
class LiveInfoBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AutoFrameLayout(context, attrs), View.OnClickListener, View.OnFocusChangeListener,
    VideoSizePopWindow.OnSizeSelectListener, InfoBarListener {

    private val tag = javaClass.simpleName

    /**
     * Last logo URL loaded, so setChannelPost can skip reloading the same non-empty URL.
     */
    private var channelPostUrl = ""
    /**
     * Interval that refreshes the time text; startClock checks it so only one live interval exists
     * at a time.
     */
    private var clockSubscription: Disposable? = null
    /**
     * Popup currently shown, or null; its dismiss listener sets this back to null.
     */
    private var ratioPopup: VideoSizePopWindow? = null
    /**
     * Every callback is made through a safe call, so events before setOnBottomMenuListener are
     * dropped.
     */
    private var listener: BottomMenuListener? = null

    private val helper = AnimationHelper()

    init {
        // Attaching to this view makes the layout's buttons children, which bindClickListeners
        // needs to find right after.
        LayoutInflater.from(context).inflate(R.layout.layout_match_live_infobar_bottom, this, true)
        bindClickListeners()
    }

    private fun bindClickListeners() {
        findViewById<Button>(R.id.mBtnRatio).setOnClickListener(this) //比例
        findViewById<Button>(R.id.mBtnFeedBack).setOnClickListener(this) //问题反馈

        // The same buttons report focus changes, which drive caption visibility and container
        // scaling in onFocusChange.
        findViewById<Button>(R.id.mBtnRatio).onFocusChangeListener = this
        findViewById<Button>(R.id.mBtnFeedBack).onFocusChangeListener = this
    }

    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            R.id.mBtnRatio -> {
                showRatioPopup()
            }

            R.id.mBtnFeedBack -> {
                showFeedbackDialog()
            }
        }
    }


    /**
     * A focused button shows its caption and scales its container up by 1.1; losing focus hides
     * the caption and scales back.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val id = v?.id
        when (id) {
            R.id.mBtnFeedBack -> {
                setViewVisible(findViewById<TextView>(R.id.mTextFeedBack), hasFocus)
                setViewEmphasis(findViewById<AutoLinearLayout>(R.id.mUserFeedbackLayout), hasFocus)
            }

            R.id.mBtnRatio -> {
                setViewVisible(findViewById<TextView>(R.id.mTextScreen), hasFocus)
                setViewEmphasis(findViewById<AutoLinearLayout>(R.id.mScreenLayout), hasFocus)
            }
        }

        // 底部栏中的按钮获得焦点时通知监听者
        if (hasFocus) {
            // Fired only on gain, once for each button that receives focus.
            listener?.onFocusGained()
        }
    }

    /**
     * Left or right moves focus to the ratio button only when no child holds focus; otherwise
     * focusRatioButton returns false and super is not called.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                focusRatioButton()
            }

            else -> {
                super.onKeyDown(keyCode, event)
            }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return when (event.keyCode) {

            // Both down and up events for back and menu are consumed, but the listener runs once
            // per press, on ACTION_DOWN.
            KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU -> {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    listener?.onBackPressed()
                }
                true
            }


            else -> {
                return super.dispatchKeyEvent(event)
            }
        }
    }


    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Ancestors' visibility changes also arrive here; only changes to this view itself start
        // or stop anything.
        if (changedView != this) return

        if (visibility == View.VISIBLE) {
            // Focusable is set first because requestFocus fails on a view that cannot take focus.
            isFocusable = true
            requestFocus()
            startSpeedMonitor()
            startClock()
            return
        }

        isFocusable = false
        resetInfoBar()
        stopSpeedMonitor()
        stopClock()
    }

    override fun onRatioSelected(position: Int, ratio: String) {
        findViewById<TextView>(R.id.mScaleText).text = ratio
        // Position is read back by showRatioPopup to preselect the row and by refreshRatioText for
        // the label.
        PrefsManager.getPreferences().put("play_ratio", position)
        listener?.onQualityChanged(VideoQualityMapper.INSTANCE.toPlayerQuality(position))
    }

    /**
     * 更新cdn提供商图标
     */
    fun setCdnTypeImage(cdnTypeDigital: PlaybackState) {
        // Returns quietly if the layout has no status image; PAUSED and any unlisted state share
        // the same icon.
        val imageView = findViewById<ImageView>(R.id.mImageLoadStatue) ?: return
        when (cdnTypeDigital) {
            PlaybackState.IDLE -> {
                imageView.setImageResource(R.drawable.loaddown_icon)
            }

            PlaybackState.PREPARING -> {
                imageView.setImageResource(R.drawable.loaddown_ranger)
            }

            PlaybackState.PLAYING -> {
                imageView.setImageResource(R.drawable.loaddown_kcp_icon)
            }

            PlaybackState.PAUSED -> {
                imageView.setImageResource(R.drawable.loaddown_aws_icon)
            }

            PlaybackState.STOPPED -> {
                imageView.setImageResource(R.drawable.loaddown_pcdn)
            }

            else -> {
                imageView.setImageResource(R.drawable.loaddown_aws_icon)
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the caption's space, so neighbouring views do not move as
     * focus changes.
     */
    private fun setViewVisible(view: View, visible: Boolean) {
        if (visible) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.INVISIBLE
        }
    }

    private fun setViewEmphasis(view: View, focused: Boolean) {
        if (focused)
            helper.scaleIn(view, 1.1f)
        else
            helper.scaleOut(view, 1.1f)
    }

    /**
     * Focus is requested only when none of the children already hold it.
     */
    private fun focusRatioButton(): Boolean {
        if (null != focusedChild)
            return false

        findViewById<Button>(R.id.mBtnRatio).isFocusable = true
        findViewById<Button>(R.id.mBtnRatio).requestFocus()
        return true
    }

    /**
     * 开始监听网速变化，方便显示当前网络速度
     */
    private fun startSpeedMonitor() {
        val view = findViewById<NetSpeedTextView>(R.id.mTvDownSpeed)
        // The text view itself is the listener; stopSpeedMonitor removes that same instance.
        NetSpeedMonitor.addSpeedListener(view)
    }

    private fun stopSpeedMonitor() {
        val view = findViewById<NetSpeedTextView>(R.id.mTvDownSpeed) ?: return
        NetSpeedMonitor.removeSpeedListener(view)
    }

    /**
     * 更新系统时间
     */
    private fun startClock() {
        // Repeated show calls therefore reuse a running interval; a disposed one is replaced.
        if (clockSubscription != null && clockSubscription!!.isDisposed.not()) return
        // The first tick comes after two seconds, so the time text keeps its layout value until
        // then, and it is then updated on the main thread every two seconds.
        clockSubscription = Observable.interval(2, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { aLong: Long ->
                var sdf = SimpleDateFormat("HH:mm", Locale.ENGLISH)
                var date = Date()
                // For example, at quarter past nine in the evening the text reads 21:15.
                findViewById<TextView>(R.id.mTvTime).text = sdf.format(date)
            }
    }

    private fun stopClock() {
        clockSubscription?.dispose()
    }

    /**
     * Refreshes name, logo, programme, quality and ratio label together each time the bar is
     * shown.
     */
    override fun onInfoBarShown(bean: InfoBarBean) {
        setChannelName(bean.name)
        setChannelPost(bean.postUrl)
        bindEpg(bean.infoBarEpgs, bean.process)
        findViewById<TextView>(R.id.mQualityText).text = bean.videoQuality
        refreshRatioText()
    }

    override fun onInfoBarHidden() {
        resetInfoBar()
    }

    override fun onFavoriteResult(isFavorite: Boolean) {
    }

    /**
     * Empty text clears the name and hides the UHD badge; otherwise the badge shows only for names
     * ProductRegistry reports as UHD.
     */
    private fun setChannelName(text: String) {
        if (isStringNotEmpty(text)) {
            val tvName = findViewById<TextView>(R.id.mChannelName)
            tvName?.text = (text)

            if (ProductRegistry.instance.isUhdChannel(text)) {
                val imageView = findViewById<ImageView>(R.id.mImageUHD) ?: return
                imageView.visibility = View.VISIBLE
            } else {
                val imageView = findViewById<ImageView>(R.id.mImageUHD) ?: return
                imageView.visibility = View.GONE
            }
        } else {
            val tvName = findViewById<TextView>(R.id.mChannelName)
            tvName?.text = ""
            findViewById<ImageView>(R.id.mImageUHD).visibility = View.GONE
        }
    }

    private fun setChannelPost(url: String?) {
        // Only a repeated non-empty URL is skipped; a null URL is stored as "" and still goes
        // through the load with the default icon as placeholder and error image.
        if (isStringNotEmpty(url) && url == channelPostUrl)
            return
        channelPostUrl = url ?: ""

        val iv = findViewById<ImageView>(R.id.mLiveLogo)
        val drawable: Drawable =
            DrawableUtils.getDefaultDrawable(context, R.drawable.live_channel_default_icon)
        Glide.with(context).load(url)
            .placeholder(drawable)
            .error(drawable)
            .fitCenter()
            .dontAnimate()
            .into(iv)
    }

    /**
     * @param infobarEpgs 节目单信息，取第一条显示起止时间
     * */
    private fun bindEpg(infobarEpgs: ArrayList<EpgProgram>, process: Int) {
        // Empty list resets to progress 0 and a full-day span from 00:00 to 23:59.
        if (isListEmpty(infobarEpgs)) {
            findViewById<AccelerationSeekBar>(R.id.mSeekBar)?.setProgress(0)
            findViewById<TextView>(R.id.mStartTimeText)?.setText("00:00")
            findViewById<TextView>(R.id.mEndTimeText)?.setText("23:59")
            return
        }

        // Only the first entry supplies times; process goes to the seek bar unchanged.
        val epg = infobarEpgs.get(0)
        findViewById<AccelerationSeekBar>(R.id.mSeekBar)?.setProgress(process)
        findViewById<TextView>(R.id.mStartTimeText)?.setText(epg.start)
        findViewById<TextView>(R.id.mEndTimeText)?.setText(epg.stop)
    }

    private fun showRatioPopup() {
        if (ratioPopup != null) ratioPopup = null
        // Defaults to index 0 when nothing is saved, read through Number to tolerate the stored
        // numeric type.
        val ratioIndex = ((PrefsManager.getPreferences()
            .get("play_ratio", 0)) as Number).toInt()
        ratioPopup = this.createRatioPopup()
        ratioPopup?.setSelectedPosition(ratioIndex)
        val sizePopupWindow = ratioPopup ?: return

        val anchor: View = findViewById<Button>(R.id.mBtnRatio)
        // Centres the popup over the button: a 200-wide button and a 300-wide popup give xOff =
        // 100 - 150 = -50.
        val xOff: Int = (findViewById<Button>(R.id.mBtnRatio).width / 2) - (sizePopupWindow.width / 2)
        // Moving up by the button height plus the popup height places the popup above the button
        // instead of below it.
        val yOff: Int = -(findViewById<Button>(R.id.mBtnRatio).height) - sizePopupWindow.height
       sizePopupWindow.showAsDropDown(anchor, xOff, yOff)
    }

    /*
     * 创建比例弹窗
     * */
    private fun createRatioPopup(): VideoSizePopWindow {
        val rootView = LayoutInflater.from(getContext())
            .inflate(R.layout.layout_live_subtitle_pop, null)
        val pop = VideoSizePopWindow(context, rootView)
        val list = ArrayList(
            Arrays.asList(
                *this.resources.getStringArray(R.array.play_setting_playratio)
            )
        )
        pop.setData(list)
        pop.setListener(this)
        // Clearing the reference on dismiss lets resetInfoBar skip a popup that is already closed.
        pop.setOnDismissListener(PopupWindow.OnDismissListener { this.ratioPopup = null })
        return pop
    }

    private fun showFeedbackDialog() {
        // No dialog opens without a channel name, so after resetInfoBar the feedback button does
        // nothing.
        val channelName: String = findViewById<TextView>(R.id.mChannelName).getText().toString()
        if (isStringEmpty(channelName))
            return

        // Requires the view's context to be an AppCompatActivity; any other context throws on this
        // cast.
        val activity = context as AppCompatActivity
        val fragmentManager = activity.supportFragmentManager
        val dialog = FeedbackDialog.createInstance("live", channelName)
        dialog.show(fragmentManager, "FeedbackDialog")
    }

    /**
     * Stops listeners here too, in case the view leaves the window while still visible.
     */
    override fun onDetachedFromWindow() {
        stopSpeedMonitor()
        stopClock()
        super.onDetachedFromWindow()
    }


    private fun refreshRatioText() {
        val idx = (PrefsManager.getPreferences()
            .get("play_ratio", 0) as Number).toInt()
        val arr = getResources().getStringArray(R.array.play_setting_playratio)
        // The stored position indexes the array directly, so it must be within its bounds: index 2
        // needs at least three entries.
        findViewById<TextView>(R.id.mScaleText).text = arr[idx]
    }

    /**
     * Clears the name and programme and closes the popup; the logo and quality text keep their
     * last values.
     */
    private fun resetInfoBar() {
        setChannelName("")
        bindEpg(ArrayList<EpgProgram>(), 0)
        ratioPopup?.dismiss()
    }

    interface BottomMenuListener {
        /**
         * 画面比例切换
         */
        fun onQualityChanged(level: QualityLevel)

        /**
         * 返回/菜单按键的回调
         */
        fun onBackPressed()

        /*
         * 底部栏获得焦点
         * */
        fun onFocusGained()
    }

    /**
     * Replaces any earlier listener; only one receives callbacks.
     */
    fun setOnBottomMenuListener(listener: BottomMenuListener) {
        this.listener = listener
    }

}
