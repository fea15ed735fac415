/*
 * Hosts a TV-style action row for a detail screen (fullscreen, subtitle, favorite, download,
 * subscribe) whose layout is inflated off the UI thread, so every public setter caches its value
 * and touches views only once the inflated flag is set. When inflation finishes, the cached asset
 * and button states are replayed. Clicks are forwarded to a single listener as integer codes. The
 * panel also chains first-run guide dialogs (subscribe, then subtitle, then download), using
 * static GuideDialog flags so that only one guide is pending at a time and each is marked shown
 * once.
 */
package com.prinolix.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.common.utils.config.CommonUtils
import com.module.view.GuideDialog
import com.rentarex.result.AssetData
import com.rentarex.rx.isListEmpty
import com.prinolix.R
import com.zhy.autolayout.AutoLinearLayout
import com.zhy.autolayout.utils.AutoUtils

/**
 * Async-inflated menu panel for vod detail screen.
 * Contains fullscreen, favorite, subscribe, download and subtitle buttons.
 */
class VodDetailMenuPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AutoLinearLayout(context, attrs, defStyleAttr) {

    /**
     * Gates all view lookups: false until the async inflation callback has moved the children into
     * this panel, so findViewById on the layout ids before that would find nothing.
     */
    private var inflated = false

    // Cached state
    private var assetData: AssetData? = null
    /**
     * Taken from bindAsset; when true, both the subscribe and download buttons are kept hidden.
     */
    private var subscribeHidden = false
    /**
     * Passed in by bindAsset but overwritten by setUpdateInfo for any type other than "0".
     */
    private var contentTypeFlag = false
    /**
     * Null means download availability is not known yet; the subscribe guide waits on it while
     * downloads are enabled.
     */
    private var showDownload: Boolean? = null
    /**
     * Explicit favorite and subscribe overrides are replayed after bindAsset, so they win over the
     * asset's own flags.
     */
    private var favoriteState: Boolean? = null
    private var subscribeState: Boolean? = null
    private var downloadSelectState: Boolean? = null

    // Callback
    private var childClickListener: ((View, Int) -> Unit)? = null

    // For guides - Fragment manager from parent activity
    private var fragmentManager: FragmentManager? = null

    /**
     * Compared only against "0" and "1" by the update logic below.
     */
    private var type: String = ""

    init {
        // Layout previews inflate synchronously, because the async inflater and the activity cast
        // below are only used at runtime.
        if (isInEditMode) {
            LayoutInflater.from(context).inflate(R.layout.layout_vod_detail_menu_panel, this, true)
            inflated = true
        } else {
            // Requires the panel to be created with an AppCompatActivity context; any other
            // context fails this cast.
            fragmentManager = (context as AppCompatActivity).supportFragmentManager
            // AsyncLayoutInflater inflates on a background thread without attaching to this parent
            // and delivers the result on the UI thread.
            AsyncLayoutInflater(context).inflate(R.layout.layout_vod_detail_menu_panel, this) { view, layoutRes, parent ->
                onLayoutInflated(view, layoutRes, parent)
            }
        }
    }

    /**
     * Runs on the UI thread once inflation completes, and replays everything that was set while
     * the views did not exist.
     */
    private fun onLayoutInflated(view: View, layoutRes: Int, parent: ViewGroup?) {
        val child = view as ViewGroup
        // The range bound is read once, so the loop runs once per original child; each pass takes
        // index 0 because removing it shifts the rest forward, which keeps the layout order.
        for (i in 0 until child.childCount) {
            val v = child.getChildAt(0)
            child.removeViewAt(0)
            addView(v)
        }
        // The flag must be set before the replays below, since every setter skips view work while
        // it is false.
        inflated = true
        setupClickListeners()

        // Apply cached state
        assetData?.let { bindAsset(it, type, subscribeHidden, contentTypeFlag) }
        // These run after bindAsset, so an explicit setFavoriteState(false) replaces the label
        // that hasFavorite "1" would give.
        downloadSelectState?.let { setDownloadSelectState(it) }
        favoriteState?.let { setFavoriteState(it) }
        subscribeState?.let { setSubscribeState(it) }
    }

