/*
 * A focusable poster tile that shows either one poster or an auto-rotating banner, depending on
 * how many items the RecommendList it is given holds. setRcmbData chooses the path. One item
 * inflates view_poster and is bound directly. More items inflate layout_poster_banner, build
 * parallel title and image-URL lists through an Rx pipeline, then start the Banner with a page
 * listener that rebinds the title, special tag and ad tracking for each selected page. Focus and
 * hover handlers show or hide the title overlay, scale the tile and pause or resume rotation, all
 * reading the shared recommend, contentType and titleHidden state.
 */
package com.prinolix.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.jalbevan.AdActionTracker
import com.jalbevan.AdManager
import com.jalbevan.bean.AdInfo
import com.common.utils.device.LanguageUtils
import com.core.layout.DrawableUtils
import com.core.layout.RxSchedulers
import com.module.recommend.cache.RecommendCache
import com.module.util.AnimationHelper
import com.module.util.PosterLoader
import com.module.util.PosterLoader.ImageType
import com.rentarex.cdn.UserSessionManager
import com.rentarex.result.ChildColumn
import com.rentarex.result.ContentList
import com.rentarex.result.PosterList
import com.rentarex.result.RecommendList
import com.rentarex.rx.isListEmpty
import com.prinolix.R
import com.prinolix.image.GlideImageLoader
import com.youth.banner.Banner
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.view.BannerViewPager
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import me.jessyan.autosize.utils.AutoSizeUtils

class PosterView(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet), OnBannerListener {
    /**
     * Filled lazily by findCachedView. Ids that resolve to null are not stored, so they are looked
     * up again on the next call.
     */
    private val viewCache = mutableMapOf<Int, View>()
    private val focusAnimator = AnimationHelper()
    /**
     * Set true by layoutTitle and false when a type-3 item is bound. While true, gaining focus or
     * hover does not show the title overlay.
     */
    private var titleHidden = false
    /**
     * Comes from the posterStyle attribute. 2 selects the smaller title-bar sizes in layoutTitle,
     * and hover exit hides the title only when this is 0.
     */
    private var style = 0
    private var mContext: Context? = null
    private var recommend: RecommendList? = null
    private var currentContent: ContentList? = null
    /**
     * Parsed from the type of the last bound item. 3 keeps the title visible on focus loss, 4
     * suppresses it on focus gain, and 5 triggers ad display and tracking.
     */
    private var contentType = 0
    /**
     * When set, held DPAD left/right repeats are consumed in onKeyDown. rightRepeatEnabled does
     * the same for the right key.
     */
    private var leftRepeatEnabled = false
    private var rightRepeatEnabled = false
    /**
     * Kept as one instance so startBanner can remove it before adding it, and restarting the
     * banner never registers it twice.
     */
    private val pageListener = PosterPageListener(this)

    init {
        readAttributes(context, attributeSet, 0)
    }

