/*
 * Shows a full-screen feedback dialog for a TV app in one of three layouts, chosen by
 * businessType. In the dialog the user can pick a problem option and submit it, open a help page,
 * or scan a QR code that leads to a web feedback form. The companion's createInstance must set
 * businessType and programName before the fragment builds its view, because onCreateView,
 * onViewCreated, showQrCode, focusSubmitButton and submitFeedback all branch on businessType.
 * onViewCreated sizes the window, wires the option buttons of the matching layout, installs the
 * key listener and starts building the QR code. Checking an option records its label through
 * onCheckedChanged, and submitFeedback later reads which button is checked to build the report it
 * hands to FeedbackPresenter before closing the dialog.
 */
package com.module.dialog

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import com.module.R
import com.module.util.ToastUtils
import com.module.ui.LifecycleDialogFragment
import com.module.ui.activity.WebActivity
import com.module.view.AutoRadioGroup
import com.module.codeprop.AppConfig
import com.common.utils.config.ProductRegistry
import com.common.utils.device.AppUtils
import com.common.utils.device.BitmapUtils
import com.core.layout.RxSchedulers
import com.rentarex.view.FeedbackCallback
import com.rentarex.auth.AuthSession
import com.rentarex.cdn.UserSessionManager
import com.rentarex.presenter.FeedbackPresenter
import com.rentarex.result.UserFeedResponse
import com.trello.rxlifecycle3.LifecycleTransformer
import com.trello.rxlifecycle3.RxLifecycle
import com.zhy.autolayout.utils.AutoUtils

import io.reactivex.Observable

import java.util.Date
import java.util.Locale

/**
 * The dialog implements the key, click and checked-change listeners itself, so one callback of
 * each kind serves every layout; FeedbackCallback is how FeedbackPresenter reports results back.
 */
class FeedbackDialog : LifecycleDialogFragment(), DialogInterface.OnKeyListener, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, FeedbackCallback {

    private val tag = this::class.java.simpleName
    /**
     * Read by every layout-dependent method. The values with their own branches are "vod", "live"
     * and "back"; createInstance overwrites this default.
     */
    private var businessType = "vod"
    /**
     * createInstance sets this to the program name plus "_" plus the play index. submitFeedback
     * replaces an empty value with "empty" before sending.
     */
    private var programName = ""
    /**
     * Holds the visible label of the most recently checked RadioButton and is sent alongside
     * routeText. Unchecking an option does not clear it.
     */
    private var radioText = ""
    private var checkedText = ""

    /**
     * Built with this dialog as its FeedbackCallback, so results from submitFeedback arrive at
     * onFeedbackSuccess and onFeedbackError below.
     */
    private val feedbackPresenter = FeedbackPresenter(this)

    // The dialog closes as the report goes out, so the report is not bound to the dialog (that
    // would cancel it on detach).
    override fun <T> lifecycleProvider(): LifecycleTransformer<T> = RxLifecycle.bind(Observable.never<Any>())

    override fun onFeedbackSuccess(bean: UserFeedResponse) {}

