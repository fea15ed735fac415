/*
 * A layout for the left side of a video detail page. It shows the title, a country and release
 * line, genre tags, director, actors, a trimmed introduction with a "more" link, the score, a
 * content tag, an awards link and a 4K badge. Outside edit mode the layout inflates
 * asynchronously. Until handleInflatedLayout runs, bindAsset, setNewSelect, setChildFocusable and
 * requestInitialFocus only record their input and return; the callback then replays them. Director
 * and actor clicks go to one callback with codes 1 and 2. Genre clicks are relayed to a separately
 * set listener, and the introduction or "more" opens a dialog.
 */
package com.prinolix.view

import android.content.Context
import android.graphics.Canvas
import android.text.Html
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.fragment.app.FragmentManager
import com.common.utils.config.ProductRegistry
import com.common.utils.device.LanguageUtils
import com.common.utils.log.LogUtil
import com.core.report.crash.ErrorReporter
import com.module.childlock.view.MarqueTextView
import com.module.ui.activity.WebActivity
import com.module.util.ActivityLauncher
import com.module.util.VodNameParser
import com.module.util.WebLinkHelper
import com.open.leanback.widget.HorizontalGridView
import com.rentarex.result.AssetData
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.isStringEmpty
import com.rentarex.rx.isStringNotEmpty
import com.prinolix.R
import com.prinolix.adapter.GenreAdapter
import com.prinolix.ui.common.ProgramIntroDialog
import com.zhy.autolayout.AutoLinearLayout

/**
 * Outside edit mode the context must be an AppCompatActivity, because init casts it to get the
 * fragment manager.
 */
class VodDetailLeftPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : AutoLinearLayout(context, attrs, defStyleAttr) {
    /**
     * GenreClickRelay reads this field at click time, so the listener can be set before or after
     * inflation.
     */
    private var genreItemClickListener: GenreAdapter.OnGenreClickListener? = null
    /**
     * Called with the clicked view and 1 for the director or 2 for the actor.
     */
    private var childClickListener: ((View, Int) -> Unit)? = null
    private var genreAdapter: GenreAdapter? = null
    private var assetData: AssetData? = null
    /**
     * Rebuilt on every bindAsset and read again by requestInitialFocus to decide whether the genre
     * grid can take focus.
     */
    private val genres: ArrayList<String> = ArrayList()
    /**
     * setNewSelect acts only when this is "0".
     */
    private var contentType = ""
    private var contentId: String = ""
    /**
     * Every method that touches child views checks this first, because before the async callback
     * those views are not attached yet.
     */
    private var inflated = false
    /**
     * A single dialog instance is reused across clicks; show checks isAdded so it is never added
     * twice.
     */
    private val introductionDialog: ProgramIntroDialog by lazy { ProgramIntroDialog() }

    //延迟获取focusable状态，避免异步加载时数据为空
    private var childFocusable: Boolean? = null
    // An initial focus asked for before inflation finished; handleInflatedLayout gives it then.
    private var initialFocusPending = false
    /**
     * Stays null in edit mode, which makes show return without opening the dialog.
     */
    private var fragmentManager: FragmentManager? = null

    /**
     * Runs when async inflation finishes. It adopts the inflated children, wires them, then
     * replays the state recorded while inflation was pending.
     */
    private fun handleInflatedLayout(view: View, resid: Int, parent: ViewGroup?) {
        //此处返回的是一个ViewGroup，将其子View移到当前布局
        val realView: ViewGroup = view as ViewGroup
        val childCount = realView.childCount
        // Each pass takes index 0 because removing a child shifts the rest down; childCount is
        // read once beforehand since realView shrinks on every pass.
        for (i in 0 until childCount) {
            val child = realView.getChildAt(0)
            realView.removeViewAt(0)
            addView(child)
        }
        // Must run before bindAsset, which relies on genreAdapter and on the click wiring being in
        // place.
        initViews()
        inflated = true
        // Replays the asset stored by a bindAsset or setNewSelect call that returned early before
        // inflation.
        assetData?.let {
            bindAsset(it, contentType)
            setNewSelect(it)
        }
        // Applied after bindAsset so the recorded focusable flag overrides the focusability
        // bindAsset set.
        childFocusable?.let { setChildFocusable(it) }
        // Posted on the introduction after bindAsset's own post there, as VodDetailsActivity does.
        if (initialFocusPending) findViewById<View>(R.id.mTextIntroduction).post { requestInitialFocus() }
    }