    companion object AdConverter {
        /**
         * Fills title and list in the same order, one entry per content item. The URL is taken
         * from the last poster whose fileType is "banner", or left empty if there is none.
         * Example: item A with a thumb poster and a banner u1, plus item B with no banner, give
         * titles [A, B] and URLs [u1, ""]. It emits once and completes, so the subscriber calls
         * startBanner exactly once.
         */
        private fun collectBannerData(info: RecommendList, title: ArrayList<String?>, list: ArrayList<String?>, emitter: ObservableEmitter<Int>) {
            info.contentList?.forEach { content ->
                title.add(LanguageUtils.pickLocalized(content.name, content.columnAlias))
                var fileUrl = ""
                content.posterList?.forEach {
                    if (it.fileType == "banner") {
                        fileUrl = it.fileUrl
                    }
                }
                list.add(fileUrl)
            }
            emitter.onNext(0)
            emitter.onComplete()
        }

        private fun startBanner(posterView: PosterView, list: ArrayList<String?>, title: ArrayList<String?>, changeSeconds: Int, num: Int?) {
            posterView.background = null
            // If the tile already has focus, onFocusChanged will not fire again, so the overlay is
            // shown here under the same rules it applies on focus gain.
            if (posterView.hasFocus() && !posterView.titleHidden && posterView.contentType != 4) {
                posterView.findCachedView<TextView>(R.id.mTextTitle)!!.visibility = View.VISIBLE
                posterView.findCachedView<ImageView>(R.id.mShadowImg)!!.visibility = View.VISIBLE
                posterView.findCachedView<ImageView>(R.id.mShadowImg)!!.setImageResource(R.drawable.shape_bg_poster_title)
            }
            // Binds the first item before the banner starts, so the title and tag match the first
            // page.
            posterView.bindItem(0)
            // changeSeconds is already in milliseconds at this point. The listener is this view,
            // whose OnBannerClick forwards to performClick.
            posterView.findCachedView<Banner>(R.id.mBanner)!!
                    .setImages(list)
                    .setBannerTitles(title)
                    .setBannerAnimation(Transformer.Accordion)
                    .setBannerStyle(1)
                    .setIndicatorGravity(7)
                    .setImageLoader(GlideImageLoader())
                    .setDelayTime(changeSeconds)
                    .setOnBannerListener(posterView)
                    .start()
            val pager = posterView.findCachedView<Banner>(R.id.mBanner)!!.findViewById<BannerViewPager>(R.id.bannerViewPager)!!
            // Removing before adding leaves at most one registration of pageListener on the pager.
            pager.removeOnPageChangeListener(posterView.pageListener)
            pager.addOnPageChangeListener(posterView.pageListener)
        }

        /**
         * Receives the zero-based content index from PosterPageListener.
         */
        private fun selectPage(posterView: PosterView, position: Int) {
            posterView.bindItem(position)
        }

        /**
         * Uses the first poster's URL as the picture. posterList must be non-null and non-empty,
         * otherwise the !! or get(0) throws.
         */
        fun toAdInfo(contentList: ContentList): AdInfo {
            return AdInfo(contentList.contentId,
                    "picture",
                    contentList.posterList!!.get(0).fileUrl,
                    contentList.viewPoint,
                    contentList.remark,
                    contentList.url, 1, 0, null, null)
        }

        /**
         * The reverse of toAdInfo. It wraps the ad URL, or empty if null, as a single banner-type
         * poster. The type is fixed to "5", so showSingle and bindItem later take their ad branch
         * for this content.
         */
        fun toContentList(adInfo: AdInfo, adType: String): ContentList {
            val arrayList = ArrayList<PosterList>()
            val type = ImageType.BANNER.label
            val url = adInfo.url ?: ""
            arrayList.add(PosterList("", "", type, url, ""))
            return ContentList(adInfo.ad_id, "", adInfo.ad_name, "5", adInfo.action, adType, adInfo.action_type, arrayList)
        }
    }

    /**
     * The cast is unchecked. A wrong T fails with ClassCastException where the caller uses the
     * result, not here.
     */
    fun <T : View?> findCachedView(resId: Int): T? {
        val cachedView = viewCache[resId]
        if (cachedView != null) {
            return cachedView as T
        }

        val resolvedView = findViewById<T>(resId) ?: return null
        viewCache[resId] = resolvedView
        return resolvedView
    }