    private fun setupClickListeners() {
        // Applies any download visibility that was cached before inflation, using the
        // subscribeHidden value cached at that time.
        setShowDownload(showDownload)

        findViewById<android.widget.LinearLayout>(R.id.mLayoutFullscreen).setOnClickListener { onFullscreenClick(it) }
        findViewById<android.widget.LinearLayout>(R.id.mLayoutFullscreen).setOnFocusChangeListener { v, hasFocus -> onFullscreenFocusChange(v, hasFocus) }
        findViewById<android.widget.LinearLayout>(R.id.mLayoutFavorite).setOnClickListener { onFavoriteClick(it) }
        findViewById<android.widget.LinearLayout>(R.id.mLayoutDownload).setOnClickListener { onDownloadClick(it) }
        findViewById<android.widget.LinearLayout>(R.id.mLayoutSubscribe).setOnClickListener { onSubscribeClick(it) }
        findViewById<android.widget.LinearLayout>(R.id.mLayoutSubtitle).setOnClickListener { onSubtitleClick(it) }
    }

    private fun onFullscreenClick(v: View) {
        // Click codes are 1 fullscreen, 2 subtitle, 3 favorite, 4 download and 5 subscribe.
        childClickListener?.invoke(v, 1)
    }

    private fun onFullscreenFocusChange(v: View, hasFocus: Boolean) {
        // Mirrors focus onto the label so its selected-state styling follows the focused button.
        findViewById<android.widget.TextView>(R.id.mTvFullScreen).isSelected = hasFocus
    }

    private fun onFavoriteClick(v: View) {
        childClickListener?.invoke(v, 3)
    }

    private fun onDownloadClick(v: View) {
        childClickListener?.invoke(v, 4)
    }

    private fun onSubscribeClick(v: View) {
        childClickListener?.invoke(v, 5)
    }

    private fun onSubtitleClick(v: View) {
        childClickListener?.invoke(v, 2)
    }

    /**
     * Public API
     */
    fun setShowDownload(showDownload: Boolean?) {
        this.showDownload = showDownload
        // A null argument only clears the cache and leaves the current visibility and guides
        // unchanged.
        if (inflated && showDownload != null) {
            // Visible only when all three hold: for example true, downloads enabled and not hidden
            // gives VISIBLE, while hidden subscribe gives GONE even with showDownload true.
            findViewById<android.widget.LinearLayout>(R.id.mLayoutDownload).visibility =
                if (showDownload && CommonUtils.getInstance().isDownloadEnabled()
                    && !subscribeHidden) View.VISIBLE else View.GONE
            // Restarts the guide chain from the subscribe guide when that button is showing,
            // otherwise tries the download guide directly.
            if (findViewById<android.widget.LinearLayout>(R.id.mLayoutSubscribe).visibility == View.VISIBLE) {
                showSubscribeGuide()
            } else {
                showDownloadGuide(findViewById(R.id.mLayoutDownload))
            }
        }
    }

    fun bindAsset(assetData: AssetData, type: String, subscribeHidden: Boolean, contentTypeFlag: Boolean) {
        this.assetData = assetData
        this.type = type
        this.subscribeHidden = subscribeHidden
        this.contentTypeFlag = contentTypeFlag

        // Before inflation the arguments are only stored, and onLayoutInflated calls this method
        // again with them.
        if (inflated) {
            // Runs before updateProgramSubscribe because it recomputes contentTypeFlag, which that
            // method checks.
            setUpdateInfo(assetData)
            updateProgramSubscribe(assetData)
            showSubtitleGuide(findViewById(R.id.mLayoutSubtitle))
            updateFavoriteButton()
            setShowDownload(showDownload)
            updateSubscribeButton()
        }
    }

