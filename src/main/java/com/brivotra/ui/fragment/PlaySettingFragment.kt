/*
 * A TV-style settings screen where the user picks the playback aspect ratio, subtitle language,
 * subtitle size and subtitle color, each stored in PrefsManager preferences under its own key.
 * initViews attaches every option row to onClick, then reads the stored values to show the check
 * icon of the current choice in each group. A click writes the new value and swaps the visible
 * icon, and the subtitle writes also clear parts of SubtitleCache. Focus hooks decide when back
 * presses are handled here, and a guide dialog points at the subtitle block once, shown 100 ms
 * later.
 */
package com.brivotra.ui.fragment

import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.common.utils.config.CommonUtils
import com.brivotra.R
import com.brivotra.contract.content.SettingsContract.SettingsPresenter
import com.brivotra.contract.content.SettingsContract.SettingsView
import com.brivotra.presenter.FragmentPresenter
import com.module.bean.SubtitleCache
import com.module.util.PrefsManager
import com.module.view.GuideDialog
import com.zhy.autolayout.AutoFrameLayout
import com.zhy.autolayout.AutoLinearLayout
import com.zhy.autolayout.utils.AutoUtils

/**
 * The fragment is its own click listener and SettingsView, and it hands itself twice to
 * FragmentPresenter.
 */
class PlaySettingFragment : BaseFragment<SettingsPresenter>(), View.OnClickListener, SettingsView {

    override fun createPresenter(): SettingsPresenter = FragmentPresenter(this, this)
    override fun getLayoutId(): Int = R.layout.fragment_playsetting

    override fun initViews() {
        view!!.findViewById<AutoFrameLayout>(R.id.playback_setting_full_screen).setOnClickListener(this)
        view!!.findViewById<AutoFrameLayout>(R.id.playback_setting_normal).setOnClickListener(this)
        view!!.findViewById<AutoFrameLayout>(R.id.playback_setting_16_9).setOnClickListener(this)
        view!!.findViewById<AutoFrameLayout>(R.id.playback_setting_4_3).setOnClickListener(this)
        view!!.findViewById<AutoFrameLayout>(R.id.playback_setting_subtitle_portugues).setOnClickListener(this)
        view!!.findViewById<AutoFrameLayout>(R.id.playback_setting_subtitle_western).setOnClickListener(this)
        view!!.findViewById<AutoFrameLayout>(R.id.playback_setting_subtitle_english).setOnClickListener(this)
        // 字幕大小点击监听
        view!!.findViewById<AutoFrameLayout>(R.id.flSubtitleSizeNormal).setOnClickListener(this)
        view!!.findViewById<AutoFrameLayout>(R.id.flSubtitleSizeBig).setOnClickListener(this)
        view!!.findViewById<AutoFrameLayout>(R.id.flSubtitleSizeSmall).setOnClickListener(this)
        // 字幕颜色点击监听
        view!!.findViewById<AutoFrameLayout>(R.id.flSubtitleColorWhite).setOnClickListener(this)
        view!!.findViewById<AutoFrameLayout>(R.id.flSubtitleColorYellow).setOnClickListener(this)
        // 初始化选中项
        updateRatioIcon()
        initSubtitleSizeUi()
        initSubtitleColorUi()
        refreshSubtitleIcons()
        // 在 updateSubtitleLanguageIcon() 执行后，延迟显示引导弹框
        val llSubtitle = view!!.findViewById<AutoLinearLayout>(R.id.llSubtitle)
        // The guide is set up only after every group's icon reflects the stored settings.
        showGuideDialog(llSubtitle)
    }

    /**
     * 初始化字幕大小设置页 UI
     * 需求：当 key_setting_subtitle_size 不存在时，默认为中(1)
     */
    private fun initSubtitleSizeUi() {
        // 读取模块保存的字幕大小 Key：key_setting_subtitle_size，默认中
        val selected = PrefsManager.preferences.get("key_setting_subtitle_size", 1)
        updateSubtitleSizeIcons(selected)
    }

    /**
     * 点击字幕大小时：更新显示 + 保存设置
     * @param size 1=中,2=大,3=小
     */
    private fun setSubtitleSize(size: Int) {
        // The order is icons first, then the saved value, then the cleared cached sizes. For
        // example, tapping flSubtitleSizeBig passes 2, so only ivSubtitleSizeBig stays visible and
        // the key becomes 2.
        updateSubtitleSizeIcons(size)
        PrefsManager.preferences.put("key_setting_subtitle_size", size)

        SubtitleCache.clearSizes()
    }

    /**
     * 初始化字幕颜色设置页 UI
     * 需求：默认白色(2)
     */
    private fun initSubtitleColorUi() {
        // An absent key yields 2, white. Any value other than 1 or 2 shows neither color icon.
        val selected = PrefsManager.preferences.get("key_setting_subtitle_color", 2)
        updateSubtitleColorIcons(selected)
    }

