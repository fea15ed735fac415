/*
 * Builds a TV personal-center row from one of two tile sets, each inflated from a view stub on
 * first use and chosen by the signed-in user's showFlag. Clicks on the tiles open screens, open
 * dialogs or report an analytics event. refreshBlocks is the entry point: it shows one block and
 * hides the other, sets each tile's visibility from session and product flags, and moves focus to
 * the account-security tile. It may then start a chain of guide dialogs: account security, then QR
 * code, then event center or more. Focus and hover on wired tiles share one scale animation and
 * call an outside scroll-to-top callback. Views are found through a per-instance id cache, and
 * each block wires its listeners only the first time its stub is inflated.
 */
package com.brivotra.view

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.norvanex.report.EventFactory
import com.common.utils.config.ProductRegistry
import com.brivotra.R
import com.brivotra.ui.activity.AccountSecurityActivity
import com.brivotra.ui.activity.DisplayQRCodeActivity
import com.brivotra.ui.activity.EventCenterActivity
import com.brivotra.ui.activity.InviteFriendsActivity
import com.brivotra.ui.activity.PersonalMoreActivity
import com.brivotra.ui.activity.PurchaseActivity
import com.brivotra.ui.dialog.PromptBindDialog
import com.module.util.ActivityLauncher
import com.module.util.AnimationHelper
import com.module.util.EventTracker
import com.module.view.GuideDialog
import com.rentarex.auth.AuthSession
import com.rentarex.cdn.UserSessionManager
import com.pribera.dialog.InputCodeDialog
import com.therouter.TheRouter
import com.zhy.autolayout.AutoFrameLayout
import com.zhy.autolayout.AutoLinearLayout
import com.zhy.autolayout.AutoRelativeLayout
import java.util.HashMap
import kotlin.Lazy

/**
 * Acts as the click, focus and hover listener for its own tiles, so every tile routes through the
 * three overrides below.
 */