    /**
     * Reads the MetroItemPoster attributes and recycles the TypedArray. The placeholder background
     * stays until content is shown. Blocking descendant focus makes the tile itself receive focus
     * and key events.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        mContext = context
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.MetroItemPoster, defStyleAttr, 0)
        leftRepeatEnabled = typedArray.getBoolean(R.styleable.MetroItemPoster_leftRepeatEnabled, false)
        rightRepeatEnabled = typedArray.getBoolean(R.styleable.MetroItemPoster_rightRepeatEnabled, false)
        style = typedArray.getInt(R.styleable.MetroItemPoster_posterStyle, 0)
        typedArray.recycle()
        background = DrawableUtils.getDrawable(context, R.drawable.bg_placehoder)
        descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        isFocusable = true
    }

    /**
     * Turns the title into a fixed bar at the bottom center. In style 2 it is 141×35dp with a 13dp
     * bottom margin; otherwise it is 196×35dp with a 20dp margin. The title's layoutParams must be
     * LinearLayout.LayoutParams or the cast throws. The method sets titleHidden and hides the
     * shadow, so later focus or hover does not bring the overlay back.
     */
    private fun layoutTitle() {
        val layoutParams = findCachedView<TextView>(R.id.mTextTitle)!!.layoutParams
                ?: throw NullPointerException("null cannot be cast to non-null type android.widget.LinearLayout.LayoutParams")

        (layoutParams as LinearLayout.LayoutParams).apply {
            width = LinearLayout.LayoutParams.WRAP_CONTENT
            height = AutoSizeUtils.dp2px(context, 35f)
        }
        findCachedView<TextView>(R.id.mTextTitle)!!.layoutParams = layoutParams
        findCachedView<TextView>(R.id.mTextTitle)!!.includeFontPadding = false
        findCachedView<TextView>(R.id.mTextTitle)!!.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        findCachedView<TextView>(R.id.mTextTitle)!!.setPadding(0, 0, 0, 0)

        val iDp2px = if (style == 2) {
            AutoSizeUtils.dp2px(context, 141f)
        } else {
            AutoSizeUtils.dp2px(context, 196f)
        }
        val iDp2px2 = if (style == 2) {
            AutoSizeUtils.dp2px(context, 13f)
        } else {
            AutoSizeUtils.dp2px(context, 20f)
        }

        findCachedView<LinearLayout>(R.id.mRlTitle)!!.layoutParams = FrameLayout.LayoutParams(iDp2px, AutoSizeUtils.dp2px(context, 35f)).apply {
            setMargins(AutoSizeUtils.dp2px(context, 5f), 0, AutoSizeUtils.dp2px(context, 5f), iDp2px2)
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        }
        findCachedView<LinearLayout>(R.id.mRlTitle)!!.gravity = Gravity.CENTER
        findCachedView<LinearLayout>(R.id.mRlTitle)!!.setBackgroundResource(R.drawable.bg_poster_column)

        if (style == 2) {
            // Only style 2 overrides the text size, to 22sp in pixels; other styles keep the
            // layout's size.
            findCachedView<TextView>(R.id.mTextTitle)!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.sp2px(context, 22f).toFloat())
        }
        titleHidden = true
        findCachedView<ImageView>(R.id.mShadowImg)!!.visibility = GONE
    }

    /**
     * Null or empty content lists are ignored and leave the previous state in place. The list is
     * stored for bindItem and getContentList before choosing between the single-poster and banner
     * paths.
     */
    fun setRcmbData(info: RecommendList) {
        if (isListEmpty(info.contentList)) return
        recommend = info
        if (info.contentList!!.size == 1) {
            showSingle(info.contentList!!)
            return
        }
        showBanner(info)
    }

    /**
     * Inflates only when the tile has no children yet. Clearing the background drops the
     * placeholder that readAttributes set.
     */
    private fun showSingle(list: List<ContentList>) {
        if (childCount <= 0) {
            LayoutInflater.from(context).inflate(R.layout.view_poster, this as ViewGroup)
            background = null
        }
        currentContent = list[0]
        val content = currentContent ?: return
        // 根据内容类型展示内容(设置海报的标题)
        contentType = content.type.toInt()
        val placeholder = DrawableUtils.getDrawable(mContext, R.drawable.bg_placehoder)
        val url = PosterLoader.getPosterUrl(content.posterList, ImageType.BANNER)
        // The placeholder drawable is shown until the banner-type poster URL loads.
        PosterLoader.loadImageWithDrawable(url, findCachedView<ImageView>(R.id.mImgPoster) as ImageView, mContext!!, placeholder)
        findCachedView<TextView>(R.id.mTextTitle)!!.text = LanguageUtils.pickLocalized(content.name, content.columnAlias)
        // Types other than 3 and 5 leave the title visibility as the layout defines it.
        when (contentType) {
            3 -> {
                // 隐藏及显示Title
                titleHidden = false
                findCachedView<TextView>(R.id.mTextTitle)!!.visibility = VISIBLE
                // 显示以mipmap为开头或者drawable为开头的文件
                if (content.specialFlag == "1") {
                    // If this item is the cached special root column, it is shown like a
                    // non-special item: the tag is hidden, the title becomes a bar, and the shadow
                    // setup below is skipped.
                    val specialFlag = RecommendCache.get("Special_root") as? ChildColumn
                    if (specialFlag != null && content.contentId.toInt() == specialFlag.id) {
                        findCachedView<ImageView>(R.id.mImgSpecialTag)!!.visibility = GONE
                        layoutTitle()
                        return
                    }
                    // Portuguese and Spanish locales get the _pt variant of the special tag.
                    if (LanguageUtils.isPortugueseOrSpanish()) {
                        findCachedView<ImageView>(R.id.mImgSpecialTag)!!.setImageResource(R.mipmap.vod_icon_tag_special_pt)
                    } else {
                        findCachedView<ImageView>(R.id.mImgSpecialTag)!!.setImageResource(R.mipmap.vod_icon_tag_special)
                    }
                    findCachedView<ImageView>(R.id.mImgSpecialTag)!!.visibility = VISIBLE
                    findCachedView<ImageView>(R.id.mShadowImg)!!.visibility = VISIBLE
                    findCachedView<ImageView>(R.id.mShadowImg)!!.setImageResource(R.drawable.shape_bg_poster_title)
                } else {
                    findCachedView<ImageView>(R.id.mImgSpecialTag)!!.visibility = GONE
                    layoutTitle()
                }
            }
            5 -> {
                // This path passes content.name as the tracking name, whereas bindItem passes the
                // stored user name.
                AdManager.showAd(context, content.description ?: "", content.contentId)
                AdActionTracker.track(context, content.name, content.description ?: "", AdConverter.toAdInfo(content))
            }
        }
    }

    /**
     * Delay example: changeSeconds 8 gives 8000 ms. Zero or a negative value falls back to 5000
     * ms. The lists are filled inside collectBannerData before onNext, so startBanner sees them
     * complete.
     */
    private fun showBanner(recommendList: RecommendList) {
        if (childCount <= 0) {
            LayoutInflater.from(context).inflate(R.layout.layout_poster_banner, this as ViewGroup)
        }

        val list = arrayListOf<String?>()
        val title = arrayListOf<String?>()
        var changeSeconds = (recommendList.changeSeconds) * 1000
        if (changeSeconds <= 0) {
            changeSeconds = 5000
        }
        Observable.create<Int> { emitter: ObservableEmitter<Int> ->
            collectBannerData(
                    recommendList, title, list, emitter)
        }.compose(RxSchedulers.applySchedulers())
            .subscribe { startBanner(this, list, title, changeSeconds, it) }
    }

    /**
     * JvmName renames the generated getter so it does not clash with the explicit getContentList()
     * function.
     */
    val contentList: ContentList? @JvmName("contentListValue") get() = getContentList()

    // 当前数据
    fun getContentList(): ContentList? {
        // Without a banner, returns the single poster's content. With a banner, pager positions
        // are one ahead of content indices, as in onPageSelected. currentItem 1 maps to index 0,
        // currentItem 0 gives -1, which is clamped to 0, and an index past the end returns null. A
        // missing pager counts as position 1.
        val banner = if (findCachedView<Banner>(R.id.mBanner) != null) {
            findCachedView<Banner>(R.id.mBanner)
        } else return currentContent
        val index = (banner?.findViewById<BannerViewPager>(R.id.bannerViewPager)?.currentItem ?: 1) - 1
        val findIndex = if (index < 0) 0 else index
        val count = recommend?.contentList?.size ?: 0
        val contentList = recommend?.contentList
        return if (count > findIndex && contentList != null) {
            contentList[findIndex]
        } else {
            null
        }
    }

    /**
     * Out-of-range positions, including -1 from the pager, are ignored. Type 3 shows the overlay
     * and clears titleHidden. Type 5 shows and tracks the ad every time its page is bound, so each
     * pass of the rotation tracks again. The special tag is set for every item regardless of type.
     */
    private fun bindItem(position: Int) {
        if ((recommend?.contentList?.size ?: 0) <= position) return
        if (position < 0) return
        val content = recommend?.contentList?.get(position)
        if (content != null) {
            findCachedView<TextView>(R.id.mTextTitle)!!.text = LanguageUtils.pickLocalized(content.name, content.columnAlias)
            contentType = content.type.toInt()
            when (contentType) {
                3 -> {
                    findCachedView<TextView>(R.id.mTextTitle)!!.visibility = VISIBLE
                    findCachedView<ImageView>(R.id.mShadowImg)!!.visibility = VISIBLE
                    findCachedView<ImageView>(R.id.mShadowImg)!!.setImageResource(R.drawable.shape_bg_poster_title)
                    titleHidden = false
                }
                5 -> {
                    AdManager.showAd(context, content.description ?: "", content.contentId)
                    AdActionTracker.track(context, UserSessionManager.getStoredUserName(), content.description ?: "", AdConverter.toAdInfo(content))
                }
            }
            if (content.specialFlag == "1") {
                if (LanguageUtils.isPortugueseOrSpanish()) {
                    findCachedView<ImageView>(R.id.mImgSpecialTag)!!.setImageResource(R.mipmap.vod_icon_tag_special_pt)
                } else {
                    findCachedView<ImageView>(R.id.mImgSpecialTag)!!.setImageResource(R.mipmap.vod_icon_tag_special)
                }
                findCachedView<ImageView>(R.id.mImgSpecialTag)!!.visibility = VISIBLE
            } else {
                findCachedView<ImageView>(R.id.mImgSpecialTag)!!.visibility = GONE
            }
        }
    }

    /**
     * Forwards banner clicks as a click on this tile, so the tile's own click listener handles
     * them.
     */
    override fun OnBannerClick(position: Int) {
        performClick()
    }

    /**
     * Only auto-repeat events (repeatCount > 0) for an enabled direction are consumed. The first
     * press always reaches super, so a held key is handled only once.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            val repeatEuiting = when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> leftRepeatEnabled && event.repeatCount > 0
                KeyEvent.KEYCODE_DPAD_RIGHT -> rightRepeatEnabled && event.repeatCount > 0
                else -> false
            }
            return if (repeatEuiting) {
                true
            } else {
                super.onKeyDown(keyCode, event)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Gaining focus shows the overlay unless titleHidden or type 4, raises and scales up the tile,
     * and pauses rotation so the focused item stays put. Losing focus hides the overlay except for
     * type 3 and resumes rotation.
     */
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        findCachedView<TextView>(R.id.mTextTitle)?.isSelected = gainFocus
        if (gainFocus) {
            if (!titleHidden && contentType != 4) {
                findCachedView<TextView>(R.id.mTextTitle)?.visibility = VISIBLE
                findCachedView<ImageView>(R.id.mShadowImg)?.visibility = VISIBLE
                findCachedView<ImageView>(R.id.mShadowImg)?.setImageResource(R.drawable.shape_bg_poster_title)
            }
            bringToFront()
            focusAnimator.scaleIn(this)
            findCachedView<Banner>(R.id.mBanner)?.stopAutoPlay()
        } else {
            if (contentType != 3) {
                findCachedView<TextView>(R.id.mTextTitle)?.visibility = INVISIBLE
                findCachedView<ImageView>(R.id.mShadowImg)?.visibility = INVISIBLE
            }
            focusAnimator.scaleOut(this)
            findCachedView<Banner>(R.id.mBanner)?.startAutoPlay()
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    }

    /**
     * Applies only in single-poster mode. It returns at once when a banner exists, and on exit it
     * hides the title only for style 0.
     */
    override fun onHoverChanged(hovered: Boolean) {
        if (findCachedView<Banner>(R.id.mBanner) != null) return
        findCachedView<TextView>(R.id.mTextTitle)?.isSelected = hovered
        if (hovered) {
            if (!titleHidden && contentType != 4) {
                findCachedView<TextView>(R.id.mTextTitle)?.visibility = VISIBLE
                findCachedView<ImageView>(R.id.mShadowImg)?.visibility = VISIBLE
                findCachedView<ImageView>(R.id.mShadowImg)?.setImageResource(R.drawable.shape_bg_poster_title)
            }
            bringToFront()
            focusAnimator.scaleIn(this)
            findCachedView<Banner>(R.id.mBanner)?.stopAutoPlay()
        } else {
            if (contentType != 3 && style == 0) {
                findCachedView<TextView>(R.id.mTextTitle)?.visibility = INVISIBLE
                findCachedView<ImageView>(R.id.mShadowImg)?.visibility = INVISIBLE
            }
            focusAnimator.scaleOut(this)
            findCachedView<Banner>(R.id.mBanner)?.startAutoPlay()
        }
        super.onHoverChanged(hovered)
    }

    /**
     * Shifts the pager position down by one to get the content index, then rebinds through
     * selectPage.
     */
    class PosterPageListener(private val posterView: PosterView) : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            selectPage(posterView, position - 1)
        }
    }

    /**
     * 设置 banner 自动轮播
     */
    fun setAutoPlay(isPlay: Boolean) {
        // In single-poster mode mBanner is absent, so both branches do nothing.
        if (isPlay) {
            findCachedView<Banner>(R.id.mBanner)?.startAutoPlay()
        } else {
            findCachedView<Banner>(R.id.mBanner)?.stopAutoPlay()
        }
    }
}