    override fun onFeedbackError(errCode: String) {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect when called before the Dialog is created, which is why it
        // runs in onCreate. STYLE_NO_TITLE drops the title area so the custom layout fills the
        // window.
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout follows businessType: for example "live" inflates feedback_dialog_live, while
        // "back" or any unrecognised value inflates feedback_dialog_back.
        return inflater.inflate(when (businessType) {
            "vod" -> R.layout.feedback_dialog_vod
            "live" -> R.layout.feedback_dialog_live
            else -> R.layout.feedback_dialog_back
        }, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The DialogFragment has created its Dialog by this point, so the window can be resized
        // here before any view is wired.
        adjustDialogWindow()
        // Only the branch matching businessType runs, because each setup method looks up ids that
        // exist only in its own layout and requireView().findViewById would return null for the
        // others.
        if (businessType == "live") setupLiveViews()
        else if (businessType == "vod") setupVodViews()
        else if (businessType == "back") setupBackViews()
        // The listener sits on the Dialog rather than on a view, so DPAD and menu keys reach onKey
        // whichever option currently has focus.
        dialog?.setOnKeyListener(this)
        // The QR code is built after the views exist, because showQrCode looks up its ImageView
        // through the fragment's view.
        loadQrCode()
    }

    private fun adjustDialogWindow() {
        // Clearing the decor padding and setting both dimensions to MATCH_PARENT lets the layout
        // cover the whole screen. The method returns quietly when there is no dialog or window.
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        val lp = dialog?.window?.attributes ?: return
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window ?: return
        // Changing lp alone does not resize anything; assigning it back through setAttributes is
        // what applies the new size to the window.
        dialog?.window?.attributes = lp
    }

    private fun loadQrCode() {
        // The query carries host, app id, user id, language, version code, email, user type flag
        // and the current time in milliseconds. Only the email is passed through Uri.encode, so
        // characters such as "@" or "+" do not break the query. A missing email or showFlag
        // becomes an empty value.
        val url = String.format(
                "http://%s/#/feedback?appId=%s&userId=%s&lang=%s&appVersion=%s&email=%s&tvType=1&userType=%s&timeStamp=%s",
                AppConfig.getHost(),
                context?.let { ProductRegistry.getProductAdapter().getAppId(it) },
                UserSessionManager.getUserId(),
                Locale.getDefault().language,
                AppUtils.getVersionCode(context),
                Uri.encode(UserSessionManager.getUserInfo()?.email ?: ""),
                AuthSession.getAuthInfo()?.data?.showFlag ?: "",
                Date().time
        )
        // The encoding runs inside map so that it happens within the stream under the composed
        // transformers, not directly in onViewCreated. In RxJava 2 a null returned from map
        // becomes a NullPointerException, so a failed encode reaches printError rather than
        // showQrCode.
        Observable.just(url)
                .map { generateQrBitmap(it) }
                .compose(bindUntilDetach())
                .compose(RxSchedulers.ioToMain())
                .subscribe({ showQrCode(it) }, { printError(it) })
    }

    private fun generateQrBitmap(url: String): Bitmap? {
        // Produces a square code 280 design units on each side, scaled by AutoUtils to the screen
        // width so it matches the layout's sizing.
        return BitmapUtils.encodeQrCode(url, AutoUtils.getPercentWidthSize(280), AutoUtils.getPercentWidthSize(280))
    }

    private fun showQrCode(bitmap: Bitmap?) {
        // The ImageView is looked up by the same businessType branches as the layout. A missing id
        // or a view that is already gone leaves the image unset instead of throwing.
        if (bitmap == null) return
        if (businessType == "live") {
            val qrView: ImageView? = view?.findViewById(R.id.ivLiveQrCode)
            if (qrView != null) qrView.setImageBitmap(bitmap)
        } else if (businessType == "vod") {
            val qrView: ImageView? = view?.findViewById(R.id.ivVodQrCode)
            if (qrView != null) qrView.setImageBitmap(bitmap)
        } else if (businessType == "back") {
            val backQrView: ImageView? = view?.findViewById(R.id.ivBackQrCode)
            if (backQrView != null) backQrView.setImageBitmap(bitmap)
        }
    }

    private fun printError(throwable: Throwable) {
        // Errors are only printed, so the dialog stays open without a QR code.
        throwable.printStackTrace()
    }

    private fun setupLiveViews() {
        // On API 19 the default radio indicator is hidden
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // Children that are not RadioButtons are skipped by the safe cast. The group is looked
            // up again for each index, which is cheap but repeated.
            for (i in 0 until requireView().findViewById<AutoRadioGroup>(R.id.feedback_live_grp).childCount) {
                val rb = requireView().findViewById<AutoRadioGroup>(R.id.feedback_live_grp).getChildAt(i) as? RadioButton
                rb?.setButtonDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
        // Submit clicks go to onClick, which compares the clicked view against all three layouts'
        // submit buttons.
        requireView().findViewById<Button>(R.id.live_feedback_submit).setOnClickListener(this)
        requireView().findViewById<RadioButton>(R.id.fb_btn_live_no_signal_or_black_screen).setOnCheckedChangeListener(this)
        requireView().findViewById<RadioButton>(R.id.fb_btn_live_no_sound_or_volume_too_low).setOnCheckedChangeListener(this)
        requireView().findViewById<RadioButton>(R.id.fb_btn_live_repeat_play).setOnCheckedChangeListener(this)
        requireView().findViewById<RadioButton>(R.id.fb_btn_live_screen_freezing_or_glitching).setOnCheckedChangeListener(this)
        requireView().findViewById<RadioButton>(R.id.fb_btn_live_epg_empty_or_error).setOnCheckedChangeListener(this)
        requireView().findViewById<RadioButton>(R.id.fb_btn_live_playback_error).setOnCheckedChangeListener(this)
        requireView().findViewById<RadioButton>(R.id.fb_btn_live_language_error).setOnCheckedChangeListener(this)
        requireView().findViewById<RadioButton>(R.id.fb_btn_live_others).setOnCheckedChangeListener(this)

        // The first option is checked only after the listeners are attached, so onCheckedChanged
        // fires and radioText starts as that option's label. The false assignments fire nothing
        // for buttons that are already unchecked.
        requireView().findViewById<RadioButton>(R.id.fb_btn_live_no_signal_or_black_screen).isChecked = true
        requireView().findViewById<RadioButton>(R.id.fb_btn_live_no_sound_or_volume_too_low).isChecked = false
        requireView().findViewById<RadioButton>(R.id.fb_btn_live_repeat_play).isChecked = false
        requireView().findViewById<RadioButton>(R.id.fb_btn_live_screen_freezing_or_glitching).isChecked = false
        requireView().findViewById<RadioButton>(R.id.fb_btn_live_epg_empty_or_error).isChecked = false
        requireView().findViewById<RadioButton>(R.id.fb_btn_live_playback_error).isChecked = false
        requireView().findViewById<RadioButton>(R.id.fb_btn_live_language_error).isChecked = false
        requireView().findViewById<RadioButton>(R.id.fb_btn_live_others).isChecked = false
        // This replaces the normal touch handling. For example, tapping the pre-checked first
        // option unchecks it and leaves no option checked, in which case submitFeedback shows the
        // no-selection toast.
        requireView().findViewById<RadioButton>(R.id.fb_btn_live_no_signal_or_black_screen).bindToggleTouch()
        requireView().findViewById<RadioButton>(R.id.fb_btn_live_no_sound_or_volume_too_low).bindToggleTouch()
        requireView().findViewById<RadioButton>(R.id.fb_btn_live_repeat_play).bindToggleTouch()
        requireView().findViewById<RadioButton>(R.id.fb_btn_live_screen_freezing_or_glitching).bindToggleTouch()
        requireView().findViewById<RadioButton>(R.id.fb_btn_live_epg_empty_or_error).bindToggleTouch()
        requireView().findViewById<RadioButton>(R.id.fb_btn_live_playback_error).bindToggleTouch()
        requireView().findViewById<RadioButton>(R.id.fb_btn_live_language_error).bindToggleTouch()
        requireView().findViewById<RadioButton>(R.id.fb_btn_live_others).bindToggleTouch()

        // The underline and anti-aliasing make the help text read as a link; clicking it opens the
        // help page in onClick.
        requireView().findViewById<TextView>(R.id.mTvLiveHelpCenter).paintFlags = Paint.UNDERLINE_TEXT_FLAG
        requireView().findViewById<TextView>(R.id.mTvLiveHelpCenter).paint.isAntiAlias = true
        requireView().findViewById<TextView>(R.id.mTvLiveHelpCenter).setOnClickListener(this)
    }

    /**
     * Mirrors setupLiveViews for the vod layout: the first option is checked after the listeners
     * are attached, so radioText is seeded with its label.
     */
    private fun setupVodViews() {
        // On API 19 the default radio indicator is hidden
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            for (i in 0 until requireView().findViewById<AutoRadioGroup>(R.id.feedback_vod_grp).childCount) {
                val radioButton = requireView().findViewById<AutoRadioGroup>(R.id.feedback_vod_grp).getChildAt(i) as? RadioButton
                radioButton?.setButtonDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
        requireView().findViewById<Button>(R.id.vod_feedback_submit).setOnClickListener(this)
        requireView().findViewById<RadioButton>(R.id.fb_btn_vod_abnormal_exit).setOnCheckedChangeListener(this)
        requireView().findViewById<RadioButton>(R.id.fb_btn_vod_blank_screen_or_video_not_sync).setOnCheckedChangeListener(this)
        requireView().findViewById<RadioButton>(R.id.fb_btn_vod_audio_and_video_not_sync).setOnCheckedChangeListener(this)
        requireView().findViewById<RadioButton>(R.id.fb_btn_vod_not_play).setOnCheckedChangeListener(this)
        requireView().findViewById<RadioButton>(R.id.fb_btn_vod_repeat_play).setOnCheckedChangeListener(this)
        requireView().findViewById<RadioButton>(R.id.fb_btn_vod_image_resolution_not_suitable).setOnCheckedChangeListener(this)
        requireView().findViewById<RadioButton>(R.id.fb_btn_vod_resolution_too_low).setOnCheckedChangeListener(this)
        requireView().findViewById<RadioButton>(R.id.fb_btn_vod_program_details_error).setOnCheckedChangeListener(this)
        requireView().findViewById<RadioButton>(R.id.fb_btn_vod_others).setOnCheckedChangeListener(this)

        requireView().findViewById<RadioButton>(R.id.fb_btn_vod_abnormal_exit).isChecked = true
        requireView().findViewById<RadioButton>(R.id.fb_btn_vod_blank_screen_or_video_not_sync).isChecked = false
        requireView().findViewById<RadioButton>(R.id.fb_btn_vod_audio_and_video_not_sync).isChecked = false
        requireView().findViewById<RadioButton>(R.id.fb_btn_vod_not_play).isChecked = false
        requireView().findViewById<RadioButton>(R.id.fb_btn_vod_repeat_play).isChecked = false
        requireView().findViewById<RadioButton>(R.id.fb_btn_vod_image_resolution_not_suitable).isChecked = false
        requireView().findViewById<RadioButton>(R.id.fb_btn_vod_resolution_too_low).isChecked = false
        requireView().findViewById<RadioButton>(R.id.fb_btn_vod_program_details_error).isChecked = false
        requireView().findViewById<RadioButton>(R.id.fb_btn_vod_others).isChecked = false
        requireView().findViewById<RadioButton>(R.id.fb_btn_vod_abnormal_exit).bindToggleTouch()
        requireView().findViewById<RadioButton>(R.id.fb_btn_vod_blank_screen_or_video_not_sync).bindToggleTouch()
        requireView().findViewById<RadioButton>(R.id.fb_btn_vod_audio_and_video_not_sync).bindToggleTouch()
        requireView().findViewById<RadioButton>(R.id.fb_btn_vod_not_play).bindToggleTouch()
        requireView().findViewById<RadioButton>(R.id.fb_btn_vod_repeat_play).bindToggleTouch()
        requireView().findViewById<RadioButton>(R.id.fb_btn_vod_image_resolution_not_suitable).bindToggleTouch()
        requireView().findViewById<RadioButton>(R.id.fb_btn_vod_resolution_too_low).bindToggleTouch()
        requireView().findViewById<RadioButton>(R.id.fb_btn_vod_program_details_error).bindToggleTouch()
        requireView().findViewById<RadioButton>(R.id.fb_btn_vod_others).bindToggleTouch()

        requireView().findViewById<TextView>(R.id.mTvVodHelpCenter).paintFlags = Paint.UNDERLINE_TEXT_FLAG
        requireView().findViewById<TextView>(R.id.mTvVodHelpCenter).paint.isAntiAlias = true
        requireView().findViewById<TextView>(R.id.mTvVodHelpCenter).setOnClickListener(this)
    }


    /**
     * Mirrors setupVodViews for the back layout, which has its own group, submit button, help text
     * and option ids.
     */
    private fun setupBackViews() {
        // On API 19 the default radio indicator is hidden
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            for (i in 0 until requireView().findViewById<AutoRadioGroup>(R.id.feedback_back_grp).childCount) {
                val radioButton = requireView().findViewById<AutoRadioGroup>(R.id.feedback_back_grp).getChildAt(i) as? RadioButton
                radioButton?.setButtonDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
        requireView().findViewById<Button>(R.id.back_feedback_submit).setOnClickListener(this)
        requireView().findViewById<RadioButton>(R.id.fb_btn_back_abnormal_exit).setOnCheckedChangeListener(this)
        requireView().findViewById<RadioButton>(R.id.fb_btn_back_blank_screen_or_video_not_sync).setOnCheckedChangeListener(this)
        requireView().findViewById<RadioButton>(R.id.fb_btn_back_audio_and_video_not_sync).setOnCheckedChangeListener(this)
        requireView().findViewById<RadioButton>(R.id.fb_btn_back_not_play).setOnCheckedChangeListener(this)
        requireView().findViewById<RadioButton>(R.id.fb_btn_back_repeat_play).setOnCheckedChangeListener(this)
        requireView().findViewById<RadioButton>(R.id.fb_btn_back_program_content_missing).setOnCheckedChangeListener(this)
        requireView().findViewById<RadioButton>(R.id.fb_btn_back_program_epg_missing).setOnCheckedChangeListener(this)
        requireView().findViewById<RadioButton>(R.id.fb_btn_back_resolution_too_low).setOnCheckedChangeListener(this)
        requireView().findViewById<RadioButton>(R.id.fb_btn_back_others).setOnCheckedChangeListener(this)

        requireView().findViewById<RadioButton>(R.id.fb_btn_back_abnormal_exit).isChecked = true
        requireView().findViewById<RadioButton>(R.id.fb_btn_back_blank_screen_or_video_not_sync).isChecked = false
        requireView().findViewById<RadioButton>(R.id.fb_btn_back_audio_and_video_not_sync).isChecked = false
        requireView().findViewById<RadioButton>(R.id.fb_btn_back_not_play).isChecked = false
        requireView().findViewById<RadioButton>(R.id.fb_btn_back_repeat_play).isChecked = false
        requireView().findViewById<RadioButton>(R.id.fb_btn_back_program_content_missing).isChecked = false
        requireView().findViewById<RadioButton>(R.id.fb_btn_back_program_epg_missing).isChecked = false
        requireView().findViewById<RadioButton>(R.id.fb_btn_back_resolution_too_low).isChecked = false
        requireView().findViewById<RadioButton>(R.id.fb_btn_back_others).isChecked = false
        requireView().findViewById<RadioButton>(R.id.fb_btn_back_abnormal_exit).bindToggleTouch()
        requireView().findViewById<RadioButton>(R.id.fb_btn_back_blank_screen_or_video_not_sync).bindToggleTouch()
        requireView().findViewById<RadioButton>(R.id.fb_btn_back_audio_and_video_not_sync).bindToggleTouch()
        requireView().findViewById<RadioButton>(R.id.fb_btn_back_not_play).bindToggleTouch()
        requireView().findViewById<RadioButton>(R.id.fb_btn_back_repeat_play).bindToggleTouch()
        requireView().findViewById<RadioButton>(R.id.fb_btn_back_program_content_missing).bindToggleTouch()
        requireView().findViewById<RadioButton>(R.id.fb_btn_back_program_epg_missing).bindToggleTouch()
        requireView().findViewById<RadioButton>(R.id.fb_btn_back_resolution_too_low).bindToggleTouch()
        requireView().findViewById<RadioButton>(R.id.fb_btn_back_others).bindToggleTouch()

        requireView().findViewById<TextView>(R.id.mTvBackHelpCenter).paintFlags = Paint.UNDERLINE_TEXT_FLAG
        requireView().findViewById<TextView>(R.id.mTvBackHelpCenter).paint.isAntiAlias = true
        requireView().findViewById<TextView>(R.id.mTvBackHelpCenter).setOnClickListener(this)
    }

    // Toggles the button on release and consumes the touch, so a checked option can be unchecked again
    private fun RadioButton.bindToggleTouch() {
        this.setOnTouchListener { _, ev ->
            if (ev.action == MotionEvent.ACTION_UP) {
                // The isChecked setter calls the OnCheckedChangeListener whenever the state
                // changes, so toggling by touch still reaches onCheckedChanged even though the
                // default click handling never runs.
                this.isChecked = !this.isChecked
            }
            true
        }
    }

    override fun onClick(v: View?) {
        // Only one layout is inflated, so two of the three lookups return null. The clicked view
        // matches at most the submit button that actually exists.
        if (v == requireView().findViewById<Button>(R.id.live_feedback_submit)
                || v == requireView().findViewById<Button>(R.id.vod_feedback_submit)
                || v == requireView().findViewById<Button>(R.id.back_feedback_submit)) {
            submitFeedback()
        }

        if (v == requireView().findViewById<TextView>(R.id.mTvLiveHelpCenter)
                || v == requireView().findViewById<TextView>(R.id.mTvVodHelpCenter)
                || v == requireView().findViewById<TextView>(R.id.mTvBackHelpCenter)) {
            // With no context, for example after the fragment has detached, the help page is not
            // opened.
            context?.let {
                // The values are appended without URL encoding. A missing userType becomes an
                // empty parameter, and the timestamp is the current time in milliseconds.
                val url = StringBuilder().apply {
                    append("http://")
                    append(AppConfig.getHost())
                    append("/#/tv-help")
                    append("?appId=")
                    append(ProductRegistry.getProductAdapter().getAppId(it))
                    append("&lang=")
                    append(Locale.getDefault().language)
                    append("&userType=")
                    append(AuthSession.getAuthInfo()?.data?.userType ?: "")
                    append("&timestamp=")
                    append(Date().time)
                    append("&portalCode=")
                    append(UserSessionManager.getStoredPortalCode())
                }.toString()
                WebActivity.start(it, url)
            }
        }
    }

    override
    /**
     * Only transitions to checked are recorded; unchecking leaves both texts as they were.
     * radioText is set only when the sender is a RadioButton.
     */
    fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            if (buttonView is RadioButton) radioText = buttonView.text.toString()
            checkedText = buttonView.text.toString()
        }
    }

    override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // The event action is not checked, so these branches run for both key press and key
        // release. Consuming left and right stops the default focus search and moves focus to the
        // submit button; menu closes the dialog. Any other key returns false, so the dialog's
        // default handling, such as back cancelling it, still applies.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && dialog?.isShowing == true) {
            focusSubmitButton()
            return true
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && dialog?.isShowing == true) {
            focusSubmitButton()
            return true
        } else if (keyCode == KeyEvent.KEYCODE_MENU && dialog?.isShowing == true) {
            dismiss()
            return true
        }
        return false
    }

