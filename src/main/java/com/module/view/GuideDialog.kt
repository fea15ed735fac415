/*
 * Shows a full-screen guide dialog that copies a target view's current pixels into a snapshot
 * image at the same screen position, then places an inflated tip layout beside it according to an
 * arrow direction and a pixel offset. Callers configure it through the setters before show,
 * because onViewCreated reads targetView, customLayoutRes, text, buttonText, direction and offset
 * once, when the view is built. A process-wide flag in the companion records whether a guide is on
 * screen: show sets it, and dismissAllowingStateLoss or onCancel clears it. A per-GuideType
 * boolean in PrefsManager.cacheConfig records whether each guide has been shown. Tapping the
 * background or the tip button, or pressing any key on the animated arrow, dismisses the dialog
 * and calls the dismiss listener.
 */
package com.module.view

import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.common.utils.log.LogUtil
import com.module.R
import com.module.util.PrefsManager
import com.zhy.autolayout.AutoRelativeLayout
import com.zhy.autolayout.b.AutoLayoutConifg
import com.zhy.autolayout.utils.AutoUtils

class GuideDialog : DialogFragment() {

    companion object {
        /**
         * Kept in the companion, so it is shared by every GuideDialog instance in the process;
         * unlike the per-type flags it is held only in memory.
         */
        private var guideShowing: Boolean = false

        fun isGuideShowing(): Boolean {
            return guideShowing
        }

        fun setGuideShowing(showing: Boolean) {
            guideShowing = showing
        }

        /**
         * Reads the stored flag for this type, falling back to false when nothing has been written
         * under its key.
         */
        fun isGuideShown(guideType: GuideType): Boolean {
            return PrefsManager.cacheConfig.get(
                guideType.toString(),
                false
            )
        }

        /**
         * Writes under the same key that isGuideShown reads, so the value stored here is what
         * isGuideShown and its aliases later return for that type.
         */
        fun setGuideShown(guideType: GuideType, shown: Boolean) {
            PrefsManager.cacheConfig.put(
                guideType.toString(),
                shown
            )
        }

        // the same two flags under the names callers use
        fun isShowing(): Boolean = guideShowing
        fun isShowing(guideType: GuideType): Boolean = guideShowing
        fun isAnyGuideShowing(): Boolean = guideShowing
        fun isAnyShowing(): Boolean = guideShowing
        fun setShowing(showing: Boolean) = setGuideShowing(showing)
        fun isShown(guideType: GuideType): Boolean = isGuideShown(guideType)
        fun hasShown(guideType: GuideType): Boolean = isGuideShown(guideType)
        fun setShown(guideType: GuideType, shown: Boolean) = setGuideShown(guideType, shown)
        /**
         * The default of true lets markShown(type) alone record a guide as seen.
         */
        fun markShown(guideType: GuideType, shown: Boolean = true) = setGuideShown(guideType, shown)
        /**
         * Despite the "shown" names, these parameterless overloads read and write the in-memory
         * showing flag, not the stored per-type state.
         */
        fun isShown(): Boolean = guideShowing
        fun setShown(showing: Boolean) = setGuideShowing(showing)
        fun isGuideShown(): Boolean = guideShowing
        fun setGuideShown(showing: Boolean) = setGuideShowing(showing)
    }