    private fun setUpdateInfo(assetData: AssetData) {
        when (type) {
            "0" -> {
                // For example updateCount 10 and volumnCount 20 shows subscribe; equal counts hide
                // it.
                if (assetData.updateCount != assetData.volumnCount && !subscribeHidden) {
                    findViewById<android.widget.LinearLayout>(R.id.mLayoutSubscribe).visibility = View.VISIBLE
                    showSubscribeGuide()
                } else {
                    findViewById<android.widget.LinearLayout>(R.id.mLayoutSubscribe).visibility = View.GONE
                }
            }
            else -> {
                // The else branch only ever shows the button and never hides it, so a button left
                // visible by an earlier binding stays visible.
                contentTypeFlag = assetData.contentType == "1"
                if (type == "1" && contentTypeFlag && !subscribeHidden) {
                    findViewById<android.widget.LinearLayout>(R.id.mLayoutSubscribe).visibility = View.VISIBLE
                    showSubscribeGuide()
                }
            }
        }
    }

    private fun updateProgramSubscribe(assetData: AssetData) {
        // Applies only to type "1" when the content type is not "1"; the other type "1" case is
        // handled in setUpdateInfo.
        if (type != "1" || contentTypeFlag) return
        if (!isListEmpty(assetData.simpleProgramList)) {
            val first = assetData.simpleProgramList!![0]
            // Shows subscribe when the first program has a trailer ("1") but no main feature
            // ("0"); an empty or null list leaves visibility unchanged.
            if (first.hasPositive == "0" && first.hasTrailer == "1" && !subscribeHidden) {
                findViewById<android.widget.LinearLayout>(R.id.mLayoutSubscribe).visibility = View.VISIBLE
                showSubscribeGuide()
            }
        }
    }

    private fun updateFavoriteButton() {
        // The favorite button is always shown; only its label and icon depend on hasFavorite, and
        // a null asset gives the unfavorited look.
        findViewById<android.widget.LinearLayout>(R.id.mLayoutFavorite).visibility = View.VISIBLE
        if (assetData?.hasFavorite == "1") {
            findViewById<android.widget.TextView>(R.id.mTextFavorite).text = context.getString(R.string.remove_from_favorite)
            findViewById<android.widget.ImageView>(R.id.mImgFavorite).setImageResource(R.mipmap.icon_detail_favorited)
        } else {
            findViewById<android.widget.TextView>(R.id.mTextFavorite).text = context.getString(R.string.detail_collect)
            findViewById<android.widget.ImageView>(R.id.mImgFavorite).setImageResource(R.mipmap.icon_detail_favorite)
        }
    }

    private fun updateSubscribeButton() {
        // Hidden subscription overrides any visibility that setUpdateInfo or
        // updateProgramSubscribe set earlier in bindAsset.
        if (subscribeHidden) {
            findViewById<android.widget.LinearLayout>(R.id.mLayoutSubscribe).visibility = View.GONE
            return
        }
        if (assetData?.hasSubscribe == "1") {
            findViewById<android.widget.TextView>(R.id.mTextSubscribe).text = context.getString(R.string.rm_subscription)
            findViewById<android.widget.ImageView>(R.id.mImgSubscribe).setImageResource(R.mipmap.icon_detail_subscribed)
        } else {
            findViewById<android.widget.TextView>(R.id.mTextSubscribe).text = context.getString(R.string.subscription)
            findViewById<android.widget.ImageView>(R.id.mImgSubscribe).setImageResource(R.mipmap.icon_detail_subscribe)
        }
    }

    fun setChildClickListener(childClickListener: (View, Int) -> Unit) {
        this.childClickListener = childClickListener
    }

    /**
     * Drives the download button's selected drawable state; cached and replayed like the other
     * setters.
     */
    fun setDownloadSelectState(selected: Boolean) {
        this.downloadSelectState = selected
        if (inflated) {
            findViewById<android.widget.LinearLayout>(R.id.mLayoutDownload).isSelected = selected
        }
    }

    fun setFavoriteState(hasFavorite: Boolean) {
        this.favoriteState = hasFavorite
        if (inflated) {
            if (hasFavorite) {
                findViewById<android.widget.TextView>(R.id.mTextFavorite).text = context.getString(R.string.remove_from_favorite)
                findViewById<android.widget.ImageView>(R.id.mImgFavorite).setImageResource(R.mipmap.icon_detail_favorited)
            } else {
                findViewById<android.widget.TextView>(R.id.mTextFavorite).text = context.getString(R.string.detail_collect)
                findViewById<android.widget.ImageView>(R.id.mImgFavorite).setImageResource(R.mipmap.icon_detail_favorite)
            }
        }
    }