    /**
     * 点击字幕颜色时：更新显示 + 保存设置
     * @param color 1=黄色，2=白色
     */
    private fun setSubtitleColor(color: Int) {
        updateSubtitleColorIcons(color)
        PrefsManager.preferences.put("key_setting_subtitle_color", color)

        SubtitleCache.clearColors()
    }

    /**
     * Each icon's visibility is set explicitly, so exactly one is visible for 1 or 2.
     */
    private fun updateSubtitleColorIcons(color: Int) {
        // 黄色 -> 显示 ivSubtitleColorYellow
        view!!.findViewById<ImageView>(R.id.ivSubtitleColorYellow).visibility =
            if (color == 1) View.VISIBLE else View.GONE
        // 白色 -> 显示 ivSubtitleColorWhite
        view!!.findViewById<ImageView>(R.id.ivSubtitleColorWhite).visibility =
            if (color == 2) View.VISIBLE else View.GONE
    }

    /**
     * Every size icon is assigned VISIBLE or GONE, so no icon left visible by an earlier choice
     * survives.
     */
    private fun updateSubtitleSizeIcons(size: Int) {
        view!!.findViewById<ImageView>(R.id.ivSubtitleSizeBig).visibility =
            if (size == 2) View.VISIBLE else View.GONE

        view!!.findViewById<ImageView>(R.id.ivSubtitleSizeSmall).visibility =
            if (size == 3) View.VISIBLE else View.GONE

        view!!.findViewById<ImageView>(R.id.ivSubtitleSizeNormal).visibility =
            if (size == 1) View.VISIBLE else View.GONE
    }

    private fun refreshSubtitleIcons() {
        updateRatioIcon()
        updateSubtitleLanguageIcon()
    }

    /**
     * The ratio and language groups hide their whole icon set and then show the picked one. Size
     * and color go through helpers that set every icon in their group. Clicks on other ids do
     * nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.playback_setting_full_screen -> {
                // The saved number is the same code that updateRatioIcon maps back to an icon, for
                // example 2 for 16:9.
                saveRatio(0)
                hideRatioIcons()
                showIcon(view!!.findViewById(R.id.playback_image_full_screen))
            }

            R.id.playback_setting_normal -> {
                saveRatio(1)
                hideRatioIcons()
                showIcon(view!!.findViewById(R.id.playback_image_normal))
            }

            R.id.playback_setting_16_9 -> {
                saveRatio(2)
                hideRatioIcons()
                showIcon(view!!.findViewById(R.id.playback_image_16_9))
            }

            R.id.playback_setting_4_3 -> {
                saveRatio(3)
                hideRatioIcons()
                showIcon(view!!.findViewById(R.id.playback_image_4_3))
            }

            R.id.playback_setting_subtitle_portugues -> {
                // Indices 0, 1 and 2 are stored as "pt", "es" and "en" by saveSubtitleLanguage.
                saveSubtitleLanguage(0)
                hideSubtitleIcons()
                showIcon(view!!.findViewById(R.id.playback_image_subtitle_portugues))
            }

            R.id.playback_setting_subtitle_western -> {
                saveSubtitleLanguage(1)
                hideSubtitleIcons()
                showIcon(view!!.findViewById(R.id.playback_image_subtitle_western))
            }

            R.id.playback_setting_subtitle_english -> {
                saveSubtitleLanguage(2)
                hideSubtitleIcons()
                showIcon(view!!.findViewById(R.id.playback_image_subtitle_english))
            }

            R.id.flSubtitleSizeNormal -> setSubtitleSize(1)
            R.id.flSubtitleSizeBig -> setSubtitleSize(2)
            R.id.flSubtitleSizeSmall -> setSubtitleSize(3)
            R.id.flSubtitleColorWhite -> setSubtitleColor(2)
            R.id.flSubtitleColorYellow -> setSubtitleColor(1)

        }
    }

    override fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        return super.handleKeyEvent(keyCode, event)
    }

    /**
     * Returns true while any child of llContainer holds focus. A missing view or container gives
     * false through the safe calls.
     */
    override fun shouldInterceptBack(): Boolean {
        // 获取容器布局
        val llContainer = this.view?.findViewById<AutoLinearLayout>(R.id.llContainer)
        return llContainer?.focusedChild != null
    }

    /**
     * Initial focus always lands on the full-screen ratio row.
     */
    override fun requestInitialFocus() {
        // PlaySettingFragment激活时
        this.view?.findViewById<AutoFrameLayout>(R.id.playback_setting_full_screen)?.requestFocus()
    }

    fun showIcon(v: View) {
        v.visibility = View.VISIBLE
    }