    private var rootView: View? = null
    /**
     * When null, positionTargetView returns early and targetLocation stays at 0,0, which the TOP
     * and LEFT placements then use.
     */
    private var targetView: View? = null
    /**
     * Set only in initCustomView from customLayoutRes; while the id is 0 it stays null and no tip
     * is added.
     */
    private var customView: View? = null
    private var customLayoutRes = 0
    private var dismissListener: (() -> Unit)? = null
    /**
     * Kept so that onDestroyView can cancel the endlessly repeating animation on the tip's arrow.
     */
    private var arrowAnimator: ObjectAnimator? = null
    private val tag = GuideDialog::class.java.simpleName
    /**
     * The setter gets a different JVM name so that it does not clash with the explicit
     * setDirection method below, which would have the same signature.
     */
    var direction = ArrowDirection.BOTTOM_START
        @JvmName("assignDirection") set
    /**
     * getLocationOnScreen fills this with the target's x and then y in screen pixels; the
     * placements treat it as the snapshot's top-left corner.
     */
    private val targetLocation = intArrayOf(0, 0)
    /**
     * Pixel shift set by the caller, with index 0 as x and index 1 as y, added to the margins
     * chosen in layoutCustomView.
     */
    private val offset = intArrayOf(0, 0)
    private var text = ""
    private var buttonText = ""
    /**
     * Resolves each image source in the HTML tip text to a mipmap drawable of that name.
     */
    private val imageGetter = Html.ImageGetter { source ->
        loadMipmapDrawable(source)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is created, for the no-title style and theme to
        // take effect.
        setStyle(STYLE_NO_TITLE, R.style.InputPasswordDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.dialog_guide_base, container, false)
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Stretches the window over the whole screen on every resume, once the window exists, so
        // that the snapshot can be placed by screen coordinates.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Positioning runs once per view creation, so setters called after this point have no
        // effect until the view is rebuilt.
        updateViews()
    }

    override fun onDestroyView() {
        arrowAnimator?.cancel()
        arrowAnimator = null
        super.onDestroyView()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        dismissListener?.invoke()
        guideShowing = false
    }

    private fun updateViews() {
        // Order matters, because the tip placements read targetLocation, which positionTargetView
        // fills first.
        positionTargetView()
        layoutCustomView()
    }

    private fun positionTargetView() {
        val view = targetView ?: return
        view.getLocationOnScreen(targetLocation)
        // Enabling the drawing cache on the target makes drawingCache return a bitmap of its
        // current rendering, which is then shown in mImgTarget.
        targetView?.isDrawingCacheEnabled = true
        val bitmap = view.drawingCache
        requireView().findViewById<ImageView>(R.id.mImgTarget).setImageBitmap(bitmap)
        // The snapshot takes the target's size and sits at its screen position; for example, a
        // 200x80 view at (100, 500) becomes a 200x80 image with leftMargin 100 and topMargin 500.
        val layoutParams = RelativeLayout.LayoutParams(view.width, view.height)
        layoutParams.leftMargin = targetLocation[0]
        layoutParams.topMargin = targetLocation[1]
        requireView().findViewById<ImageView>(R.id.mImgTarget).layoutParams = layoutParams
        LogUtil.debug(
            tag,
            "width: ${layoutParams.width}, height: ${layoutParams.height}, left: ${layoutParams.leftMargin}, top: ${layoutParams.topMargin}"
        )
    }