    fun setSubscribeState(hasSubscribe: Boolean) {
        this.subscribeState = hasSubscribe
        if (inflated) {
            if (hasSubscribe) {
                findViewById<android.widget.TextView>(R.id.mTextSubscribe).text = context.getString(R.string.rm_subscription)
                findViewById<android.widget.ImageView>(R.id.mImgSubscribe).setImageResource(R.mipmap.icon_detail_subscribed)
            } else {
                findViewById<android.widget.TextView>(R.id.mTextSubscribe).text = context.getString(R.string.subscription)
                findViewById<android.widget.ImageView>(R.id.mImgSubscribe).setImageResource(R.mipmap.icon_detail_subscribe)
            }
        }
    }

    /**
     * Does nothing before inflation, so an early focus request is dropped rather than queued.
     */
    fun requestFullscreenFocus(direction: Int) {
        if (inflated) {
            findViewById<android.widget.LinearLayout>(R.id.mLayoutFullscreen).requestFocus(direction)
        }
    }

    /**
     * Only fullscreen, subtitle and favorite count; focus on download or subscribe returns false.
     */
    fun hasPanelFocus(): Boolean {
        return if (inflated) {
            findViewById<android.widget.LinearLayout>(R.id.mLayoutFullscreen).hasFocus()
                    || findViewById<android.widget.LinearLayout>(R.id.mLayoutSubtitle).hasFocus()
                    || findViewById<android.widget.LinearLayout>(R.id.mLayoutFavorite).hasFocus()
        } else false
    }

    /**
     * Show guide for subscribe button
     */
    private fun showSubscribeGuide() {
        // Any guide already pending or visible blocks this one; the shared flag is set before the
        // delayed show, so calls in the 100 ms gap also return.
        if (GuideDialog.isGuideShowing()) return
        // Defers the chain until download visibility is known; a later setShowDownload call
        // restarts it.
        if (showDownload == null && CommonUtils.getInstance().isDownloadEnabled()) return

        if (!GuideDialog.isGuideShown(GuideDialog.GuideType.SUBSCRIBE)) {
            GuideDialog.setGuideShowing(true)
            val dialog = GuideDialog().apply {
                setTargetView(findViewById(R.id.mLayoutSubscribe))
                setDirection(GuideDialog.ArrowDirection.TOP)
                setCustomLayoutRes(R.layout.layout_guide_subscribe)
                setOffset(AutoUtils.getPercentWidthSize(-20), 0)
                // Shows a "next" button only when the subtitle guide still follows.
                if (!GuideDialog.isGuideShown(GuideDialog.GuideType.SUBTITLE)) {
                    setButtonText(this@VodDetailMenuPanel.context.getString(R.string.dialog_guide_next))
                }
                // Dismissal continues the chain to the subtitle guide, which in turn leads to the
                // download guide.
                setDismissListener { showSubtitleGuide(findViewById(R.id.mLayoutSubtitle)) }
            }
            findViewById<android.widget.ImageView>(R.id.mImgSubscribe).postDelayed({
                showSubscribeGuideDialog(dialog)
            }, 100)
        } else {
            showSubtitleGuide(findViewById(R.id.mLayoutSubtitle))
        }
    }

    private fun showSubscribeGuideDialog(dialog: GuideDialog) {
        val fm = fragmentManager
        // On failure the showing flag is cleared so later guides are not blocked forever; the
        // guide is marked shown only after a successful show.
        if (!isActivityFinishing() && fm != null) {
            dialog.show(fm, "GuideDialog")
            GuideDialog.setGuideShown(GuideDialog.GuideType.SUBSCRIBE, true)
        } else {
            GuideDialog.setGuideShowing(false)
        }
    }

