/*
 * Builds the bottom info bar of the live player as a RelativeLayout. It shows the channel number,
 * name, logo, favourite and lock marks, the date, and the current and next program, plus a row of
 * buttons for quality, ratio, player switch, lock, feedback and picture-in-picture. The host fills
 * it through InfoBarListener: onInfoBarShown copies an InfoBarBean into the views, while
 * onInfoBarHidden or hiding the view clears them and dismisses any open popup. Popup selections
 * come back through the popup listener callbacks and are forwarded to the BottomMenuListener. The
 * flags bIsHD, bIsPip and marginFlag are set in init and updated per channel, and they decide
 * which buttons show, where focus goes and how right margins shift.
 */
package com.live.view.player

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.common.utils.config.CommonUtils
import com.common.utils.device.AppUtils
import com.common.utils.device.DateUtils
import com.common.utils.device.DeviceSerial
import com.core.layout.DrawableUtils
import com.live.R
import com.live.bean.InfoBarBean
import com.live.epg.ChannelManager
import com.live.ui.match.LivePlayFragment
import com.live.view.AccelerationSeekBar
import com.live.view.HdPopWindow
import com.live.view.ListPopWindow
import com.live.view.PipPopWindow
import com.live.view.VideoSizePopWindow
import com.module.codeprop.PipStateHolder
import com.module.dialog.FeedbackDialog
import com.module.util.AnimationHelper
import com.module.util.EventTracker
import com.module.util.PrefsManager
import com.module.util.VideoQualityMapper
import com.module.view.AutoFocusedTextView
import com.module.view.GuideDialog
import com.module.view.GuideDialog.GuideType
import com.player.model.QualityLevel
import com.player.playback.PlayerTypeStore
import com.rentarex.bean.EpgProgram
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.isStringEmpty
import com.rentarex.rx.isStringNotEmpty
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * Listens to its own buttons for clicks, keys and focus, and to every popup it opens, so all user
 * input from the bar passes through this one class before reaching mMenuListener.
 */