    /**
     * The else branch covers "back" and any other businessType.
     */
    private fun focusSubmitButton() {
        if (businessType == "live") {
            requireView().findViewById<Button>(R.id.live_feedback_submit).requestFocus()
        } else if (businessType == "vod") {
            requireView().findViewById<Button>(R.id.vod_feedback_submit).requestFocus()
        } else {
            requireView().findViewById<Button>(R.id.back_feedback_submit).requestFocus()
        }
    }

    private fun submitFeedback() {
        // The first checked button in the listed order decides the value, which is a fixed English
        // key with a prefix, independent of the displayed, possibly translated, label in
        // radioText. For example, a live dialog with screen freezing checked yields "live_Screen
        // freezing or glitching".
        val routeText = when {
            businessType == "vod" -> when {
                requireView().findViewById<RadioButton>(R.id.fb_btn_vod_abnormal_exit).isChecked -> "vod_Abnormal exit"
                requireView().findViewById<RadioButton>(R.id.fb_btn_vod_blank_screen_or_video_not_sync).isChecked -> "vod_Blank screen or video not sync"
                requireView().findViewById<RadioButton>(R.id.fb_btn_vod_audio_and_video_not_sync).isChecked -> "vod_Audio and Video not sync"
                requireView().findViewById<RadioButton>(R.id.fb_btn_vod_not_play).isChecked -> "vod_Not Play"
                requireView().findViewById<RadioButton>(R.id.fb_btn_vod_repeat_play).isChecked -> "vod_Repeat Play"
                requireView().findViewById<RadioButton>(R.id.fb_btn_vod_image_resolution_not_suitable).isChecked -> "vod_Image resolution not suitable"
                requireView().findViewById<RadioButton>(R.id.fb_btn_vod_resolution_too_low).isChecked -> "vod_Resolution too low"
                requireView().findViewById<RadioButton>(R.id.fb_btn_vod_program_details_error).isChecked -> "vod_Program details error"
                requireView().findViewById<RadioButton>(R.id.fb_btn_vod_others).isChecked -> "vod_Others"
                else -> ""
            }

            businessType == "live" -> when {
                requireView().findViewById<RadioButton>(R.id.fb_btn_live_no_signal_or_black_screen).isChecked -> "live_No Signal or Black screen"
                requireView().findViewById<RadioButton>(R.id.fb_btn_live_no_sound_or_volume_too_low).isChecked -> "live_No sound or Volume too low"
                requireView().findViewById<RadioButton>(R.id.fb_btn_live_repeat_play).isChecked -> "live_Repeat Play"
                requireView().findViewById<RadioButton>(R.id.fb_btn_live_screen_freezing_or_glitching).isChecked -> "live_Screen freezing or glitching"
                requireView().findViewById<RadioButton>(R.id.fb_btn_live_epg_empty_or_error).isChecked -> "live_EPG empty or error"
                requireView().findViewById<RadioButton>(R.id.fb_btn_live_playback_error).isChecked -> "live_Playback error"
                requireView().findViewById<RadioButton>(R.id.fb_btn_live_language_error).isChecked -> "live_Language error"
                requireView().findViewById<RadioButton>(R.id.fb_btn_live_others).isChecked -> "live_Others"
                else -> ""
            }

            businessType == "back" -> when {
                requireView().findViewById<RadioButton>(R.id.fb_btn_back_abnormal_exit).isChecked -> "vod_Abnormal exit"
                requireView().findViewById<RadioButton>(R.id.fb_btn_back_blank_screen_or_video_not_sync).isChecked -> "vod_Blank screen or video not sync"
                requireView().findViewById<RadioButton>(R.id.fb_btn_back_audio_and_video_not_sync).isChecked -> "vod_Audio and Video not sync"
                requireView().findViewById<RadioButton>(R.id.fb_btn_back_not_play).isChecked -> "vod_Not Play"
                requireView().findViewById<RadioButton>(R.id.fb_btn_back_repeat_play).isChecked -> "vod_Repeat Play"
                requireView().findViewById<RadioButton>(R.id.fb_btn_back_program_content_missing).isChecked -> "vod_Content missing"
                requireView().findViewById<RadioButton>(R.id.fb_btn_back_program_epg_missing).isChecked -> "vod_Epg missing"
                requireView().findViewById<RadioButton>(R.id.fb_btn_back_resolution_too_low).isChecked -> "vod_Resolution too low"
                requireView().findViewById<RadioButton>(R.id.fb_btn_back_others).isChecked -> "vod_Others"
                else -> ""
            }

            else -> ""
        }

        // routeText is empty when no option is checked or businessType has no branch. The toast
        // and early return leave the dialog open for another choice.
        if (TextUtils.isEmpty(routeText)) {
            ToastUtils.showToast(context, context!!.getString(R.string.feedback_back_no_selete_tip), 0)
            return
        }

        // With createInstance the name always contains "_", so this fallback only applies to a
        // dialog whose programName was never set.
        if (TextUtils.isEmpty(programName)) {
            programName = "empty"
        }
        // The report is sent only for a signed-in user whose stored info has both an email and a
        // user id. Each getUserInfo() call is separate, so the email is defaulted again with ?:
        // inside the call.
        if (UserSessionManager.getUserInfo() != null
                && UserSessionManager.getUserInfo()?.email != null
                && UserSessionManager.getUserInfo()?.userId != null) {
            feedbackPresenter.submitFeedback("2", routeText, radioText, UserSessionManager.getUserInfo()?.email
                    ?: "", "", "tv", UserSessionManager.getStoredUserName(), businessType, programName, "")
        }
        // The success toast and dismiss run whether or not the presenter was called.
        ToastUtils.showToast(context, getString(R.string.feedback_submit_success), 0)
        dismiss()
    }

    companion object {
        /**
         * Holds only the most recently created dialog. getInstance returns null until
         * createInstance or setInstance has run.
         */
        private var instance: FeedbackDialog? = null
        fun getInstance(): FeedbackDialog? {
            return instance
        }

        fun setInstance(dialog: FeedbackDialog) {
            instance = dialog
        }

        /**
         * For example, createInstance("live", "News", "3") gives a dialog with businessType "live"
         * and programName "News_3". With the default playIndex the name ends in "_".
         */
        fun createInstance(bussinessType: String, programName: String, playIndex: String = ""): FeedbackDialog {
            setInstance(FeedbackDialog())
            // Each getInstance() call here returns the dialog stored on the previous line, so all
            // three steps act on the same new object.
            setBusinessType(getInstance()!!, bussinessType)
            setProgramName(getInstance()!!, programName + "_" + playIndex)
            return getInstance()!!
        }

        private fun setBusinessType(dialog: FeedbackDialog, type: String) {
            dialog.businessType = type
        }

        private fun setProgramName(dialog: FeedbackDialog, name: String) {
            dialog.programName = name
        }
    }

}