    fun hideRatioIcons() {
        view!!.findViewById<ImageView>(R.id.playback_image_full_screen).visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.playback_image_normal).visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.playback_image_16_9).visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.playback_image_4_3).visibility = View.GONE
    }

    fun hideSubtitleIcons() {
        view!!.findViewById<ImageView>(R.id.playback_image_subtitle_portugues).visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.playback_image_subtitle_western).visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.playback_image_subtitle_english).visibility = View.GONE
    }

    /**
     * Ratio codes are 0 full screen, 1 normal, 2 16:9 and 3 4:3, matching onClick and
     * updateRatioIcon.
     */
    fun saveRatio(ratio: Int) {
        PrefsManager.preferences.put("play_ratio", ratio)
    }

    fun saveSubtitleLanguage(index: Int) {
        // An index outside 0..2 falls back to CommonUtils' default language string.
        val language = when (index) {
            0 -> "pt"
            1 -> "es"
            2 -> "en"
            else -> CommonUtils.instance.defaultLanguage()
        }
        // Cached styles are cleared before the new language is written.
        SubtitleCache.clearStyles()
        PrefsManager.preferences.put("key_setting_subtitle", language)
    }

    fun updateRatioIcon() {
        // An absent key yields 0, full screen. Unknown codes show no icon. This method never hides
        // icons.
        val position = PrefsManager.preferences.get("play_ratio", 0)
        when (position) {
            0 -> showIcon(view!!.findViewById(R.id.playback_image_full_screen))
            1 -> showIcon(view!!.findViewById(R.id.playback_image_normal))
            2 -> showIcon(view!!.findViewById(R.id.playback_image_16_9))
            3 -> showIcon(view!!.findViewById(R.id.playback_image_4_3))
        }
    }

    fun updateSubtitleLanguageIcon() {
        val language = PrefsManager.preferences.get(
            "key_setting_subtitle", CommonUtils.instance.defaultLanguage()
        )
        // Matching uses contains, tested in order pt, es, en, and the first hit wins. A stored
        // "pt-BR" would select Portuguese, and a value containing none of the three shows no icon.
        when {
            language.contains("pt") -> showIcon(view!!.findViewById(R.id.playback_image_subtitle_portugues))
            language.contains("es") -> showIcon(view!!.findViewById(R.id.playback_image_subtitle_western))
            language.contains("en") -> showIcon(view!!.findViewById(R.id.playback_image_subtitle_english))
        }
    }

    /**
     * True only when focus is on one of four rows: full screen, Portuguese, normal size or white
     * color. Focus on any other row returns false.
     */
    override fun canHandleBack(): Boolean {
        val hasFocus = view!!.findViewById<AutoFrameLayout>(R.id.playback_setting_full_screen).hasFocus() ||
            view!!.findViewById<AutoFrameLayout>(R.id.playback_setting_subtitle_portugues).hasFocus() ||
            view!!.findViewById<AutoFrameLayout>(R.id.flSubtitleSizeNormal).hasFocus() ||
            view!!.findViewById<AutoFrameLayout>(R.id.flSubtitleColorWhite).hasFocus()
        return hasFocus
    }

    /**
     * The fragment opts out of the event bus, and onReVisible does nothing on return.
     */
    override fun useEventBus(): Boolean = false
    override fun onReVisible() {}

    /**
     * 显示引导弹框
     */
    private fun showGuideDialog(targetView: View) {
        // 检查是否已显示过引导
        if (!GuideDialog.isGuideShown() && !GuideDialog.isGuideShown(GuideDialog.GuideType.SUBTITLE)) {
            // The general flag is set right away, before the delayed show. The SUBTITLE flag is
            // set later, only after show is called.
            GuideDialog.setGuideShown(true)
            val guideDialog = GuideDialog().apply {
                // 目标视图与箭头方向
                this.setTargetView(targetView)
                this.setDirection(GuideDialog.ArrowDirection.DOWN)
                // 自定义布局
                this.setCustomLayoutRes(R.layout.layout_guide_personal_subtitle)

                // The x offset comes from 80 and the y offset from 90, scaled to screen width and
                // height percentages by AutoUtils.
                val arrowHalfWidth = AutoUtils.getPercentWidthSize(80)
                val up = arrowHalfWidth // x轴位移
                val down = AutoUtils.getPercentHeightSize(90) // y轴位移
                this.setOffset(up, down)

                // 设置按钮文本
                val okText = this@PlaySettingFragment.context!!.getString(R.string.dialog_guide_ok)
                this.setButtonText(okText)
            }

            // 延迟显示弹框
            targetView.postDelayed({
                showGuideDialogDelayed(guideDialog)
            }, 100) // 延迟100ms显示弹框
        }
    }

    /**
     * 延迟显示引导弹框
     */
    private fun showGuideDialogDelayed(guideDialog: GuideDialog) {
        // The fragment can lose its context during the delay, and this check skips the show in
        // that case. The cast requires the host to be a FragmentActivity.
        if (context == null) return
        val activity = context as FragmentActivity
        val fragmentManager = activity.supportFragmentManager

        guideDialog.show(fragmentManager, "GuideDialog")
        // 记录显示完成，使用GuideType.SUBTITLE类型
        GuideDialog.setGuideShown(GuideDialog.GuideType.SUBTITLE, true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