    init {
        if (isInEditMode) {
            LayoutInflater.from(context).inflate(R.layout.layout_vod_detail_left_panel, this)
            initViews()
            inflated = true
        } else {
            // Throws ClassCastException if the context is not an AppCompatActivity.
            fragmentManager = (context as AppCompatActivity).supportFragmentManager
            // The layout's root arrives in the callback and is not attached to this view;
            // handleInflatedLayout moves its children over.
            AsyncLayoutInflater(context).inflate(
                R.layout.layout_vod_detail_left_panel,
                this
            ) { view, resid, parent -> handleInflatedLayout(view, resid, parent) }
        }
    }

    /**
     * Creates the genre adapter and attaches the click and focus listeners; both callers run it
     * exactly once after the children exist.
     */
    private fun initViews() {
        genreAdapter = GenreAdapter(context)
        val mGridGenre = findViewById<HorizontalGridView>(R.id.mGridGenre)
        mGridGenre.adapter = genreAdapter

        findViewById<TextView>(R.id.mTextDirector).setOnClickListener { view ->
            childClickListener?.invoke(view, 1)
        }

        findViewById<TextView>(R.id.mTextActor).setOnClickListener { view ->
            childClickListener?.invoke(
                view,
                2
            )
        }

        //简介
        findViewById<TextView>(R.id.mTextIntroduction).setOnClickListener { view ->
            show(view)
        }

        findViewById<TextView>(R.id.tvMore).setOnClickListener { view ->
            show(view)
        }
        // The description label's selected state follows the introduction's focus.
        findViewById<TextView>(R.id.mTextIntroduction).onFocusChangeListener =
            OnFocusChangeListener { view, hasFocus ->
                findViewById<TextView>(R.id.tvIntroductionDes).isSelected = hasFocus
            }
        // A relay is registered instead of the stored listener, so a listener set later is still
        // reached.
        genreAdapter?.setOnGenreClickListener(GenreClickRelay(this))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
    }

    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
    }


    /**
     * The asset, type and id are stored before the inflated check, so handleInflatedLayout can
     * replay this call with the same data.
     */
    fun bindAsset(assetData: AssetData, type: String) {
        this.assetData = assetData
        contentType = type
        contentId = assetData.contentId
        if (!inflated) return
        //标题
        val showName = getNotNull(LanguageUtils.pickLocalized(assetData.name, assetData.alias))
        val parser = VodNameParser()
        val m = parser.parseVodName(showName)
        findViewById<MarqueTextView>(R.id.mTextTitle).text = m.showName
        LogUtil.debug("VodDetailLeftPanel", "name:$showName -- showName:${m.showName}")
        //时间信息
        var area = assetData.originalCountry
        // Only the part before the first comma is kept, e.g. "US,UK" becomes "US".
        if (isStringNotEmpty(area) && area != null && area.contains(",")) {
            area = area.substring(0, area.indexOf(","))
        }
        // The test uses the raw originalCountry, not area. Country "US,UK" with release "2020"
        // gives "US | 2020"; with no country the line is just "2020".
        val time = if (!TextUtils.isEmpty(assetData.originalCountry)) (area ?: "") + " | " + (assetData.releaseTime
            ?: "") else (assetData.releaseTime ?: "")
        findViewById<TextView>(R.id.tvTime).text = time

        //剧集信息
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(assetData.alias)) {
            findViewById<MarqueTextView>(R.id.mTextTimeType).text =
                getNotNull(assetData.alias)
        } else {
            val name = VodNameParser().parseVodName(assetData.alias!!).showName // 提取剧名（用于显示）
            findViewById<MarqueTextView>(R.id.mTextTimeType).text = " | " + getNotNull(name)
        }

        //类型、导演、主演
        genres.clear()
        // A null tags value becomes the "unknown" string, giving one genre. An empty string splits
        // to [""], which the check below treats as no data; "a, b" yields "a" and "b".
        val tags = getNotNull(assetData.tags).split(",")
        for (genre in tags) {
            genres.add(genre.trim())
        }
        genreAdapter?.setGenres(genres)
        if (genres.size < 1 || (genres.size == 1 && isStringEmpty(genres[0]))) {
            findViewById<TextView>(R.id.mGenreNoData).visibility = View.VISIBLE
            findViewById<HorizontalGridView>(R.id.mGridGenre).visibility = View.GONE
            findViewById<HorizontalGridView>(R.id.mGridGenre).isFocusable = false
        }

        // Director and actor follow the same rule: when empty, show the no-data text in the dim
        // colour and take them out of focus.
        if (isStringEmpty(assetData.director)) {
            findViewById<TextView>(R.id.mTextDirector).text = getStringById(R.string.detail_no_data)
            findViewById<TextView>(R.id.mTextDirector).setTextColor(resources.getColor(R.color.color_detail_font_des))
            findViewById<TextView>(R.id.mTextDirector).isFocusable = false
        } else {
            findViewById<TextView>(R.id.mTextDirector).text =  getNotNull(assetData.director)
        }

        if (isStringEmpty(assetData.actorDisplay)) {
            findViewById<TextView>(R.id.mTextActor).text = getStringById(R.string.detail_no_data)
            findViewById<TextView>(R.id.mTextActor).setTextColor(resources.getColor(R.color.color_detail_font_des))
            findViewById<TextView>(R.id.mTextActor).isFocusable = false
        } else {
            findViewById<TextView>(R.id.mTextActor).text = getNotNull(assetData.actorDisplay)
        }
        //简介
        findViewById<TextView?>(R.id.mTextIntroduction)?.post { setIntroductionInfo(assetData) }
        //评分开始
        setScoreInfo(assetData)

        //分级
        setContentLevel(assetData)

        //4K
        set4K(assetData)
    }

    /**
     * Shows the season/update line only for content type "0" with a known contentId. An empty
     * season list uses detail_no_season with updateCount. Otherwise the entry whose contentId
     * matches supplies the season number; if none matches, mTextUpdate is left as it was.
     */
    fun setNewSelect(assetData: AssetData?) {
        LogUtil.debug(
            "VodDetailLeftPanel",
            "mContentId:$contentId --sameSeasonSeriesList:${assetData?.sameSeasonSeriesList} --assetData:$assetData"
        )
        if (!inflated) return
        if (contentType != "0" || !isStringNotEmpty(contentId)) {
            return
        }
        if (isListEmpty(assetData?.sameSeasonSeriesList)) {
            findViewById<TextView>(R.id.mTextUpdate).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mTextUpdate).text = String.format(
                getStringById(R.string.detail_no_season),
                assetData?.updateCount
            )
        } else {
            assetData ?: return
            assetData.sameSeasonSeriesList?.forEach {
                if (contentId == it.contentId) {
                    findViewById<TextView>(R.id.mTextUpdate).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.mTextUpdate).text = String.format(
                        getStringById(R.string.detail_season_set),
                        it.seasonNumber,
                        assetData.updateCount
                    )
                }
            }
        }
    }

    /**
     * 请求初始焦点，返回是否成功
     * **/
    fun requestInitialFocus(): Boolean {
        // Records a request made before inflation so handleInflatedLayout can repeat it; any call
        // after inflation clears it.
        initialFocusPending = !inflated
        if (!inflated) return false
        // The order of priority is introduction (its "more" link when visible), actors, director,
        // then genres. The result is true once a target is chosen, whatever requestFocus itself
        // returns.
        return if (isStringNotEmpty(assetData?.descriptionCompt)) {
            if (findViewById<TextView>(R.id.tvMore).visibility == View.VISIBLE) {
                findViewById<TextView>(R.id.tvMore).requestFocus()
            } else {
                findViewById<TextView>(R.id.mTextIntroduction).requestFocus()
            }
            true
        } else if (isStringNotEmpty(assetData?.actorDisplay)) {
            findViewById<TextView>(R.id.mTextActor).requestFocus()
            true
        } else if (isStringNotEmpty(assetData?.director)) {
            findViewById<TextView>(R.id.mTextDirector).requestFocus()
            true
        } else if (genres.size > 1 || (genres.size == 1 && isStringNotEmpty(genres[0]))) {
            findViewById<HorizontalGridView>(R.id.mGridGenre).requestFocus()
            true
        } else {
            false
        }
    }

    /**
     * The flag is stored first so it can be replayed after inflation.
     */
    fun setChildFocusable(focusAble: Boolean) {
        childFocusable = focusAble
        if (!inflated) return
        // When enabling focus, each view gets it only if it has content. The introduction becomes
        // focusable only while "more" is INVISIBLE, meaning the text was not truncated. The
        // content tag needs both a tag and a URL. Director and actor need text, and the awards
        // link is always enabled.
        if (focusAble) {
            if (findViewById<TextView>(R.id.tvMore).visibility == View.INVISIBLE) {
                findViewById<TextView>(R.id.mTextIntroduction).isFocusable =
                    true
            }
            findViewById<TextView>(R.id.mTvContentTag).isFocusable =
                !TextUtils.isEmpty(assetData?.contentTag) && !TextUtils.isEmpty(assetData?.contentTagUrl)
            findViewById<HorizontalGridView>(R.id.mGridGenre).descendantFocusability =
                ViewGroup.FOCUS_AFTER_DESCENDANTS
            findViewById<HorizontalGridView>(R.id.mGridGenre).isFocusable = true
            findViewById<TextView>(R.id.mTextDirector).isFocusable = isStringNotEmpty(assetData?.director)
            findViewById<TextView>(R.id.mTextActor).isFocusable = isStringNotEmpty(assetData?.actorDisplay)
            findViewById<TextView>(R.id.tvAwards).isFocusable = true
        } else {
            findViewById<TextView>(R.id.mTextIntroduction).isFocusable =
                false
            findViewById<TextView>(R.id.mTvContentTag).isFocusable =
                false
            findViewById<HorizontalGridView>(R.id.mGridGenre).descendantFocusability =
                ViewGroup.FOCUS_BLOCK_DESCENDANTS
            findViewById<HorizontalGridView>(R.id.mGridGenre).isFocusable = false
            findViewById<TextView>(R.id.mTextDirector).isFocusable = false
            findViewById<TextView>(R.id.mTextActor).isFocusable = false
            findViewById<TextView>(R.id.tvAwards).isFocusable = false
        }
    }

    /**
     * For a score strictly between 0 and 10, the integer part and first decimal digit fill the
     * template, which is then rendered as HTML: 7.86 gives 7 and 78 % 10 = 8. Exactly 10 shows
     * "10". Zero, negative or above 10 hides the view.
     */
    private fun setScoreInfo(assetData: AssetData) {
        if (assetData.score > 0 && assetData.score < 10) {
            findViewById<TextView>(R.id.mTextScore).visibility = View.VISIBLE
            try {
                val template = getStringById(R.string.vod_detail_score)
                val scoreText = String.format(
                    template,
                    assetData.score.toInt() % 10,
                    (assetData.score * 10).toInt() % 10
                )
                findViewById<TextView>(R.id.mTextScore).text = Html.fromHtml(scoreText)
            } catch (e: Exception) {
                // On a formatting failure the view stays visible with whatever text it had, and
                // the score is reported.
                ErrorReporter.report(e, "格式化字符串报错" + assetData.score)
            }
        } else if (assetData.score == 10f) {
            findViewById<TextView>(R.id.mTextScore).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mTextScore).text = "" + assetData.score.toInt()
        } else {
            findViewById<TextView>(R.id.mTextScore).visibility = View.GONE
        }
    }

    private fun setContentLevel(assetData: AssetData) {
        if (!TextUtils.isEmpty(assetData.contentTag)) {
            findViewById<TextView>(R.id.mTvContentTag).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mTvContentTag).text = assetData.contentTag
        } else {
            findViewById<TextView>(R.id.mTvContentTag).visibility = View.GONE
        }

        // The awards label is underlined over its whole length. A click opens WebActivity with the
        // asset's awards URL, but only when WebLinkHelper reports WebView support.
        if (!TextUtils.isEmpty(assetData.awardsUrl)) {
            val spannableString = SpannableString(getStringById(R.string.detail_awards_))
            spannableString.setSpan(UnderlineSpan(), 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tvAwards).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvAwards).isFocusable = true
            findViewById<TextView>(R.id.tvAwards).text = spannableString
            findViewById<TextView>(R.id.tvAwards).setOnClickListener { v: View? ->
                val context = getContext()
                if (!WebLinkHelper.isWebViewSupported(context)) {
                    return@setOnClickListener
                }

                ActivityLauncher.startActivityWithExtras(
                    context,
                    WebActivity::class.java,
                    null
                ) { intent ->
                    intent.putExtra("extra_pg", true)
                    intent.putExtra("extra_url", assetData.awardsUrl)
                }
            }
        } else {
            findViewById<TextView>(R.id.tvAwards).visibility = View.GONE
        }
    }

    private fun set4K(assetData: AssetData) {
        // The badge appears only for contentType "3" on a product whose adapter supports 4K.
        if ((assetData.contentType == "3") && ProductRegistry.instance.productAdapter.isSupport4K()) {
            findViewById<ImageView>(R.id.mIv4k).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.mIv4k).visibility = View.GONE
        }
    }

    /**
     * Fills the introduction with a seven-tab indent. If the TextView ellipsized its last line, it
     * shows "more" and rewrites the text to end in "..." early enough to fit.
     */
    private fun setIntroductionInfo(assetData: AssetData) {
        // 原始文本（含制表符缩进）
        val fullText = if (isStringEmpty(assetData.descriptionCompt)) {
            "\t\t\t\t\t\t\t${getStringById(R.string.detail_no_data)}"
        } else {
            "\t\t\t\t\t\t\t${getNotNull(assetData.descriptionCompt)}"
        }
        findViewById<TextView>(R.id.mTextIntroduction).text = fullText

        // An empty description shows the no-data text dimmed and cannot take focus.
        if (isStringEmpty(assetData.descriptionCompt)) {
            findViewById<TextView>(R.id.mTextIntroduction).isFocusable = false
            findViewById<TextView>(R.id.mTextIntroduction).setTextColor(resources.getColor(R.color.color_detail_font_des))
        }

        // 判断最后一行是否被省略
        val layout = findViewById<TextView>(R.id.mTextIntroduction).layout
        // A positive ellipsis count on the last line means the TextView's own line limit cut the
        // text.
        if (layout != null && layout.lineCount > 0 && layout.getEllipsisCount(layout.lineCount - 1) > 0) {
            // 1. 显示 "更多" 按钮
            findViewById<TextView>(R.id.tvMore).visibility = View.VISIBLE

            // 2. 创建 StaticLayout 计算前两行文本长度
            val width = findViewById<TextView>(R.id.mTextIntroduction).measuredWidth
            // Rebuilds the text at the TextView's measured width to find where the second line
            // ends; getLineEnd(1) is the end of line index 1.
            val staticLayout = StaticLayout(
                fullText,
                0, fullText.length,
                findViewById<TextView>(R.id.mTextIntroduction).paint,
                width,
                Layout.Alignment.ALIGN_NORMAL,
                1.0f,
                1.0f,
                false
            )

            // 3. 获取第二行结束位置
            val firstLineEnd = staticLayout.getLineEnd(1)

                // The end is capped at 145 characters, then 6 are taken off: a second line ending
                // at 120 gives 114, and one ending at 200 gives 139.
                var truncateLength = if (firstLineEnd>145) 145 else  firstLineEnd
                truncateLength -= 6
                // 4. 直接计算近似结束位置
                val layout = findViewById<TextView>(R.id.mTextIntroduction)

                ellipsizeText(
                    textView = layout,
                    fullText = fullText,
                    truncateLength = truncateLength,
                    moreLabel = findViewById<TextView>(R.id.tvMore).text.toString()
                )
            // 5. 禁用全文焦点
            findViewById<TextView>(R.id.mTextIntroduction).isFocusable = false
        } else {
            // 6. 启用全文焦点
            findViewById<TextView>(R.id.mTextIntroduction).isFocusable = true
            // INVISIBLE rather than GONE, since setChildFocusable tests for INVISIBLE to decide
            // whether the introduction may take focus.
            findViewById<TextView>(R.id.tvMore).visibility = View.INVISIBLE
        }
    }

    /**
     * Tries "text...label", reads the TextView's layout and shortens by 2 characters until the
     * last line is no longer ellipsized. It then sets the fitting text with "..." but without the
     * label, which tvMore shows instead.
     */
    private fun ellipsizeText(textView: TextView, fullText: String, truncateLength: Int, moreLabel: String) {
        var len = truncateLength
        while (true) {
            val truncated = fullText.substring(0, len)
            val candidate = "$truncated...$moreLabel"

            textView.text = candidate

            val layout = textView.layout
            val lastLine = layout.lineCount - 1
            val ellipsisCount = layout.getEllipsisCount(lastLine)

            if (ellipsisCount <= 0) {
                // 这里我们只显示原文，不加 moreLabel
                textView.text = "$truncated..."
                break
            }

            len -= 2 // 每次少2个字符重试
        }
    }

    /**
     * Only null becomes the "unknown" string; an empty string is returned unchanged.
     */
    private fun getNotNull(text: String?): String {
        return text ?: getStringById(R.string.unknown)
    }

    private fun getStringById(id: Int): String {
        return context.getString(id)
    }

    /**
     * Opens the introduction dialog only if it is not already showing or added, and only when a
     * fragment manager exists.
     */
    private fun show(view: View) {
        val isShowing =introductionDialog?.getDialog()?.isShowing == true
        if (!isShowing) {
            val fragmentManager = fragmentManager ?: return
            if (introductionDialog?.isAdded()==true) return
            introductionDialog?.setAsset(assetData)
            introductionDialog?.show(fragmentManager, "IntroductionDialog")
        }
    }

    fun setChildClickListener(childClickListener: (View, Int) -> Unit) {
        this.childClickListener = childClickListener
    }

    fun setGenreOnItemClickListener(genreItemClickListener: GenreAdapter.OnGenreClickListener) {
        this.genreItemClickListener = genreItemClickListener
    }

    /**
     * Holds the panel and forwards each genre click to whatever listener the panel has at that
     * moment.
     */
    private class GenreClickRelay(private val panel: VodDetailLeftPanel) : GenreAdapter.OnGenreClickListener {
        override fun onGenreClick(genre: String, position: Int) {
            panel.genreItemClickListener?.onGenreClick(genre, position)
        }
    }
}