    /**
     * Show guide for subtitle button
     */
    private fun showSubtitleGuide(targetView: View) {
        if (GuideDialog.isGuideShowing()) return
        val isDownloadEnabled = CommonUtils.getInstance().isDownloadEnabled()

        // Already-seen subtitle guide falls through to download when downloads are enabled,
        // otherwise the chain ends here.
        if (GuideDialog.isGuideShown(GuideDialog.GuideType.SUBTITLE)) {
            if (isDownloadEnabled) {
                showDownloadGuide(findViewById(R.id.mLayoutDownload))
            }
        } else {
            GuideDialog.setGuideShowing(true)
            val dialog = GuideDialog().apply {
                setTargetView(targetView)
                setDirection(GuideDialog.ArrowDirection.TOP)
                setOffset(AutoUtils.getPercentWidthSize(-30), AutoUtils.getPercentHeightSize(-30))
                setCustomLayoutRes(R.layout.layout_guide_vod_detail_subtitle)
                // Without downloads this is the last guide, so its button reads as a final OK.
                if (!isDownloadEnabled) {
                    setButtonText(this@VodDetailMenuPanel.context.getString(R.string.dialog_guide_ok))
                }
                setDismissListener {
                    if (isDownloadEnabled) {
                        // After the subscribe guide has been marked shown, showSubscribeGuide
                        // routes back to showSubtitleGuide, which then proceeds to download.
                        if (findViewById<android.widget.LinearLayout>(R.id.mLayoutSubscribe).visibility == View.VISIBLE) {
                            showSubscribeGuide()
                        } else {
                            showDownloadGuide(findViewById(R.id.mLayoutDownload))
                        }
                    }
                }
            }
            targetView.postDelayed({
                showSubtitleGuideDialog(dialog)
            }, 100)
        }
    }

    private fun showSubtitleGuideDialog(dialog: GuideDialog) {
        val fm = fragmentManager
        if (!isActivityFinishing() && fm != null) {
            dialog.show(fm, "GuideDialog")
            GuideDialog.setGuideShown(GuideDialog.GuideType.SUBTITLE, true)
        } else {
            GuideDialog.setGuideShowing(false)
        }
    }

    /**
     * Show guide for download button
     */
    private fun showDownloadGuide(targetView: View) {
        // Requires no pending guide, a visible download button and a download guide not yet seen;
        // otherwise nothing happens.
        if (!GuideDialog.isGuideShowing()
            && findViewById<android.widget.LinearLayout>(R.id.mLayoutDownload).visibility == View.VISIBLE
            && !GuideDialog.isGuideShown(GuideDialog.GuideType.DOWNLOAD)
        ) {
            GuideDialog.setGuideShowing(true)
            GuideDialog().apply {
                setTargetView(targetView)
                setDirection(GuideDialog.ArrowDirection.TOP)
                setOffset(AutoUtils.getPercentWidthSize(-50), AutoUtils.getPercentHeightSize(-30))
                setCustomLayoutRes(R.layout.layout_guide_vod_detail_download)
            }.also { dialog ->
                targetView.postDelayed({
                    showDownloadGuideDialog(dialog)
                }, 100)
            }
        }
    }

    private fun showDownloadGuideDialog(dialog: GuideDialog) {
        // Looks the manager up from the context instead of the cached one, so this path needs a
        // FragmentActivity context.
        val fm = (context as FragmentActivity).supportFragmentManager
        if (!isActivityFinishing()) {
            dialog.show(fm, "GuideDialog")
            GuideDialog.setGuideShown(GuideDialog.GuideType.DOWNLOAD, true)
        } else {
            GuideDialog.setGuideShowing(false)
        }
    }

    /**
     * Check if the parent Activity is finishing.
     * @return true if Activity is null or finishing, false otherwise
     */
    private fun isActivityFinishing(): Boolean {
        // A context that unwraps to no Activity counts as finishing, so guides are skipped in that
        // case.
        val activity = findActivity(context)
        return activity == null || activity.isFinishing
    }

    /**
     * Safely find the underlying Activity from a Context.
     * Handles ContextWrapper (ContextThemeWrapper, etc.) and returns null if not found.
     */
    private fun findActivity(context: Context?): Activity? {
        if (context == null) return null
        if (context is Activity) return context
        // Unwraps layers recursively, for example a ContextThemeWrapper around an Activity returns
        // that Activity; a plain application context ends in null.
        if (context is ContextWrapper) return findActivity(context.baseContext)
        return null
    }

    companion object
}