class PersonalBlockLayout(context: Context, attributeSet: AttributeSet?) : AutoRelativeLayout(context, attributeSet),
    View.OnClickListener, View.OnFocusChangeListener, View.OnHoverListener {
    companion object {
        private val TAG = PersonalBlockLayout::class.java.simpleName
    }

    private var scrollToTopListener: (() -> Unit)? = null
    private var rightFocusListener: (() -> Unit)? = null
    private var fragmentManager: FragmentManager? = null
    private var loginListener: (() -> Unit)? = null

    /**
     * Id-to-view cache used by every lookup in this class; entries are never removed.
     */
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * getOrPut is inline, so the return null inside the lambda exits findCachedView itself. A
     * missing id is therefore never stored and is searched again on the next call. Ids inside a
     * stub only resolve after that stub is inflated, so an earlier call returns null rather than
     * caching a miss.
     */
    private fun findCachedView(id: Int): View? = viewCache.getOrPut(id) { findViewById<View>(id) ?: return null }

    /**
     * Root of each inflated stub. Null means the stub has not been inflated yet, which is how the
     * show methods know to wire listeners only once.
     */
    private var localLayout: View? = null
    private var immigrantLayout: View? = null

    /**
     * Shared by focus and hover handling, so both paths scale tiles by the same 1.08 factor.
     */
    private val focusAnimator = AnimationHelper()

    /**
     * 绑定方式选择弹窗
     */
    private val promptBindDialog: Lazy<PromptBindDialog> = lazy {
        PromptBindDialog()
    }

    /**
     * Every click reuses this single instance, so the isAdded and isVisible checks in onClick
     * reflect whether an earlier show is still on screen.
     */
    private val mPromptBindDialog: PromptBindDialog get() = promptBindDialog.value

    init {
        // Inflating with this as root attaches the stubs as children, so findViewById can reach
        // them later.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_personal_block, this)
    }

    /**
     * 显示用户块
     */
    fun refreshBlocks() {
        // A null auth info or null data leaves whichever block is currently shown unchanged.
        val user = AuthSession.instance.authInfo?.data
        user?.apply {
            // Only "1" selects the immigrant block. "0" and every other value, including null, use
            // the local tiles. Example: showFlag "2" goes to showDefaultLocalBlock.
            if (this.showFlag == "0") {
                showLocalBlock(true)
                // The guide runs after the block is shown because it reads the QR tile's
                // visibility set there, both for its button text and to decide whether the QR step
                // follows.
                showAccountGuide(
                    findCachedView(R.id.flAccountSecurityLocal) as AutoFrameLayout,
                    findCachedView(R.id.flOpenQRCodeLocal) as AutoFrameLayout
                )
            } else if (this.showFlag == "1") {
                showImmigrantBlock()
                showAccountGuide(
                    findCachedView(R.id.flAccountSecurity) as AutoFrameLayout,
                    findCachedView(R.id.flOpenQRCode) as AutoFrameLayout
                )
            } else {
                showDefaultLocalBlock()
                showAccountGuide(
                    findCachedView(R.id.flAccountSecurityLocal) as AutoFrameLayout,
                    findCachedView(R.id.flOpenQRCodeLocal) as AutoFrameLayout
                )
            }
        }
    }

    /**
     * 显示移民块
     */
    private fun showImmigrantBlock() {
        // The other block is hidden first, so only one set of tiles is visible and hasFocus has
        // one block to inspect.
        localLayout?.visibility = View.GONE
        if (null == immigrantLayout) {
            // If the stub id is not found, the safe call leaves immigrantLayout null and this
            // branch runs again next time. Only the event-center tile is cast nullably below, so
            // its absence is tolerated while every other tile must exist.
            immigrantLayout = (findCachedView(R.id.vsImmigrant) as ViewStub?)?.inflate()

            (findCachedView(R.id.flAccountSecurity) as AutoFrameLayout).onFocusChangeListener = this
            (findCachedView(R.id.flInviteFriends) as AutoFrameLayout).onFocusChangeListener = this
            (findCachedView(R.id.flSmartvList) as AutoFrameLayout).onFocusChangeListener = this
            (findCachedView(R.id.flOpenQRCode) as AutoFrameLayout).onFocusChangeListener = this
            (findCachedView(R.id.flRedmptionCenter) as AutoFrameLayout).onFocusChangeListener = this
            (findCachedView(R.id.flInfoMore) as AutoFrameLayout).onFocusChangeListener = this
            (findCachedView(R.id.flGetMembershop) as AutoFrameLayout).onFocusChangeListener = this
            (findCachedView(R.id.flEventCenter) as AutoFrameLayout?)?.onFocusChangeListener = this

            (findCachedView(R.id.flAccountSecurity) as AutoFrameLayout).setOnHoverListener(this)
            (findCachedView(R.id.flInviteFriends) as AutoFrameLayout).setOnHoverListener(this)
            (findCachedView(R.id.flSmartvList) as AutoFrameLayout).setOnHoverListener(this)
            (findCachedView(R.id.flOpenQRCode) as AutoFrameLayout).setOnHoverListener(this)
            (findCachedView(R.id.flRedmptionCenter) as AutoFrameLayout).setOnHoverListener(this)
            (findCachedView(R.id.flInfoMore) as AutoFrameLayout).setOnHoverListener(this)
            (findCachedView(R.id.flGetMembershop) as AutoFrameLayout).setOnHoverListener(this)
            (findCachedView(R.id.flEventCenter) as AutoFrameLayout?)?.setOnHoverListener(this)

            (findCachedView(R.id.flAccountSecurity) as AutoFrameLayout).setOnClickListener(this)
            (findCachedView(R.id.flInviteFriends) as AutoFrameLayout).setOnClickListener(this)
            (findCachedView(R.id.flSmartvList) as AutoFrameLayout).setOnClickListener(this)
            (findCachedView(R.id.flOpenQRCode) as AutoFrameLayout).setOnClickListener(this)
            (findCachedView(R.id.flRedmptionCenter) as AutoFrameLayout).setOnClickListener(this)
            (findCachedView(R.id.flInfoMore) as AutoFrameLayout).setOnClickListener(this)
            (findCachedView(R.id.flGetMembershop) as AutoFrameLayout).setOnClickListener(this)
            (findCachedView(R.id.flEventCenter) as AutoFrameLayout?)?.setOnClickListener(this)
        } else {
            // Already inflated and wired, so it is only made visible again; the visibility rules
            // below still rerun on every call.
            immigrantLayout!!.visibility = View.VISIBLE
        }

        (findCachedView(R.id.flInviteFriends) as AutoFrameLayout).visibility =
            if (UserSessionManager.shouldShowRenew()) View.VISIBLE else View.GONE
        (findCachedView(R.id.flSmartvList) as AutoFrameLayout).visibility =
            if (UserSessionManager.userInfo?.userIdentity == "1") {
                // Identity "1" always hides the playlist tile. Other identities, including a null
                // profile, show it only when playlistUrl is non-empty. Example: identity "3" with
                // playlistUrl "" gives GONE.
                View.GONE
            } else {
                if (UserSessionManager.userInfo?.playlistUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        (findCachedView(R.id.flRedmptionCenter) as AutoFrameLayout).visibility =
            if (UserSessionManager.shouldShowNotice()) View.VISIBLE else View.GONE
        (findCachedView(R.id.flGetMembershop) as AutoFrameLayout).visibility =
            if (UserSessionManager.shouldShowRenew()) View.VISIBLE else View.GONE

        (findCachedView(R.id.flGetMembershopView) as AutoFrameLayout).visibility = if (
            ProductRegistry.instance.productAdapter.isMembershipEntryEnabled()
        )
            // The membership wrapper and the QR tile depend only on the product adapter, not on
            // the user's profile.
            View.VISIBLE else View.GONE
        (findCachedView(R.id.flOpenQRCode) as AutoFrameLayout).visibility = if (
            ProductRegistry.instance.productAdapter.isQRCodeEnabled()
        )
            View.VISIBLE else View.GONE

        (findCachedView(R.id.mTvGetMembership) as TextView).text =
            resources.getString(if (UserSessionManager.userInfo?.userIdentity == "4") R.string.personal_renewal_now else R.string.personal_join_membership)

        (findCachedView(R.id.flAccountSecurity) as AutoFrameLayout).requestFocus()
    }

    /**
     * 显示本地块
     */
    private fun showLocalBlock(isShow: Boolean) {
        // Mirrors showImmigrantBlock, but only focus and click listeners are wired here, so hover
        // does not scale local tiles.
        immigrantLayout?.visibility = View.GONE
        if (null == localLayout) {
            // The local stub is inflated once; a missing stub leaves localLayout null so inflation
            // is retried on the next call.
            localLayout = (findCachedView(R.id.vsLocal) as ViewStub?)?.inflate()

            (findCachedView(R.id.flAccountSecurityLocal) as AutoFrameLayout?)?.onFocusChangeListener = this
            (findCachedView(R.id.flInviteFriendsLocal) as AutoFrameLayout?)?.onFocusChangeListener = this
            (findCachedView(R.id.flOpenQRCodeLocal) as AutoFrameLayout?)?.onFocusChangeListener = this
            (findCachedView(R.id.flEventCenterLocal) as AutoFrameLayout?)?.onFocusChangeListener = this
            (findCachedView(R.id.flSmartvListLocal) as AutoFrameLayout?)?.onFocusChangeListener = this


            (findCachedView(R.id.flAccountSecurityLocal) as AutoFrameLayout?)?.setOnClickListener(this)
            (findCachedView(R.id.flInviteFriendsLocal) as AutoFrameLayout?)?.setOnClickListener(this)
            (findCachedView(R.id.flSmartvListLocal) as AutoFrameLayout?)?.setOnClickListener(this)
            (findCachedView(R.id.flOpenQRCodeLocal) as AutoFrameLayout?)?.setOnClickListener(this)
            (findCachedView(R.id.flEventCenterLocal) as AutoFrameLayout?)?.setOnClickListener(this)
        } else {
            // Re-shows the already wired layout; the visibility rules and the key listener below
            // still run each time.
            localLayout!!.visibility = View.VISIBLE
        }

        (findCachedView(R.id.flInviteFriendsLocal) as AutoFrameLayout).visibility =
            if (UserSessionManager.shouldShowRenew()) View.VISIBLE else View.GONE
        (findCachedView(R.id.flSmartvListLocal) as AutoFrameLayout).visibility =
            if (UserSessionManager.userInfo?.userIdentity == "1") {
                // Same playlist rule as the immigrant block: identity "1" hides it, otherwise a
                // non-empty playlistUrl is required.
                View.GONE
            } else {
                if (UserSessionManager.userInfo?.playlistUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        (findCachedView(R.id.flOpenQRCodeLocal) as AutoFrameLayout).visibility =
            if (ProductRegistry.instance.productAdapter.isQRCodeEnabled()
            ) View.VISIBLE else View.GONE

        // Right key on the only visible block hands focus to the outside listener
        (findCachedView(R.id.flAccountSecurityLocal) as AutoFrameLayout).setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN &&
                keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.repeatCount == 0 &&
                (findCachedView(R.id.flEventCenterLocal) as AutoFrameLayout).visibility == View.GONE
                && (findCachedView(R.id.flOpenQRCodeLocal) as AutoFrameLayout).visibility == View.GONE
            ) {
                // The key is consumed even when no listener is set: the elvis branch and the next
                // line both return true. The check looks only at the event-center and QR tiles;
                // invite and playlist tiles are not considered.
                rightFocusListener?.invoke() ?: return@setOnKeyListener true
                return@setOnKeyListener true
            }
            // Any other key, a key-up or a repeated press returns false, so the framework's normal
            // focus search runs. Each call to showLocalBlock replaces this listener rather than
            // adding another.
            return@setOnKeyListener false
        }
        (findCachedView(R.id.flAccountSecurityLocal) as AutoFrameLayout).requestFocus()
    }

    /**
     * 显示默认本地块
     */
    private fun showDefaultLocalBlock() {
        // Delegates to showLocalBlock. refreshBlocks reaches it for any showFlag other than "0" or
        // "1".
        showLocalBlock(false)
    }

    fun setFragmentManager(manager: FragmentManager) {
        fragmentManager = manager
    }

    override fun hasFocus(): Boolean {
        // Reports focus only from the tiles of the visible block, checking the immigrant block
        // first.
        if (immigrantLayout?.visibility == View.VISIBLE) {
            return (findCachedView(R.id.flAccountSecurity) as AutoFrameLayout).hasFocus() ||
                    (findCachedView(R.id.flInviteFriends) as AutoFrameLayout).hasFocus() ||
                    (findCachedView(R.id.flSmartvList) as AutoFrameLayout).hasFocus() ||
                    (findCachedView(R.id.flOpenQRCode) as AutoFrameLayout).hasFocus() ||
                    (findCachedView(R.id.flRedmptionCenter) as AutoFrameLayout).hasFocus() ||
                    (findCachedView(R.id.flEventCenter) as AutoFrameLayout).hasFocus() ||
                    (findCachedView(R.id.flInfoMore) as AutoFrameLayout).hasFocus() ||
                    (findCachedView(R.id.flGetMembershop) as AutoFrameLayout).hasFocus()
        } else if (localLayout?.visibility == View.VISIBLE) {
            return (findCachedView(R.id.flAccountSecurityLocal) as AutoFrameLayout).hasFocus() ||
                    (findCachedView(R.id.flInviteFriendsLocal) as AutoFrameLayout).hasFocus() ||
                    (findCachedView(R.id.flSmartvListLocal) as AutoFrameLayout).hasFocus() ||
                    (findCachedView(R.id.flOpenQRCodeLocal) as AutoFrameLayout).hasFocus() ||
                    (findCachedView(R.id.flEventCenterLocal) as AutoFrameLayout).hasFocus()
        }
        // With neither block inflated or visible, this returns false regardless of the framework's
        // own answer.
        return false
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            // On focus gain the tile is scaled up and the outside listener is asked to scroll to
            // top. Losing focus reverses the scale with the same factor.
            focusAnimator.scaleIn(v, 1.08f)
            scrollToTopListener?.invoke()
        } else {
            focusAnimator.scaleOut(v, 1.08f)
        }
    }

    override fun onClick(v: View?) {
        // The local and immigrant copies of a tile share one branch, so both blocks open the same
        // screen.
        when (v?.id) {
            R.id.flAccountSecurity, R.id.flAccountSecurityLocal -> {
                ActivityLauncher.startActivityForTv(
                    context,
                    AccountSecurityActivity::class.java
                )
            }

            R.id.flInviteFriends, R.id.flInviteFriendsLocal -> {
                // The bind prompt appears when neither binding flag equals "1". A null profile
                // lands here too, because both safe calls yield null. Example: bindMobile "0" with
                // bindMail "1" skips the prompt and opens the invite screen.
                if (UserSessionManager.userInfo?.bindMobile!= "1" &&
                    UserSessionManager.userInfo?.bindMail!="1"
                ) {
                    val showing = mPromptBindDialog.dialog?.isShowing == true
                    // showNow adds the fragment synchronously, so isAdded becomes true at once and
                    // a second click before dismissal does not add it again.
                    if (!showing && !mPromptBindDialog.isVisible && !mPromptBindDialog.isAdded) mPromptBindDialog.showNow(
                        (context as FragmentActivity).supportFragmentManager,
                        "PromptBindDialog"
                    )
                    // Logs "2" for the prompted path; the launched path below logs "1".
                    EventTracker.logInviteFriend("2")
                    return
                }
                ActivityLauncher.startActivityForTv(
                    context,
                    InviteFriendsActivity::class.java
                )
                EventTracker.logInviteFriend("1")
            }

            R.id.flSmartvList, R.id.flSmartvListLocal -> {
                val eventParams = HashMap<String, Any>().apply {
                    // The string template turns a null playlistUrl into the text "null" in the
                    // reported parameters.
                    put("playlistUrl", "${UserSessionManager.userInfo?.playlistUrl}")
                }
                EventFactory.reportEvent(
                    "app_tv_playlist_click",
                    eventParams,
                    SystemClock.elapsedRealtime(),
                    SystemClock.elapsedRealtime(),
                    false, true
                )
                // takeIf yields null for a null or empty playlistUrl, so the url extra falls back
                // to an empty string.
                TheRouter.build("http://module_vod/SmartvListActivity")
                    .withString("url",UserSessionManager.userInfo?.playlistUrl.takeIf { !it.isNullOrEmpty() } ?:"" )
                    .withBoolean("extra_from_router",true)
                    .withFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
                    .navigation(context, null)
            }

            R.id.flInfoMore -> {
                ActivityLauncher.startActivityForTv(context, PersonalMoreActivity::class.java)
            }

            R.id.flEventCenterLocal, R.id.flEventCenter -> {
                ActivityLauncher.startActivityForTv(context, EventCenterActivity::class.java)
            }

            R.id.flOpenQRCode, R.id.flOpenQRCodeLocal -> {
                // Without a loaded profile, nothing is launched.
                UserSessionManager.userInfo ?: return
                ActivityLauncher.startActivityForTv(
                    context,
                    DisplayQRCodeActivity::class.java
                )
            }

            R.id.flRedmptionCenter -> {
                // The redemption dialog receives the current user id from the session.
                val dialog =
                    InputCodeDialog(context, R.style.dialog, UserSessionManager.userId)
                dialog.show()
            }

            R.id.flGetMembershop -> {
                val userInfo = UserSessionManager.userInfo ?: return
                // type is "1" for identity "4", matching the renewal label set in
                // showImmigrantBlock; every other identity sends "0".
                ActivityLauncher.startActivityWithExtras(context, PurchaseActivity::class.java) {
                    it.putExtra(
                        "type",
                        if (userInfo.userIdentity == "4") "1" else "0"
                    )
                }
            }
        }
    }

    /**
     * Only immigrant tiles have this listener. Hover enter and exit mirror onFocusChange.
     */
    override fun onHover(v: View, event: MotionEvent?): Boolean {
        if (event != null) {
            if (event.action == MotionEvent.ACTION_HOVER_ENTER) {
                focusAnimator.scaleIn(v, 1.08f)
                scrollToTopListener?.invoke()
            } else if (event.action == MotionEvent.ACTION_HOVER_EXIT) {
                focusAnimator.scaleOut(v, 1.08f)
            }
        }
        // Returning false leaves the hover event unconsumed, so other handling still receives it.
        return false
    }

    fun setScrollToTopListener(listener: () -> Unit) {
        // Called on every focus gain and hover enter of a wired tile.
        scrollToTopListener = listener
    }

    fun setRightFocusListener(listener: () -> Unit) {
        // Called only from the local account-security tile's right-key handler.
        rightFocusListener = listener
    }

    fun setLoginListener(loginListener: () -> Unit) {
        this.loginListener = loginListener
    }

    /**
     * 显示账户安全引导
     */
    private fun showAccountGuide(accountSecurityView: View, qrCodeView: View) {
        // Returns when the general guide flag or the account-security flag is set. The general
        // flag is then set immediately, before the delayed show, so a second refreshBlocks within
        // the delay does not queue another guide.
        if (GuideDialog.isShown() || GuideDialog.isShown(GuideDialog.GuideType.ACCOUNT_SECURITY)) return
        GuideDialog.setShown(true)
        val guideAccountSecurityDialog = GuideDialog().apply {
            setTargetView(accountSecurityView)
            direction = GuideDialog.ArrowDirection.TOP_START
            setCustomLayoutRes(R.layout.layout_guide_account_security)
            val flEventCenterLocal = (findCachedView(R.id.flEventCenterLocal) as AutoFrameLayout?)
            val flEventCenter = (findCachedView(R.id.flEventCenter) as AutoFrameLayout?)
            val flInfoMore = (findCachedView(R.id.flInfoMore) as AutoFrameLayout?)
            // The button reads "next" when a later step could follow: the QR tile, an event-center
            // tile or the more tile is visible. Tiles from an uninflated stub are null and compare
            // false.
            if ((flEventCenterLocal?.visibility == View.VISIBLE || flEventCenter?.visibility == View.VISIBLE || flInfoMore?.visibility == View.VISIBLE ||
                        qrCodeView.visibility == View.VISIBLE)
            ) {
                setButtonText(this@PersonalBlockLayout.context.getString(R.string.dialog_guide_next))
            } else {
                setButtonText(this@PersonalBlockLayout.context.getString(R.string.dialog_guide_ok))
            }
            // Dismissing this guide moves the chain on to the QR step.
            setDismissListener {
                showQRCodeGuide(qrCodeView)
            }
        }
        // Runs on the target view's message queue after 100 ms, once the current refresh has
        // returned.
        accountSecurityView.postDelayed({
            showGuideDialog(guideAccountSecurityDialog, this)
        }, 100)
    }

    /**
     * 显示引导对话框
     */
    private fun showGuideDialog(
        guideAccountSecurityDialog: GuideDialog,
        owner: PersonalBlockLayout
    ) {
        guideAccountSecurityDialog.show(
            (owner.context as FragmentActivity).supportFragmentManager,
            "GuideDialog"
        )
        // The account-security flag is set only when the dialog is actually shown, unlike the
        // general flag set earlier.
        GuideDialog.setShown(GuideDialog.GuideType.ACCOUNT_SECURITY, true)
    }

    private fun showQRCodeGuide(qrCodeView: View) {
        // If the QR tile is visible, its guide is shown and the remaining steps wait for its
        // dismissal. Otherwise the chain goes straight to the event-center or more step.
        if (qrCodeView.visibility == View.VISIBLE) {
            val guideQRCodeDialog = GuideDialog().apply {
                setTargetView(qrCodeView)
                direction = GuideDialog.ArrowDirection.TOP_START
                setCustomLayoutRes(R.layout.layout_guide_qrcode)
                val flEventCenterLocal = (findCachedView(R.id.flEventCenterLocal) as AutoFrameLayout?)
                val flEventCenter = (findCachedView(R.id.flEventCenter) as AutoFrameLayout?)
                // The button text follows the same rule as the first guide, minus the QR tile,
                // which is this step's own target.
                val flInfoMore = findCachedView(R.id.flInfoMore) as AutoFrameLayout?
                if (flEventCenterLocal?.visibility == View.VISIBLE || flEventCenter?.visibility == View.VISIBLE || flInfoMore?.visibility == View.VISIBLE) {
                    setButtonText(this@PersonalBlockLayout.context.getString(R.string.dialog_guide_next))
                } else {
                    setButtonText(this@PersonalBlockLayout.context.getString(R.string.dialog_guide_ok))
                }
                setDismissListener {
                    val flEventCenterLocalInner = (findCachedView(R.id.flEventCenterLocal) as AutoFrameLayout?)
                    val flEventCenterInner = (findCachedView(R.id.flEventCenter) as AutoFrameLayout?)
                    val flInfoMoreInner = findCachedView(R.id.flInfoMore) as AutoFrameLayout?
                    when {
                        // The priority is the local event center, then the immigrant event center,
                        // then the more tile; at most one further guide is shown.
                        flEventCenterLocalInner?.visibility == View.VISIBLE -> {
                            // The scroll runs when the tile sits beyond index 3 in its row and the
                            // row is scrolled less than one account-security tile width. Example:
                            // index 4, scrollX 0, width 300 scrolls to x 300.
                            if ((findCachedView(R.id.mAllFuncWrapperLocal) as AutoLinearLayout).indexOfChild(
                                    findCachedView(R.id.flEventCenterLocal) as AutoFrameLayout
                                ) > 3
                                && (findCachedView(R.id.mLocalHSv) as HorizontalScrollView).scrollX < (findCachedView(
                                    R.id.flAccountSecurityLocal
                                ) as AutoFrameLayout).measuredWidth
                            ) {
                                (findCachedView(R.id.mLocalHSv) as HorizontalScrollView).scrollTo(
                                    (findCachedView(R.id.flAccountSecurityLocal) as AutoFrameLayout).measuredWidth, 0
                                )
                            }
                            showGuide(
                                findCachedView(
                                    R.id.flEventCenterLocal
                                ) as AutoFrameLayout, R.layout.layout_guide_event_center
                            )
                        }

                        // Only this path gives the event-center tile focus before scrolling and
                        // showing its guide.
                        flEventCenterInner?.visibility == View.VISIBLE -> {
                            (findCachedView(R.id.flEventCenter) as AutoFrameLayout).requestFocus()
                            if ((findCachedView(R.id.mAllFuncWrapper) as AutoLinearLayout).indexOfChild(
                                    findCachedView(R.id.flEventCenter) as AutoFrameLayout
                                ) > 3
                                && (findCachedView(R.id.mHSv) as HorizontalScrollView).scrollX < (findCachedView(
                                    R.id.flAccountSecurity
                                ) as AutoFrameLayout).measuredWidth
                            ) {
                                (findCachedView(R.id.mHSv) as HorizontalScrollView).scrollTo(
                                    (findCachedView(R.id.flAccountSecurity) as AutoFrameLayout).measuredWidth, 0
                                )
                            }
                            showGuide(
                                findCachedView(
                                    R.id.flEventCenter
                                ) as AutoFrameLayout, R.layout.layout_guide_event_center
                            )
                        }

                        // The more tile exists only in the immigrant block, so it is null while
                        // only the local stub is inflated.
                        flInfoMoreInner?.visibility == View.VISIBLE -> {
                            showGuide(
                                findCachedView(R.id.flInfoMore) as AutoFrameLayout,
                                R.layout.layout_guide_personal_more
                            )
                        }
                    }
                }
            }
            // Unlike the first guide, this one is shown without a delay and sets no guide flag.
            guideQRCodeDialog.show((context as FragmentActivity).supportFragmentManager, "GuideDialog")
        } else {
            val flEventCenterLocal = (findCachedView(R.id.flEventCenterLocal) as AutoFrameLayout?)
            val flEventCenter = (findCachedView(R.id.flEventCenter) as AutoFrameLayout?)
            val flInfoMore = findCachedView(R.id.flInfoMore) as AutoFrameLayout?
            when {
                // The same choice as the dismissal chain above, used when the QR step is skipped.
                flEventCenterLocal?.visibility == View.VISIBLE -> {
                    if ((findCachedView(R.id.mAllFuncWrapperLocal) as AutoLinearLayout).indexOfChild(
                            findCachedView(R.id.flEventCenterLocal) as AutoFrameLayout
                        ) > 3
                        && (findCachedView(R.id.mLocalHSv) as HorizontalScrollView).scrollX < (findCachedView(
                            R.id.flAccountSecurityLocal
                        ) as AutoFrameLayout).measuredWidth
                    ) {
                        (findCachedView(R.id.mLocalHSv) as HorizontalScrollView).scrollTo(
                            (findCachedView(R.id.flAccountSecurityLocal) as AutoFrameLayout).measuredWidth, 0
                        )
                    }
                    showGuide(
                        findCachedView(R.id.flEventCenterLocal) as AutoFrameLayout,
                        R.layout.layout_guide_event_center
                    )
                }

                // The same scroll rule as the local row, applied to the immigrant row and its
                // account-security tile width.
                flEventCenter?.visibility == View.VISIBLE -> {
                    if ((findCachedView(R.id.mAllFuncWrapper) as AutoLinearLayout).indexOfChild(
                            findCachedView(
                                R.id.flEventCenter
                            ) as AutoFrameLayout
                        ) > 3
                        && (findCachedView(R.id.mHSv) as HorizontalScrollView).scrollX < (findCachedView(
                            R.id.flAccountSecurity
                        ) as AutoFrameLayout).measuredWidth
                    ) {
                        (findCachedView(R.id.mHSv) as HorizontalScrollView).scrollTo(
                            (findCachedView(R.id.flAccountSecurity) as AutoFrameLayout).measuredWidth, 0
                        )
                    }
                    showGuide(
                        findCachedView(R.id.flEventCenter) as AutoFrameLayout,
                        R.layout.layout_guide_event_center
                    )
                }

                // This is the last fallback; if no candidate tile is visible, the chain ends here
                // without a further guide.
                flInfoMore?.visibility == View.VISIBLE -> {
                    showGuide(
                        findCachedView(R.id.flInfoMore) as AutoFrameLayout,
                        R.layout.layout_guide_personal_more
                    )
                }
            }
        }
    }

    /**
     * The final step of the chain: the arrow is centered and no dismiss listener is set, so
     * nothing follows it.
     */
    private fun showGuide(view: View, @LayoutRes layoutResId: Int) {
        GuideDialog().apply {
            setTargetView(view)
            direction = GuideDialog.ArrowDirection.TOP_CENTER
            setCustomLayoutRes(layoutResId)
        }.show((context as FragmentActivity).supportFragmentManager, "GuideDialog")
    }
}