class InfoBarView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : RelativeLayout(context, attributeSet),
    View.OnClickListener,
    View.OnFocusChangeListener,
    View.OnKeyListener, HdPopWindow.OnSelectListener, PipPopWindow.OnOperateListener, ListPopWindow.OnItemClickListener, VideoSizePopWindow.OnSizeSelectListener,
    InfoBarListener {
    private val className = javaClass.simpleName
    /**
     * Set only by setChannelName with a non-empty name, so clearing the bar leaves the last name
     * here; it labels the parental-lock event sent from onClick.
     */
    private var channelName = ""
    /**
     * Caches the localized prefixes lazily in getNowPlayStr and getNextPlayStr, so the string
     * lookup runs at most once while the cached value stays non-empty.
     */
    private var nowPlayText = ""
    private var nextPlayText = ""
    private var channelLogoUrl = ""
    /**
     * Name of the selected quality, matched against qualityList by equality; it is replaced from
     * the bean on each onInfoBarShown and on each quality pick.
     */
    private var qualityName = "HD"

    /**
     * 清晰度列表
     */
    private val qualityList = ArrayList<String>()

    /**
     * Callbacks for the hosting screen. onLockRequested receives the displayed channel number
     * minus one and returns whether the lock went through, which decides if the lock button
     * becomes selected.
     */
    interface BottomMenuListener {
        fun onQualityChanged(index: Int, quality: String)
        fun onPlayInfoChanged(level: QualityLevel)
        fun onPipChanged(type: Int, operate: String)
        fun onMenuInfoClicked()
        fun onPreviousClicked()
        fun onFavClicked()
        fun onUpKey()
        fun onDownKey()
        fun onFocusGained()
        fun onPlayerTypeChanged(type: Int)
        fun onLockRequested(channelNumber: Int): Boolean
    }

    private var mQualityPopWindow: HdPopWindow? = null
    private var mScreenPopWindow: VideoSizePopWindow? = null
    private var mSwitchPlayerPopupWindow: ListPopWindow? = null
    /**
     * Every forwarded action is a safe call on this field, so until setOnBottomMenuListener is
     * called, clicks that would reach the host are dropped silently.
     */
    private var mMenuListener: BottomMenuListener? = null
    private var mPipPopupWindow: PipPopWindow? = null
    /**
     * Used only to remove or delay MSG_HIDE_INFO_BAR and to post the guide; while it is null,
     * popups and the guide do not hold the bar open.
     */
    internal var mHandler: LivePlayFragment.PlayHandler? = null
    private val animationHelper = AnimationHelper()
    /**
     * True when the HD button is shown; read from config once in init and never changed, so
     * setChannelPip and the focus code depend on its init value.
     */
    private var bIsHD = true
    /**
     * True when the PiP button is visible: config must allow PiP and bIsSupportPip must hold; it
     * is recomputed per channel in setChannelPip.
     */
    private var bIsPip = false
    private var bIsSupportPip = false
    /**
     * Records that the PiP button's right margin has already been shifted, so setChannelPip does
     * not shift the same layout params again on later channels.
     */
    private var marginFlag = false

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
    }

    init {
        // At construction no channel codec is known yet, so PiP support depends only on the AV1
        // restriction; setChannelPip later relaxes this per channel.
        bIsSupportPip = !CommonUtils.getInstance().isAv1Restricted()
        LayoutInflater.from(context).inflate(R.layout.layout_live_infobar, this, true)
        // The same listener object handles all buttons; mMenuInfo gets click and key listeners but
        // no focus listener, so it shows no label or scale animation.
        setBackgroundColor(resources.getColor(R.color.color_e60c0d0f))
        clipChildren = false
        findViewById<TextView>(R.id.mMenuInfo).setOnClickListener(this)
        findViewById<TextView>(R.id.mBtnHD).setOnClickListener(this)
        findViewById<TextView>(R.id.mBtnPre).setOnClickListener(this)
        findViewById<TextView>(R.id.mBtnRatio).setOnClickListener(this)
        findViewById<TextView>(R.id.mBtnFav).setOnClickListener(this)
        findViewById<TextView>(R.id.mBtnSwitchPlayer).setOnClickListener(this)
        findViewById<TextView>(R.id.mBtnLock).setOnClickListener(this)
        findViewById<TextView>(R.id.mBtnFeedBack).setOnClickListener(this)
        findViewById<TextView>(R.id.mBtnPip).setOnClickListener(this)
        findViewById<TextView>(R.id.mMenuInfo).setOnKeyListener(this)
        findViewById<TextView>(R.id.mBtnHD).setOnKeyListener(this)
        findViewById<TextView>(R.id.mBtnPre).setOnKeyListener(this)
        findViewById<TextView>(R.id.mBtnRatio).setOnKeyListener(this)
        findViewById<TextView>(R.id.mBtnFav).setOnKeyListener(this)
        findViewById<TextView>(R.id.mBtnSwitchPlayer).setOnKeyListener(this)
        findViewById<TextView>(R.id.mBtnLock).setOnKeyListener(this)
        findViewById<TextView>(R.id.mBtnFeedBack).setOnKeyListener(this)
        findViewById<TextView>(R.id.mBtnPip).setOnKeyListener(this)
        findViewById<TextView>(R.id.mBtnHD).onFocusChangeListener = this
        findViewById<TextView>(R.id.mBtnPre).onFocusChangeListener = this
        findViewById<TextView>(R.id.mBtnRatio).onFocusChangeListener = this
        findViewById<TextView>(R.id.mBtnFav).onFocusChangeListener = this
        findViewById<TextView>(R.id.mBtnSwitchPlayer).onFocusChangeListener = this
        findViewById<TextView>(R.id.mBtnLock).onFocusChangeListener = this
        findViewById<TextView>(R.id.mBtnFeedBack).onFocusChangeListener = this
        findViewById<TextView>(R.id.mBtnPip).onFocusChangeListener = this
        // bIsHD and bIsPip must be set before the visibility calls below and before
        // adjustButtonMargins, which reads both flags.
        bIsHD = CommonUtils.getInstance().isShowHdButton()
        bIsPip = CommonUtils.getInstance().isSupportPip() && bIsSupportPip
        findViewById<TextView>(R.id.mBtnHD).setVisibility(
            if (bIsHD) VISIBLE else
            GONE
        )
        findViewById<TextView>(R.id.mBtnPip).setVisibility(
            if (bIsPip) VISIBLE else
            GONE
        )
        // INVISIBLE rather than GONE keeps the quality text's space in the layout when it is
        // hidden.
        findViewById<TextView>(R.id.mQualityText).setVisibility(
            if (!CommonUtils.getInstance().isShowQualityText()) INVISIBLE else
            VISIBLE
        )
        // Runs last because it depends on the visibilities and flags set above.
        adjustButtonMargins()
    }

    /**
     * Expects at least ten drawables, in this order: menu info, function select, PiP, HD,
     * previous, ratio, favourite, switch player, lock, feedback. setCompoundDrawables draws at the
     * drawables' own bounds, so callers must set bounds first; the first two icons sit at the
     * left, the rest on top.
     */
    fun setupBottomMenuIcon(menuIcons: ArrayList<Drawable>) {
        findViewById<TextView>(R.id.mMenuInfo).setCompoundDrawables(menuIcons[0], null, null, null)
        findViewById<TextView>(R.id.mTvFuncSelect).setCompoundDrawables(
            menuIcons[1],
            null,
            null,
            null
        )
        findViewById<TextView>(R.id.mBtnPip).setCompoundDrawables(null, menuIcons[2], null, null)
        findViewById<TextView>(R.id.mBtnHD).setCompoundDrawables(null, menuIcons[3], null, null)
        findViewById<TextView>(R.id.mBtnPre).setCompoundDrawables(null, menuIcons[4], null, null)
        findViewById<TextView>(R.id.mBtnRatio).setCompoundDrawables(null, menuIcons[5], null, null)
        findViewById<TextView>(R.id.mBtnFav).setCompoundDrawables(null, menuIcons[6], null, null)
        findViewById<TextView>(R.id.mBtnSwitchPlayer).setCompoundDrawables(
            null,
            menuIcons[7],
            null,
            null
        )
        findViewById<TextView>(R.id.mBtnLock).setCompoundDrawables(null, menuIcons[8], null, null)
        findViewById<TextView>(R.id.mBtnFeedBack).setCompoundDrawables(
            null,
            menuIcons[9],
            null,
            null
        )
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // The else binds to the inner if, so it runs whenever this view becomes VISIBLE or
        // INVISIBLE, but never for visibility changes of ancestors.
        if (changedView === this) if (visibility == View.GONE) {
            // Picks the same default button as focusDefaultButton, PiP, then HD, then previous,
            // and undoes its selected and focusable state so the next left or right press can
            // focus it again.
            val focusView: TextView? = if (bIsPip) findViewById(R.id.mBtnPip) else if(bIsHD)  findViewById(R.id.mBtnHD) else findViewById(R.id.mBtnPre)
            if (focusView != null) {
                focusView.setSelected(false)
                focusView.setFocusable(false)
            }
            resetPopups()
        } else {
            // The menu info button takes focus each time the bar appears; the PiP guide is posted
            // so it runs after the view has been laid out and the anchor has a position.
            findViewById<TextView>(R.id.mMenuInfo).requestFocus()
            if (bIsPip) {
                findViewById<TextView>(R.id.mBtnPip).post { showPipGuide() }
            }
        }
    }

    fun setLiveHandle(liveHandler: LivePlayFragment.PlayHandler) {
        this.mHandler = liveHandler
    }

    /**
     * 信息栏按钮点击
     * @param v
     */
    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so the click is ignored.
        val id = v?.id
        if (id == R.id.mMenuInfo) {
            mMenuListener?.onMenuInfoClicked()
        } else if (id == R.id.mBtnHD) {
            showQualityPopupWindow()

        } else if (id == R.id.mBtnPre) {
            mMenuListener?.onPreviousClicked()
        } else if (id == R.id.mBtnRatio) {
            showScreenPopupWindow()

        } else if (id == R.id.mBtnFav) {
            mMenuListener?.onFavClicked()

        } else if (id == R.id.mBtnSwitchPlayer) {
            showSwitchPlayerPopupWindow()
        } else if (id == R.id.mBtnLock) {
            lockChannel()
            // The event is logged whether or not the lock request succeeds.
            EventTracker.logParentLock(channelName)
        } else if (id == R.id.mBtnFeedBack) {
            openFeedbackDialog()
        } else if (id == R.id.mBtnPip) {
            // When PiP is off, it is first turned on through the listener with type 0, then the
            // popup opens either way.
            if (!PipStateHolder.PipTracker.isPipOn()) {
                mMenuListener?.onPipChanged(0, "On")
            }
            showPipPopupWindow()
        }
    }

    /**
     * Up and down are consumed on ACTION_DOWN and passed through on ACTION_UP; both presses go to
     * the host. Left and right only override focus where a hidden neighbour would break the
     * default search, and return false elsewhere so the framework moves focus.
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (event.action != KeyEvent.ACTION_DOWN) {
                return false
            }
            mMenuListener?.onUpKey()
            return true
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (event.action != KeyEvent.ACTION_DOWN) {
                return false
            }
            mMenuListener?.onDownKey()
            return true
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.action == KeyEvent.ACTION_DOWN) {
            // From the previous button, left goes to HD when visible, else to PiP when visible;
            // the key is consumed even if neither is visible, which keeps focus in place.
            if (findViewById<TextView>(R.id.mBtnPre).hasFocus()) {
                if (findViewById<TextView>(
                        R.id.mBtnHD
                    ).visibility == VISIBLE
                ) {
                    findViewById<TextView>(R.id.mBtnHD).requestFocus()
                } else if (findViewById<TextView>(R.id.mBtnPip).visibility == VISIBLE) {
                    findViewById<TextView>(R.id.mBtnPip).requestFocus()
                }
                return true
            } else if (findViewById<TextView?>(R.id.mBtnHD)!!.hasFocus() && (findViewById<TextView>(
                    R.id.mBtnPip
                ).visibility == GONE)
            ) {
                return true
            } else if (findViewById<TextView>(R.id.mBtnLock).hasFocus() && (findViewById<TextView>(
                    R.id.mBtnSwitchPlayer
                ).visibility == GONE)
            ) {
                findViewById<TextView>(R.id.mBtnFav).requestFocus()
                return true
            }
            return false
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_DOWN) {
            // Right moves from PiP to previous when HD is hidden, and from favourite to lock when
            // switch player is hidden, mirroring the left-key jumps.
            if (findViewById<TextView>(R.id.mBtnPip).hasFocus() && ((findViewById<TextView>(
                    R.id.mBtnHD
                ).visibility == GONE))
            ) {
                findViewById<TextView>(R.id.mBtnPre).requestFocus()
                return true
            } else if (findViewById<TextView>(R.id.mBtnFav).hasFocus() && (findViewById<TextView>(
                    R.id.mBtnSwitchPlayer
                ).visibility == GONE)
            ) {
                findViewById<TextView>(R.id.mBtnLock).requestFocus()
                return true
            }
            return false
        }
        return false
    }

    /**
     * Focused buttons show their label and scale up by 1.1; unfocused ones clear the text and
     * scale back, so only one label shows at a time. Any focus gain is reported to the host,
     * including on ids not listed here.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val id = v?.id
        if (id == R.id.mBtnFeedBack) {
            val view = findViewById<TextView>(R.id.mBtnFeedBack)
            setButtonLabel(view, hasFocus, R.string.info_feedback)
            animateFocus(view, hasFocus)
        } else if (id == R.id.mBtnHD) {
            val view = findViewById<TextView>(R.id.mBtnHD)
            setButtonLabel(view, hasFocus, R.string.btn_hd)
            animateFocus(view, hasFocus)
        } else if (id == R.id.mBtnPre) {
            val view = findViewById<TextView>(R.id.mBtnPre)
            setButtonLabel(view, hasFocus, R.string.btn_pre)
            animateFocus(view, hasFocus)
        } else if (id == R.id.mBtnRatio) {
            val view = findViewById<TextView>(R.id.mBtnRatio)
            setButtonLabel(view, hasFocus, R.string.btn_screen)
            animateFocus(view, hasFocus)
        } else if (id == R.id.mBtnFav) {
            val view = findViewById<TextView>(R.id.mBtnFav)
            setButtonLabel(view, hasFocus, R.string.btn_fav)
            animateFocus(view, hasFocus)
        } else if (id == R.id.mBtnSwitchPlayer) {
            val view = findViewById<TextView>(R.id.mBtnSwitchPlayer)
            setButtonLabel(view, hasFocus, R.string.vod_menu_player)
            animateFocus(view, hasFocus)
        } else if (id == R.id.mBtnLock) {
            val view = findViewById<TextView>(R.id.mBtnLock)
            setButtonLabel(view, hasFocus, R.string.btn_lock)
            animateFocus(view, hasFocus)
        } else if (id == R.id.mBtnPip) {
            val view = findViewById<TextView>(R.id.mBtnPip)
            setButtonLabel(view, hasFocus, R.string.btn_pip)
            animateFocus(view, hasFocus)
        }
        if (hasFocus) {
            mMenuListener?.onFocusGained()
        }
    }

    /**
     * Returns false for every other key. On left or right it gives the first press to
     * focusDefaultButton; once that button is selected, it returns false and normal navigation
     * takes over.
     */
    fun handleArrowKey(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
            return false
        }
        return focusDefaultButton()
    }

    private fun setButtonLabel(view: TextView, show: Boolean, resId: Int) {
        if (show) {
            view.text = context.getString(resId)
        } else {
            view.text = ""
        }
    }

    private fun animateFocus(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            animationHelper.scaleIn(view, 1.1f)
        } else {
            animationHelper.scaleOut(view, 1.1f)
        }
    }

    /**
     * Selection marks that the default button has already taken focus during this showing; the
     * mark is cleared when the bar becomes GONE, so a later left or right press repeats this step.
     */
    private fun focusDefaultButton(): Boolean {
        val view: TextView = if (bIsPip) {
            findViewById<TextView>(R.id.mBtnPip)
        } else if (bIsHD) {
            findViewById<TextView>(R.id.mBtnHD)
        } else {
            findViewById<TextView>(R.id.mBtnPre)
        }
        if (view.isSelected) {
            return false
        }
        view.isSelected = true
        view.isFocusable = true
        view.requestFocus()
        return true
    }

    private fun updateDate() {
        findViewById<TextView?>(R.id.mTvDate)?.text = DateUtils.getCurrentDate("yyyy-MM-dd")
    }

    /**
     * 设置频道序号
     * @param channelIndex
     */
    private fun setChannelIndex(channelIndex: String) {
        val channelIndexView = findViewById<TextView?>(R.id.mTextChannelIndex) ?: return
        // Example: "0" or "" shows nothing, while "12" shows 12.
        val index = if (TextUtils.equals(channelIndex, "0") || TextUtils.equals(channelIndex, "")) {
            ""
        } else {
            channelIndex
        }
        channelIndexView.text = index
    }

    /**
     * 设置频道名称
     * @param channelName
     */
    private fun setChannelName(channelName: String?) {
        // An empty or null name blanks the label but keeps the stored channelName and the current
        // UHD badge.
        if (isStringNotEmpty(channelName)) {
            findViewById<TextView?>(R.id.mChannelName)?.text = channelName
            this.channelName = channelName!!
            if (CommonUtils.getInstance().isUhdChannel(channelName)) {
                findViewById<ImageView?>(R.id.mImageUHD)?.setImageResource(R.drawable.ic_uhd)
            } else {
                findViewById<ImageView?>(R.id.mImageUHD)?.setImageResource(0)
            }
        } else {
            findViewById<TextView?>(R.id.mChannelName)?.text = ""
        }
    }


    /**
     * 设置频道海报
     * @param iconUrl
     */
    private fun setChannelPost(iconUrl: String?) {
        // Skips reloading only when the new URL is non-empty and equals the last one, so a null or
        // empty URL always loads again and shows the placeholder through error().
        if (isStringNotEmpty(iconUrl) && TextUtils.equals(iconUrl, channelLogoUrl)) return
        channelLogoUrl = iconUrl ?: ""
        // The same default icon serves as placeholder and error image, so a failed load never
        // leaves the logo blank.
        val placeHolder = DrawableUtils.getDrawable(context, R.drawable.live_channel_default_icon)
        Glide.with(context).load(iconUrl).placeholder(placeHolder).error(placeHolder)
            .fitCenter()
            .dontAnimate()
            .into(findViewById<ImageView>(R.id.mLiveLogo))
    }

    /**
     * 设置收藏状态
     * @param fav
     */
    private fun setFavStatus(fav: Boolean) {
        findViewById<ImageView?>(R.id.mInfoFav)?.setImageResource(if (fav) R.drawable.ic_channel_fav else 0)
    }

    fun focusLockButton() {
        findViewById<TextView>(R.id.mBtnLock).isSelected = false
        findViewById<TextView>(R.id.mBtnLock).isFocusable = true
        findViewById<TextView>(R.id.mBtnLock).requestFocus()
    }

    /**
     * 设置频道锁定状态
     * @param lock
     */
    fun setLockStatus(lock: Boolean) {
        findViewById<ImageView?>(R.id.mInfoLock)?.setImageResource(if (lock) R.drawable.ic_channel_lock else 0)
        // Clears the lock button's selection on each status update, so it only reflects a lock
        // made in this showing through lockChannel.
        findViewById<TextView>(R.id.mBtnLock).isSelected = false
    }


    private fun getNowPlayStr(): String {
        if (isStringEmpty(nowPlayText))
            this.nowPlayText = context.getString(R.string.now_play)
        return nowPlayText
    }

    private fun getNextPlayStr(): String {
        if (isStringEmpty(nextPlayText))
            this.nextPlayText = context.getString(R.string.next_play)
        return nextPlayText
    }


    /**
     * 节目列表更新
     * @param infobarEpgs
     * @param progress
     */
    fun updateEpgInfo(infobarEpgs: ArrayList<EpgProgram>, progress: Int) {
        // With no programs, both lines show only their prefix, progress drops to 0 and the time
        // range covers the whole day.
        if (isListEmpty(infobarEpgs)) {
            findViewById<AutoFocusedTextView?>(R.id.mNowPlayInfo)?.setText(getNowPlayStr())
            findViewById<AutoFocusedTextView?>(R.id.mNextPlayInfo)?.setText(getNextPlayStr())
            findViewById<AccelerationSeekBar?>(R.id.mSeekBar)?.setProgress(0)
            findViewById<TextView?>(R.id.mTimeRanger)?.setText("00:00-23:59")
            return
        }
        //当前节目
        val curEpg = infobarEpgs[0]
        findViewById<AutoFocusedTextView?>(R.id.mNowPlayInfo)?.setText(
            getNowPlayStr() + curEpg.programName +
                    "(" + curEpg.start + "-" + curEpg.stop + ")"
        )
        findViewById<AccelerationSeekBar?>(R.id.mSeekBar)?.setProgress(progress)
        //时间轴
        findViewById<TextView?>(R.id.mTimeRanger)?.setText(curEpg.start + "-" + curEpg.stop)
        //下个节目
        if (infobarEpgs.size < 2) {
            findViewById<AutoFocusedTextView?>(R.id.mNextPlayInfo)?.setText(getNextPlayStr())
        } else {
            val nextEpg = infobarEpgs[1]
            findViewById<AutoFocusedTextView?>(R.id.mNextPlayInfo)?.setText(
                getNextPlayStr() + nextEpg.programName +
                        "(" + nextEpg.start + "-" + nextEpg.stop + ")"
            )
        }
    }

    /**
     * 视频分辨率选择列表
     */
    private fun showQualityPopupWindow() {
        if (mQualityPopWindow != null) {
            mQualityPopWindow = null
        }
        mQualityPopWindow = popWindow
        // Replaces the array set in popWindow with the channel's qualities, so popup positions
        // match qualityList indices, which onQualitySelected relies on.
        mQualityPopWindow!!.setData(qualityList)

        var index = 0
        // Example: with qualityList ["SD", "HD", "FHD"] and qualityName "HD", index is 1; an
        // unknown name leaves index at 0, the first row.
        for (i in qualityList.indices) {
            if (TextUtils.equals(qualityName, qualityList[i])) {
                index = i
                break
            }
        }
        mQualityPopWindow!!.setSelectedPosition(index)
        // Centers the popup over the button: with a 200 px wide button and a 300 px wide popup, x
        // is 100 - 150 = -50. y moves up by the button's height and then by the popup's height, so
        // the popup sits above the button.
        val x = findViewById<View?>(R.id.mBtnHD)!!.width / 2 - mQualityPopWindow!!.width / 2
        val y = -findViewById<View?>(R.id.mBtnHD)!!.height
        // Cancels the pending auto-hide so the bar stays up while the popup is open.
        mHandler?.removeMessages(LivePlayFragment.MSG_HIDE_INFO_BAR)
        mQualityPopWindow!!.showAsDropDown(
            findViewById<View?>(R.id.mBtnHD),
            x,
            y - mQualityPopWindow!!.height
        )
    }

    /**
     * Builds a new window on every read, so each opening gets a fresh instance; dismissing it
     * clears the field and, if the bar is still shown, reports focus to the host.
     */
    private val popWindow: HdPopWindow?
        get() {
            val contentView = LayoutInflater.from(context).inflate(R.layout.layout_pop_pip, null)
            val popWindow = HdPopWindow(context, contentView)
            val data: Array<String> =
                resources.getStringArray(R.array.play_setting_hd)
            popWindow.setData(ArrayList(data.toList()))
            popWindow.setListener(this)
            popWindow.setOnDismissListener { mQualityPopWindow = null; if (isShown) mMenuListener?.onFocusGained() }
            return popWindow
        }

    /**
     * 视频比例选择列表
     */
    private fun showScreenPopupWindow() {
        if (mScreenPopWindow != null) {
            mScreenPopWindow = null
        }
        // The saved ratio index (0 if never saved) is written by onRatioSelected and must lie
        // within the play_setting_playratio array.
        val index1 = (PrefsManager.getInstance().get("play_ratio", 0) as Number).toInt()
        mScreenPopWindow = popWindow1
        mScreenPopWindow!!.setSelectedPosition(index1)
        val x = findViewById<View?>(R.id.mBtnRatio)!!.width / 2 - mScreenPopWindow!!.width / 2
        val y = -findViewById<View?>(R.id.mBtnRatio)!!.height
        mHandler?.removeMessages(LivePlayFragment.MSG_HIDE_INFO_BAR)
        mScreenPopWindow!!.showAsDropDown(
            findViewById<View?>(R.id.mBtnRatio),
            x,
            y - mScreenPopWindow!!.height
        )
    }

    private val popWindow1: VideoSizePopWindow?
        get() {
            val contentView = LayoutInflater.from(context)
                .inflate(R.layout.layout_live_subtitle_pop, null)
            val popWindow = VideoSizePopWindow(context, contentView)
            val data: Array<String> =
                resources.getStringArray(R.array.play_setting_playratio)
            popWindow.setData(ArrayList(data.toList()))
            popWindow.setListener(this)
            popWindow.setOnDismissListener { mScreenPopWindow = null; if (isShown) mMenuListener?.onFocusGained() }
            return popWindow
        }

    /**
     * 播放器切换弹出框
     */
    private fun showSwitchPlayerPopupWindow() {
        if (mSwitchPlayerPopupWindow != null) {
            mSwitchPlayerPopupWindow = null
        }
        mSwitchPlayerPopupWindow = playerSwitchPopupWindow
        val prefs = PlayerTypeStore.prefs
        val channel = ChannelManager.selectedChannel
        // The player type is stored per channel under the key prefix plus the channel code; with
        // no selected channel, the code part is the text null.
        val playerType: Int = prefs.getInt("MediaPlayerTypeKey" + (channel?.channelCode), -1)

        // Maps the stored type to a row: -1 (unset) gives row 1 on Marshmallow or later and row 0
        // before it, type 1 gives row 0, type 2 gives row 1, and any other value is used as the
        // row itself.
        var index = playerType
        if (playerType == -1) {
            index = if (AppUtils.isMarshmallowOrAbove) 1 else 0
        } else if (playerType == 1) {
            index = 0
        } else if (playerType == 2) {
            index = 1
        }
        mSwitchPlayerPopupWindow?.setSelectedPosition(index)
        val x = findViewById<View?>(R.id.mBtnSwitchPlayer)!!.width / 2 - mSwitchPlayerPopupWindow!!.width / 2
        val y = -findViewById<View?>(R.id.mBtnSwitchPlayer)!!.height
        mHandler?.removeMessages(LivePlayFragment.MSG_HIDE_INFO_BAR)
        mSwitchPlayerPopupWindow!!.showAsDropDown(
            findViewById<View?>(R.id.mBtnSwitchPlayer),
            x,
            y - mSwitchPlayerPopupWindow!!.height
        )
    }

    private val playerSwitchPopupWindow: ListPopWindow?
        get() {
            val contentView = LayoutInflater.from(context)
                .inflate(R.layout.layout_switch_player_pip, null)
            val popWindow = ListPopWindow(context, contentView)
            val data: Array<String> =
                resources.getStringArray(R.array.play_setting_player_switch)
            popWindow.setData(ArrayList<String>(listOf(*data)))
            popWindow.setListener(this)
            popWindow.setOnDismissListener { mSwitchPlayerPopupWindow = null; if (isShown) mMenuListener?.onFocusGained() }
            return popWindow
        }

    override fun onPlayerSwitched(type: Int) {
        mMenuListener?.onPlayerTypeChanged(type)
    }

    /**
     * 家长锁
     */
    private fun lockChannel() {
        // Example: "12" sends 11 to the host; an empty label keeps the default 1 and sends 0; text
        // that is not a number also sends 0.
        val channelNumber = findViewById<TextView?>(R.id.mTextChannelIndex)!!.getText().toString().trim()
        var number = 1
        if (channelNumber.isNotEmpty()) {
            try {
                number = channelNumber.toInt()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
        number = number - 1
        val locked = mMenuListener?.onLockRequested(number) ?: false
        if (locked) {
            // Only a confirmed lock selects the button; a refused lock, or a missing listener,
            // leaves it as it was.
            findViewById<TextView>(R.id.mBtnLock).isSelected = true
        }
    }

    /**
     * 反馈弹窗
     */
    private fun openFeedbackDialog() {
        // Reads the name from the label instead of the field, so no dialog opens after the bar has
        // been cleared.
        val channelName = findViewById<TextView>(R.id.mChannelName).text.toString()
        if (isStringEmpty(channelName)) return
        (context as AppCompatActivity).supportFragmentManager.let {
            FeedbackDialog.createInstance("live", channelName).show(it, "FeedbackDialog")
        }
    }


    /**
     * 设置清晰度显示
     */
    private fun updateQualityText() {
        // Shows the name only when it is in the current list, so a quality this channel does not
        // offer shows an empty label.
        val i = qualityList.indexOf(qualityName)
        if (i == -1) {
            findViewById<TextView>(R.id.mQualityText).text = ""
        } else {
            findViewById<TextView>(R.id.mQualityText).text = qualityList[i]
        }
    }

    /**
     * 设置视频比例显示
     */
    private fun updateScaleText() {
        val index = (PrefsManager.getInstance().get("play_ratio", 0) as Number).toInt()
        findViewById<TextView>(R.id.mScaleText).text =
            resources.getStringArray(R.array.play_setting_playratio)[index]
    }

    /**
     * 设置画中画显示状态
     * @param pipDataType
     */
    private fun setChannelPip(pipDataType: String?) {
        // PiP is allowed unless both the AV1 restriction applies and the channel type is "av1".
        // Example: with the restriction on, "av1" hides PiP while any other type or null keeps it.
        bIsSupportPip = !CommonUtils.getInstance().isAv1Restricted() || pipDataType != "av1"
        bIsPip = CommonUtils.getInstance().isSupportPip() && bIsSupportPip
        findViewById<TextView>(R.id.mBtnPip).setVisibility(
            if (bIsPip) VISIBLE else
            GONE
        )
        // Runs once, the first time PiP becomes visible after init left marginFlag false; the
        // branches mirror adjustButtonMargins, with 56 dp when HD shows and 113 dp when it does
        // not on API 28+ with a default serial, and 56 dp without HD otherwise.
        if (!marginFlag && bIsPip) {
            val layoutParams =
                findViewById<TextView?>(R.id.mBtnPip)
                    ?.getLayoutParams()
            var layoutParams1: MarginLayoutParams? = null
            if (layoutParams is MarginLayoutParams) {
                layoutParams1 = layoutParams
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !TextUtils.isEmpty(DeviceSerial.instance.defaultSerial)) {
                marginFlag = true
                if (bIsHD) {
                    shiftRightMargin(layoutParams1, 56f)
                } else {
                    shiftRightMargin(layoutParams1, 113f)
                }
            } else if (!bIsHD) {
                marginFlag = true
                shiftRightMargin(layoutParams1, 56f)
            }
            findViewById<TextView?>(R.id.mBtnPip)?.setLayoutParams(layoutParams1)
        }
        // Makes the button next to PiP focusable so key navigation can reach it; this is not
        // undone when PiP later hides.
        if (bIsPip) {
            if (bIsHD) {
                findViewById<TextView>(R.id.mBtnHD).isFocusable = true
            } else {
                findViewById<TextView>(R.id.mBtnPre).isFocusable = true
            }
        }
    }

    /**
     * Order matters: qualityList and qualityName must be filled before updateQualityText, and
     * setChannelPip runs last because it updates the PiP flag and margins for this channel.
     */
    override fun onInfoBarShown(bean: InfoBarBean) {
        updateDate()
        setChannelIndex(bean.index)
        setChannelName(bean.name)
        setChannelPost(bean.postUrl)
        setFavStatus(bean.faved)
        setLockStatus(bean.locked)
        updateEpgInfo(bean.infoBarEpgs, bean.process)
        qualityList.clear()
        qualityList.addAll(bean.definitions)
        this.qualityName = bean.videoQuality
        updateQualityText()
        updateScaleText()
        setChannelPip(bean.supportVideoType)
    }

    /**
     * 根据系统版本、设备序列号及按钮显示状态调整按钮右边距
     */
    private fun adjustButtonMargins() {
        val pipLayoutParams =
            findViewById<TextView?>(R.id.mBtnPip)
                ?.getLayoutParams() as? MarginLayoutParams
        val hdLayoutParams =
            findViewById<TextView?>(R.id.mBtnHD)
                ?.getLayoutParams() as? MarginLayoutParams
        val preLayoutParams =
            findViewById<TextView?>(R.id.mBtnPre)
                ?.getLayoutParams() as? MarginLayoutParams
        val ratioLayoutParams =
            findViewById<TextView?>(R.id.mBtnRatio)
                ?.getLayoutParams() as? MarginLayoutParams
        val favLayoutParams =
            findViewById<TextView?>(R.id.mBtnFav)
                ?.getLayoutParams() as? MarginLayoutParams

        // On API 28 or later with a non-empty default serial, the switch-player button is hidden
        // and the buttons are pulled by 56 dp to take up its space; PiP shifts 113 dp when HD is
        // absent. Otherwise only a PiP button without HD shifts 56 dp.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) && !TextUtils.isEmpty(DeviceSerial.instance.defaultSerial)) {
            findViewById<TextView>(R.id.mBtnSwitchPlayer).setVisibility(GONE)
            shiftRightMargin(favLayoutParams, 56f)
            shiftRightMargin(ratioLayoutParams, 56f)
            shiftRightMargin(preLayoutParams, 56f)
            if (this.bIsHD) {
                shiftRightMargin(hdLayoutParams, 56f)
                if (this.bIsPip) {
                    this.marginFlag = true
                    shiftRightMargin(pipLayoutParams, 56f)
                }
            } else if (this.bIsPip) {
                this.marginFlag = true
                shiftRightMargin(pipLayoutParams, 113f)
            }
        } else {
            findViewById<TextView>(R.id.mBtnSwitchPlayer).setVisibility(VISIBLE)
            if (!this.bIsHD && this.bIsPip) {
                this.marginFlag = true
                shiftRightMargin(pipLayoutParams, 56f)
            }
        }
        // The edited params must be set back on each view for the new margins to take effect in
        // layout.
        findViewById<TextView?>(R.id.mBtnPip)?.setLayoutParams(pipLayoutParams)
        findViewById<TextView?>(R.id.mBtnHD)?.setLayoutParams(hdLayoutParams)
        findViewById<TextView?>(R.id.mBtnPre)?.setLayoutParams(preLayoutParams)
        findViewById<TextView?>(R.id.mBtnRatio)?.setLayoutParams(ratioLayoutParams)
        findViewById<TextView?>(R.id.mBtnFav)?.setLayoutParams(favLayoutParams)
    }

    /**
     * Subtracts the dp amount converted to pixels and may go negative: if 56 dp converts to 84 px,
     * a 100 px margin becomes 16 px and a 50 px margin becomes -34 px. A null value, as with
     * non-margin params, is skipped.
     */
    private fun shiftRightMargin(lp: MarginLayoutParams?, dp: Float) {
        if (lp != null) {
            lp.rightMargin = lp.rightMargin - AutoSizeUtils.dp2px(context, dp)
        }
    }

    override fun onInfoBarHidden() {
        resetPopups()
    }

    override fun onFavoriteResult(isFavorite: Boolean) {
        setFavStatus(isFavorite)
    }

    override fun onQualitySelected(position: Int) {
        // The position indexes qualityList because the popup was given that list; the host gets
        // both the index and the name.
        qualityName = qualityList[position]
        findViewById<TextView?>(R.id.mQualityText)!!.text = qualityName
        mMenuListener?.onQualityChanged(position, qualityName)
    }

    override fun onRatioSelected(index: Int, ratio: String) {
        findViewById<TextView?>(R.id.mScaleText)!!.text = ratio
        // Persists the index so updateScaleText and the next ratio popup both start from it, then
        // maps it to a QualityLevel for the player.
        PrefsManager.getInstance().put("play_ratio", index)
        mMenuListener?.onPlayInfoChanged(VideoQualityMapper.INSTANCE.toPlayerQuality(index))
    }

    /**
     * 重置信息栏内容并关闭所有popup窗
     */
    private fun resetPopups() {
        // "0" and "" make the index and name labels blank; the empty EPG list restores the default
        // texts and zero progress.
        setChannelIndex("0")
        setChannelName("")
        setFavStatus(false)
        setLockStatus(false)
        updateEpgInfo(ArrayList(), 0)

        // Each dismiss triggers its window's listener, which clears the matching field and skips
        // the focus callback once the bar is no longer shown.
        mQualityPopWindow?.dismiss()
        mScreenPopWindow?.dismiss()
        mPipPopupWindow?.dismiss()
        mSwitchPlayerPopupWindow?.dismiss()
    }

    fun setOnBottomMenuListener(listener: BottomMenuListener) {
        mMenuListener = listener
    }

    /**
     * 画中画popupWindow
     */
    private fun showPipPopupWindow() {
        if (mPipPopupWindow != null) {
            mPipPopupWindow = null
        }
        mPipPopupWindow = pipPopupWindow
        // The popup always opens on row 0 and does not reflect the current PiP state.
        mPipPopupWindow!!.setSelectedPosition(0)
        val x = findViewById<View?>(R.id.mBtnPip)!!.width / 2 - mPipPopupWindow!!.width / 2
        val y = -findViewById<View?>(R.id.mBtnPip)!!.height
        mHandler?.removeMessages(LivePlayFragment.MSG_HIDE_INFO_BAR)
        mPipPopupWindow!!.showAsDropDown(
            findViewById<View?>(R.id.mBtnPip),
            x,
            y - mPipPopupWindow!!.height
        )
    }

    private val pipPopupWindow: PipPopWindow?
        get() {
            val contentView = LayoutInflater.from(context).inflate(R.layout.layout_pop_pip, null)
            val popWindow = PipPopWindow(context, contentView)
            val data: Array<String> =
                resources.getStringArray(R.array.play_setting_pip)
            popWindow.setData(ArrayList<String>(listOf(*data)))
            popWindow.setListener(this)
            popWindow.setOnDismissListener { mPipPopupWindow = null; if (isShown) mMenuListener?.onFocusGained() }
            return popWindow
        }

    override fun onPipOperate(type: Int, operate: String) {
        mMenuListener?.onPipChanged(type, operate)
    }

    /**
     * 显示画中画引导弹窗
     */
    private fun showPipGuide() {
        // The guide shows once. The shown flag is set as soon as the dialog is scheduled, not when
        // it appears. The hide-info-bar message is cancelled while the guide is up and sent again
        // 10 s after it is dismissed.
        if (GuideDialog.isGuideShown(GuideType.PIP)) return
        // Cancels the auto-hide right away, even though the dialog shows 100 ms later.
        mHandler?.removeMessages(LivePlayFragment.MSG_HIDE_INFO_BAR)
        val guideDialog = GuideDialog()
        val targetView = findViewById<TextView>(R.id.mBtnPip)
        guideDialog.setTargetView(targetView)
        guideDialog.setDirection(GuideDialog.ArrowDirection.TOP)
        guideDialog.setCustomLayoutRes(R.layout.layout_guide_live_pip)
        guideDialog.setOffset(
            -AutoSizeUtils.dp2px(
                context, 25F
            ), AutoSizeUtils.dp2px(context, 20F)
        )
        guideDialog.setDismissListener { mHandler?.sendEmptyMessageDelayed(LivePlayFragment.MSG_HIDE_INFO_BAR, 10000) }
        // The 100 ms delay lets the anchor settle before the dialog is measured against it; the
        // context must be a FragmentActivity.
        mHandler?.postDelayed({
            val fragmentManager = (context as FragmentActivity).supportFragmentManager
            guideDialog.show(fragmentManager, "PipGuideDialog")
        }, 100)
        GuideDialog.setGuideShown(GuideType.PIP, true)
    }
}