    private fun layoutCustomView() {
        initCustomView()
        val view = customView ?: return
        requireView().findViewById<AutoRelativeLayout>(R.id.mLayoutRoot).addView(view)
        // The tip is measured at most half this screen width, with unbounded height; on a
        // 1080-pixel screen it is capped at 540 pixels wide, and the measured size feeds the TOP
        // and LEFT margins below.
        val width = AutoLayoutConifg.getInstance().screenWidth
        val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST)
        // Fixme: avoid hard code 2
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width / 2, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // Each branch places the tip relative to the snapshot, leaving a gap of
        // AutoUtils.getPercentHeightSize(43) pixels between them.
        when (direction) {
            ArrowDirection.TOP_START -> {
                layoutParams.let {
                    // Places the tip's bottom that gap above the target's top; with target top
                    // 500, tip height 120 and a gap of 40, topMargin is 500 - 120 - 40 = 340
                    // before offset y is added.
                    it.topMargin = targetLocation[1] - view.measuredHeight - AutoUtils.getPercentHeightSize(43) + offset[1]
                    it.leftMargin = offset[0]
                    // The left edge matches the snapshot, then shifts by offset x.
                    it.addRule(RelativeLayout.ALIGN_LEFT, requireView().findViewById<ImageView>(R.id.mImgTarget).id)
                }
            }
            ArrowDirection.TOP_END -> {
                layoutParams.let {
                    it.topMargin = targetLocation[1] - view.measuredHeight - AutoUtils.getPercentHeightSize(43) + offset[1]
                    it.rightMargin = offset[0]
                    // The right edge matches the snapshot.
                    it.addRule(RelativeLayout.ALIGN_RIGHT, requireView().findViewById<ImageView>(R.id.mImgTarget).id)
                }
            }
            ArrowDirection.RIGHT -> {
                layoutParams.let {
                    it.addRule(RelativeLayout.LEFT_OF, requireView().findViewById<ImageView>(R.id.mImgTarget).id)
                    it.leftMargin = AutoUtils.getPercentHeightSize(43) + offset[1]
                }
            }
            ArrowDirection.LEFT -> {
                // Unlike the other cases, this uses absolute margins from targetLocation: the
                // tip's top is raised by the gap, and its right edge sits the gap left of the
                // target's left edge before the offset is added.
                layoutParams.topMargin = targetLocation[1] - AutoUtils.getPercentHeightSize(43)
                layoutParams.leftMargin =
                    targetLocation[0] - view.measuredWidth - AutoUtils.getPercentHeightSize(43) + offset[1]
            }
            ArrowDirection.BOTTOM_START -> {
                layoutParams.let {
                    // The tip starts under the snapshot.
                    it.addRule(RelativeLayout.BELOW, R.id.mImgTarget)
                    // 使自定义布局与背景图对齐
                    it.addRule(RelativeLayout.ALIGN_LEFT, requireView().findViewById<ImageView>(R.id.mImgTarget).id)
                    // Because of the BELOW rule, this margin is measured from the snapshot's
                    // bottom edge.
                    it.topMargin = AutoUtils.getPercentHeightSize(43) + offset[1]
                    it.leftMargin = offset[0]
                }
            }
            ArrowDirection.BOTTOM_END -> {
                layoutParams.let {
                    it.addRule(RelativeLayout.BELOW, R.id.mImgTarget)
                    // 使自定义布局与背景图对齐
                    it.addRule(RelativeLayout.ALIGN_RIGHT, requireView().findViewById<ImageView>(R.id.mImgTarget).id)
                    it.topMargin = AutoUtils.getPercentHeightSize(43) + offset[1]
                    // With ALIGN_RIGHT, the right margin pulls the tip's right edge inward from
                    // the snapshot's right edge by offset x.
                    it.rightMargin = offset[0]
                }
            }
        }
        // Assigning the params after addView makes the next layout pass apply these rules; the
        // manual measure above only supplies sizes for the margin arithmetic.
        view.layoutParams = layoutParams
        LogUtil.debug(
            tag,
            "addCustomView width: ${view.measuredWidth}, height: ${view.measuredHeight}"
        )
    }

    private fun initCustomView() {
        // A positive layout id is inflated fresh on every call, with no parent, so the layout's
        // root params are dropped until layoutCustomView sets its own.
        if (customLayoutRes > 0) {
            customView =
                View.inflate(context, customLayoutRes, null)
        }
        val view = customView ?: return
        // Parts of the custom layout are found by view tag, not by id; a layout opts in by tagging
        // a Button mButton, a TextView mTextContent and an ImageView mThumbnailArrow, and any that
        // are missing are skipped.
        val button = view.findViewWithTag<Button>("mButton")
        val textView = view.findViewWithTag<TextView>("mTextContent")
        // Empty strings keep whatever text the layout itself declares.
        if (buttonText.isNotEmpty() && button != null) button.text = buttonText
        if (text.isNotEmpty() && textView != null) textView.text = text
        // A click anywhere on the background ends the guide in the same way as the button.
        requireView().findViewById<AutoRelativeLayout>(R.id.mLayoutRoot).setOnClickListener {
            dismissAllowingStateLoss()
            dismissListener?.invoke()
        }
        button?.setOnClickListener {
            dismissAllowingStateLoss()
            dismissListener?.invoke()
        }
        textView?.let {
            // Runs after the text is assigned, so both caller text and text declared in the layout
            // are parsed as HTML, with images loaded through imageGetter.
            it.text = Html.fromHtml(it.text.toString(), imageGetter, null)
        }
        // Only layouts that tag an arrow image get the animation and its key listener.
        val thumbnailArrow = view.findViewWithTag<ImageView>("mThumbnailArrow") ?: return
        startArrowAnimation(thumbnailArrow)
    }

    private fun startArrowAnimation(imageView: ImageView) {
        // Moves the arrow sideways by AutoUtils.getPercentHeightSize(70) pixels each second and restarts forever.
        // The key listener below or onDestroyView cancels it.
        val animator =
            ObjectAnimator.ofFloat(imageView, "translationX", 0f, AutoUtils.getPercentHeightSize(70).toFloat())
        animator.let {
            it.duration = 1000L
            it.interpolator = LinearInterpolator()
            it.repeatCount = ObjectAnimator.INFINITE
            it.repeatMode = ObjectAnimator.RESTART
            it.start()
        }
        arrowAnimator = animator
        // Any key-down that reaches the arrow ends the guide; key-ups are left unhandled.
        imageView.setOnKeyListener { _, _, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                animator.cancel()
                dismissAllowingStateLoss()
                dismissListener?.invoke()
                true
            } else {
                false
            }
        }
    }

    private fun loadMipmapDrawable(source: String): Drawable {
        val resources = requireContext().resources
        // Looks up a mipmap by resource name in this app's package, then bounds every image to the
        // same 64 by 36 percent-scaled box whatever its own size.
        val resId = resources.getIdentifier(source, "mipmap", context?.packageName)
        val drawable = requireContext().resources.getDrawable(resId)
        drawable.setBounds(0, 0, AutoUtils.getPercentWidthSize(64), AutoUtils.getPercentHeightSize(36))
        return drawable
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        // The flag is set as soon as the show is scheduled, before the fragment transaction has
        // run.
        guideShowing = true
    }

    override fun dismissAllowingStateLoss() {
        // Every dismissal path inside the dialog calls this override, so the flag is cleared here;
        // cancels are handled in onCancel.
        super.dismissAllowingStateLoss()
        guideShowing = false
    }

    fun setTargetView(targetView: View) {
        this.targetView = targetView
    }

    fun setDirection(direction: ArrowDirection) {
        this.direction = direction
    }

    fun setCustomLayoutRes(customLayoutRes: Int) {
        this.customLayoutRes = customLayoutRes
    }

    fun setText(text: String) {
        this.text = text
    }

    fun setButtonText(buttonText: String) {
        this.buttonText = buttonText
    }

    /**
     * A positive y moves the tip down in the TOP and BOTTOM placements, because it is added to
     * topMargin.
     */
    fun setOffset(offsetX: Int, offsetY: Int) {
        offset[0] = offsetX
        offset[1] = offsetY
    }

    /**
     * Only one listener is held, and a later call replaces it; it runs from the click and key
     * paths and from onCancel.
     */
    fun setDismissListener(listener: () -> Unit) {
        this.dismissListener = listener
    }

    enum class ArrowDirection {
        LEFT, RIGHT, TOP_END, TOP_START, BOTTOM_END, BOTTOM_START;

        /** The placements under the names callers give them. */
        companion object {
            /**
             * The aliases refer to existing constants, so they compare equal to them in when
             * branches; note that TOP_CENTER maps to TOP_END.
             */
            val TOP = TOP_START
            val UP = TOP_START
            val TOP_CENTER = TOP_END
            val BOTTOM = BOTTOM_START
            val DOWN = BOTTOM_START
            val BELOW = BOTTOM_START
            val NONE = BOTTOM_START
            val VOD_SUBTITLE = BOTTOM_START
        }
    }

    // The constant's name is used as the preference key for the guide's shown state
    enum class GuideType {
        ACCOUNT_SECURITY,
        BACK,
        BACK_INFOBAR_MENU,
        CHILD_LOCK,
        DOWNLOAD,
        EPG,
        EPG_DONE,
        FIRST,
        MENU,
        NEW_FUNCTION,
        NEXT,
        PERSONAL,
        PIP,
        PLAYER_OPTIONS,
        PLAY_SETTING,
        SUBSCRIBE,
        SUBTITLE,
        THUMBNAIL,
        VOD_SUBTITLE,
    }
}
