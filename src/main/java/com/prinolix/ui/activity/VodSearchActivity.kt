/*
 * Runs a TV search screen in which an on-screen keyboard on the left drives everything else. While
 * the typed text is empty, a grid shows a hot list that the presenter loads once and the activity
 * caches. Once text exists, a result area is inflated from a stub one time only; it holds a pager
 * with an asset fragment and a person fragment, switched by a horizontal nav bar. Key listeners on
 * the keyboard, the grid and the feedback panel move focus between these areas by hand. The
 * feedback panel is also inflated on first use; it builds a URL, passes it to the presenter, and
 * shows any bitmap that comes back in showImage.
 */
package com.prinolix.ui.activity

import android.graphics.Bitmap
import android.net.Uri
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.selrovex.AdUtils
import com.bumptech.glide.Glide
import com.common.utils.config.ProductRegistry
import com.common.utils.device.AppUtils
import com.common.utils.device.LanguageUtils
import com.core.layout.DrawableUtils
import com.module.adapter.CommonViewHolder
import com.module.basemvp.BaseMvpActivity
import com.module.codeprop.AppConfig
import com.module.util.ActivityLauncher
import com.module.util.EventTracker
import com.module.util.WebLinkHelper
import com.module.view.HorizontalNavBar
import com.module.view.HorizontalNavListener
import com.module.view.LeftkeybordView
import com.module.view.LoadingView
import com.open.leanback.widget.VerticalGridView
import com.rentarex.auth.AuthSession
import com.rentarex.cdn.UserSessionManager
import com.rentarex.result.AssetList
import com.rentarex.result.ChildColumn
import com.rentarex.result.PersonDetailInfo
import com.prinolix.R
import com.prinolix.adapter.AssetListener
import com.prinolix.adapter.FragmentsPagerAdapter
import com.prinolix.adapter.VodSearchAdapter
import com.prinolix.d.a.a.BitmapContract
import com.prinolix.presenter.VodSearchPresenter
import com.prinolix.ui.player.AssetSearchFragment
import com.prinolix.ui.player.ViewCacheFragment as BaseVodSearchResultFrag
import com.prinolix.ui.player.DetailView
import com.prinolix.ui.player.PersonSearchFragment
import com.widget.custom.CustomViewPager
import java.io.Serializable
import java.util.Date
import me.jessyan.autosize.utils.AutoSizeUtils

class VodSearchActivity : BaseMvpActivity<BitmapContract.Presenter>(), HorizontalNavListener, BitmapContract.View2,
    DetailView {
    private val tag = "VodSearchActivity"
    /**
     * Always replaced in initViews by the required vod_type extra; the !! there throws
     * NullPointerException when the intent lacks it.
     */
    var vodType: String = AppConfig.defaultVodType()
    /**
     * Set only from the launching intent, and only sent on as extra_column_id when it is non-null.
     */
    var childColumn: ChildColumn? = null
        private set
    /**
     * Stays -1 when the intent has no COLUMN_ALL_ID extra.
     */
    var columnAllId = -1
    private val adapterLazy = lazy { VodSearchAdapter(R.layout.item_vod_program_new_search_list) }
    private val listAdapter: VodSearchAdapter by adapterLazy
    /**
     * Size of the hot list most recently shown, written as text into tvMovelistNumb; a null list
     * counts as 0.
     */
    private var totalCount = 0
    /**
     * Cached hot list; null means nothing has loaded yet, so refreshResults asks the presenter
     * instead of reusing it.
     */
    private var assetList: List<AssetList>? = null
    private var keyword = ""
    /**
     * Null until the first non-empty keyword inflates the result stub; the key listeners also read
     * its visibility to tell which panel is on screen.
     */
    private var resultContainer: ViewGroup? = null
    /**
     * Holds the result fragments in tab order, the asset fragment at 0 and the person fragment at
     * 1; nav bar indexes are looked up here.
     */
    private var pagerAdapter: FragmentsPagerAdapter? = null
    /**
     * Null until the first feedback click inflates its stub.
     */
    private var feedbackView: View? = null

    override fun getLayoutId(): Int = R.layout.activity_vodsearch

    override fun createPresenter(): BitmapContract.Presenter = VodSearchPresenter(this, this)

    /**
     * Reads the extras first, attaches the grid adapter before the listeners that use it, then
     * focuses the keyboard.
     */
    override fun initViews() {
        findViewById<FrameLayout>(R.id.mRootView)
            .setBackgroundDrawable(DrawableUtils.getDrawable(this, R.mipmap.bg_home))
        vodType = intent.getStringExtra("vod_type")!!
        childColumn = intent.getSerializableExtra("childColumn") as? ChildColumn
        columnAllId = intent.getIntExtra("COLUMN_ALL_ID", -1)
        findViewById<VerticalGridView>(R.id.searchGridview).adapter = listAdapter
        bindListeners()
        findViewById<LeftkeybordView>(R.id.leftKeybord).setHintSize(R.string.vod_search_text_hint)
        // Posted so that the keyboard has been laid out before its first key takes focus.
        findViewById<LeftkeybordView>(R.id.leftKeybord).post {
            findViewById<LeftkeybordView>(R.id.leftKeybord).focusFirstKey()
        }
    }

    private fun bindListeners() {
        findViewById<LeftkeybordView>(R.id.leftKeybord).textChangeListener = setTextChangeListener@{ value ->
            listAdapter.clearItems()
            keyword = value
            // For empty text, the hot adapter is re-attached and refilled from the cache or the
            // presenter, and the hot panel replaces the results.
            if (value.isEmpty()) {
                findViewById<VerticalGridView>(R.id.searchGridview).adapter = listAdapter
                refreshResults()
                findViewById<LinearLayout>(R.id.mAllHotSearchPanel).visibility = View.VISIBLE
                resultContainer?.visibility = View.GONE
                return@setTextChangeListener
            }
            showSearchResult(value)
            findViewById<LinearLayout>(R.id.mAllHotSearchPanel).visibility = View.GONE
            resultContainer?.visibility = View.VISIBLE
            // Posted so it runs after the newly shown container is laid out. An index of -1 means
            // no tab is selected. The count check keeps getItem in range: with two fragments,
            // index 1 passes and index 2 is skipped.
            resultContainer?.post {
                val index = findViewById<HorizontalNavBar>(R.id.mHnbSearchNavBar).getSelectedIndex()
                if (index > -1 && pagerAdapter?.count ?: 0 > index) {
                    (pagerAdapter?.getItem(index) as BaseVodSearchResultFrag<*>).setSubtitle(value)
                }
            }
        }
        findViewById<LeftkeybordView>(R.id.leftKeybord).feedbackClickListener = setFeedbackClickListener@{
            showFeedbackPanel()
        }
        // Right key at the keyboard's input area. With results showing, focus goes to the nav bar.
        // With the hot panel showing, focus goes to the grid only when it has items, and the key
        // is consumed either way. Returning false leaves the key to the keyboard.
        findViewById<LeftkeybordView>(R.id.leftKeybord).inputRightKeyListener = setInputRightKeyListener@{
            if (resultContainer?.visibility == View.VISIBLE) {
                findViewById<HorizontalNavBar>(R.id.mHnbSearchNavBar).restoreFocus()
                return@setInputRightKeyListener true
            }
            if (findViewById<LinearLayout>(R.id.mAllHotSearchPanel).visibility == View.VISIBLE) {
                if (listAdapter.getItemCount() > 0) {
                    findViewById<VerticalGridView>(R.id.searchGridview).requestFocus()
                    return@setInputRightKeyListener true
                }
                return@setInputRightKeyListener true
            }
            false
        }
        // Same routing as the input listener, except when results show. A selected fragment that
        // has content consumes the key without moving focus. Otherwise, and when no tab is
        // selected, focus returns to the nav bar.
        findViewById<LeftkeybordView>(R.id.leftKeybord).searchRightKeyListener = setSearchRightKeyListener@{
            if (resultContainer?.visibility == View.VISIBLE) {
                val index = findViewById<HorizontalNavBar>(R.id.mHnbSearchNavBar).getSelectedIndex()
                if (index < 0) {
                    findViewById<HorizontalNavBar>(R.id.mHnbSearchNavBar).restoreFocus()
                    return@setSearchRightKeyListener true
                }
                val fragment = pagerAdapter?.getItem(index) as BaseVodSearchResultFrag<*>
                if (fragment.hasContent()) {
                    return@setSearchRightKeyListener true
                }
                findViewById<HorizontalNavBar>(R.id.mHnbSearchNavBar).restoreFocus()
                return@setSearchRightKeyListener true
            }
            if (findViewById<LinearLayout>(R.id.mAllHotSearchPanel).visibility == View.VISIBLE) {
                if (listAdapter.getItemCount() > 0) {
                    findViewById<VerticalGridView>(R.id.searchGridview).requestFocus()
                    return@setSearchRightKeyListener true
                }
                return@setSearchRightKeyListener true
            }
            false
        }
        val searchGridView = findViewById<VerticalGridView>(R.id.searchGridview)
        WebLinkHelper.setupTouchListConfig(searchGridView)
        // Pauses and resumes Glide image loading as the hot grid scrolls.
        findViewById<VerticalGridView>(R.id.searchGridview).addOnScrollListener(SearchScrollListener(this))
        // Always asks the presenter again, even when a cached list exists.
        findViewById<TextView>(R.id.llRefresh).setOnClickListener {
            presenter.loadHotAssets()
        }
        listAdapter.itemListener = SearchItemKeyListener(this)
    }

    /**
     * Returns at once after the first call, so the stub, the pager adapter and both fragments are
     * created once and reused for every later keyword.
     */
    private fun showSearchResult(keyword: String) {
        if (resultContainer != null) {
            return
        }
        resultContainer = findViewById<ViewStub>(R.id.mVsSearchResult).inflate() as ViewGroup
        val navBar = findViewById<HorizontalNavBar>(R.id.mHnbSearchNavBar)
        
        // Swiping is turned off, so pages change only through onTabChanged.
        findViewById<CustomViewPager>(R.id.mVpSearchResult).setScrollable(false)
        pagerAdapter = FragmentsPagerAdapter(supportFragmentManager)
        val fragments: MutableList<Fragment> = ArrayList()
        val assetSearchFragment = AssetSearchFragment()
        
        assetSearchFragment.setParent(this)
        // The order of adding fixes the tab indexes used elsewhere, for example in the 1-based
        // event logging of onTabChanged.
        fragments.add(assetSearchFragment)
        val personSearchFragment = PersonSearchFragment()
        
        personSearchFragment.setParent(this)
        fragments.add(personSearchFragment)
        // The adapter is filled before the nav bar gets its data, because createNavView and the
        // tab callbacks fetch fragments from pagerAdapter by index.
        pagerAdapter!!.setFragments(fragments)
        findViewById<CustomViewPager>(R.id.mVpSearchResult).adapter = pagerAdapter
        
        navBar.setOnNavListener(this)
        navBar.setNavData(fragments)
    }

    /**
     * Reuses the cache when it exists. A cached list of 12 items shows "12" and refills the grid
     * without a request. Unlike showAssets, it does not store anything.
     */
    private fun refreshResults() {
        if (assetList == null) {
            presenter.loadHotAssets()
            return
        }
        hideLoading2()
        totalCount = assetList?.size ?: 0
        findViewById<TextView>(R.id.tvTotalText).visibility = View.VISIBLE
        findViewById<TextView>(R.id.llRefresh).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvMovelistNumb).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvMovelistNumb).text = totalCount.toString()
        listAdapter.replaceAll(assetList)
    }

    /**
     * Inflates at most once; later calls return early.
     */
    private fun ensureFeedbackView() {
        if (feedbackView != null) return
        feedbackView = findViewById<ViewStub>(R.id.flSearchFeedback).inflate()
        val view = feedbackView ?: return
        
        // The panel consumes every key; back closes it and returns focus to the keyboard.
        view.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The back key hides the panel and hands focus to the keyboard's feedback entry;
                // every other key is swallowed, so focus cannot leave the open panel.
                if (feedbackView != null) {
                    feedbackView!!.visibility = View.GONE
                }
                findViewById<LeftkeybordView>(R.id.leftKeybord).getFeedbackView().requestFocus()
            }
            true
        }
    }

    /**
     * The view must exist before the URL request and before it is shown and focused. Taking focus
     * is what lets its key listener receive back.
     */
    private fun showFeedbackPanel() {
        ensureFeedbackView()
        buildFeedbackUrl()
        if (feedbackView != null) feedbackView!!.visibility = View.VISIBLE
        if (feedbackView != null) feedbackView!!.requestFocus()
    }

    private fun buildFeedbackUrl() {
        val userId = UserSessionManager.getUserId()
        // A missing user info or email becomes an empty, URI-encoded value, so the query string
        // stays well formed.
        val userTel = Uri.encode(UserSessionManager.getUserInfo()?.email ?: "")
        // timeStamp is the current time in milliseconds, so each click builds a different URL.
        // userType is empty when there is no auth info.
        val feedbackUrl =
            "http://${AppConfig.feedbackHost()}/#/feedback?appId=${ProductRegistry.instance.getAppId(appContext)}&userId=$userId&lang=${LanguageUtils.getLanguage2()}&appVersion=${AppUtils.getVersionCode(appContext)}&email=$userTel&tvType=1&userType=${AuthSession.authInfo?.data?.userType ?: ""}&timeStamp=${Date().time}"
        presenter.loadImage(feedbackUrl)
    }

    /**
     * Presenter callback for the hot list. Caching the list here lets a later empty keyword refill
     * the grid through refreshResults without a request. A null list shows 0.
     */
    override fun showAssets(dataList: List<AssetList>?) {
        assetList = dataList
        totalCount = dataList?.size ?: 0
        findViewById<TextView>(R.id.tvTotalText).visibility = View.VISIBLE
        findViewById<TextView>(R.id.llRefresh).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvMovelistNumb).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvMovelistNumb).text = totalCount.toString()
        // The hot adapter is attached again if the grid holds any other adapter, before its items
        // are replaced.
        if (findViewById<VerticalGridView>(R.id.searchGridview).adapter !is VodSearchAdapter) {
            findViewById<VerticalGridView>(R.id.searchGridview).adapter = listAdapter
        }
        listAdapter.replaceAll(dataList)
    }

    override fun showLoading2() {
        findViewById<LoadingView>(R.id.loadingView).visibility = View.VISIBLE
    }

    override fun hideLoading2() {
        findViewById<LoadingView>(R.id.loadingView).visibility = View.GONE
    }

    override fun showImage(bitmap: Bitmap?) {
        // A null bitmap leaves the image view unchanged.
        bitmap?.let { findViewById<ImageView>(R.id.ivFeedbackQr).setImageBitmap(it) }
    }

    override fun showShelveError(errCode: String, id: Int) {
    }

    /**
     * Every tab is reported visible; isTabFocusable below likewise reports every tab focusable.
     */
    override fun isTabVisible(index: Int): Boolean = true

    override fun isTabFocusable(index: Int): Boolean = true

    /**
     * Moves focus to the keyboard's default key, selects the tab and always reports the event
     * handled.
     */
    override fun onNavSelected(index: Int): Boolean {
        findViewById<LeftkeybordView>(R.id.leftKeybord).focusDefaultKey()
        findViewById<HorizontalNavBar>(R.id.mHnbSearchNavBar).selectTab(index)
        return true
    }

    /**
     * Always returns true. Only when the fragment already has content does it also select the tab
     * itself.
     */
    override fun isTabSelectable(index: Int): Boolean {
        val frag = pagerAdapter?.getItem(index) as BaseVodSearchResultFrag<*>
        if (!frag.hasContent()) {
            return true
        }
        findViewById<HorizontalNavBar>(R.id.mHnbSearchNavBar).selectTab(index)
        return true
    }

    /**
     * Switches pages without animation and logs the tab as 1-based, so tab 0 logs "1". It then
     * passes the current keyword to that fragment.
     */
    override fun onTabChanged(index: Int) {
        findViewById<CustomViewPager>(R.id.mVpSearchResult).setCurrentItem(index, false)
        EventTracker.logSearchTypeEvent((index + 1).toString())
        if ((pagerAdapter?.count ?: 0) > index) {
            (pagerAdapter?.getItem(index) as BaseVodSearchResultFrag<*>).setSubtitle(keyword)
        }
    }

    override fun createNavView(index: Int, data: Any): View {
        // Inflated with no parent, so the size comes from setNavLayoutParams rather than from the
        // layout's root params.
        val root = LayoutInflater.from(this).inflate(R.layout.layout_vod_search_nav, null) as ViewGroup
        val title = root.findViewById<TextView>(R.id.mTvNav)
        val num = root.findViewById<TextView>(R.id.mTvNum)
        val frag = pagerAdapter?.getItem(index) as BaseVodSearchResultFrag<*>
        // The fragment receives its tab's title and count views, so it can update its own label.
        frag.setTitleViews(title, num)
        return root
    }

    /**
     * Each tab is 157 by 45 dp with a 27 dp gap before every tab but the first. Two tabs span 157
     * + 27 + 157 = 341 dp.
     */
    override fun setNavLayoutParams(index: Int, lps: LinearLayout.LayoutParams) {
        lps.width = AutoSizeUtils.dp2px(this, 157f)
        lps.height = AutoSizeUtils.dp2px(this, 45f)
        if (index != 0) {
            lps.leftMargin = AutoSizeUtils.dp2px(this, 27f)
        }
    }

    override fun focusKeyboard() {
        // Moves focus to the keyboard's default key.
        findViewById<LeftkeybordView>(R.id.leftKeybord).focusDefaultKey()
    }

    override fun focusNavBar() {
        // Returns focus to the nav bar.
        findViewById<HorizontalNavBar>(R.id.mHnbSearchNavBar).restoreFocus()
    }

    /**
     * Results opened from the fragments use the default flag, so they are logged with the "search"
     * entrance.
     */
    override fun showAssetList(data: AssetList) {
        openVodDetails(data)
    }

    override fun showPersonDetail(data: PersonDetailInfo) {
        ActivityLauncher.startActivityWithExtras(appContext, ActorDetailsActivity::class.java) { intent ->
            intent.putExtra("extra_detail", data as Serializable)
            intent.putExtra("extra_has_detail", true)
        }
    }

    override fun showError(errCode: String) {
        showErrorMsg(errCode, true)
    }

    /**
     * extra_ts is true only when contentType is exactly "1". The column id is sent only when a
     * ChildColumn arrived with the intent.
     */
    private fun openVodDetails(item: AssetList, isHotSearchItem: Boolean = false) {
        ActivityLauncher.startActivityWithExtras(appContext, VodDetailsActivity::class.java) { intent ->
            intent.putExtra("extra_play_type", "1")
            intent.putExtra("extra_type", item.type)
            if (childColumn != null) {
                intent.putExtra("extra_column_id", childColumn?.id as Serializable?)
            }
            intent.putExtra("extra_content_id", item.contentId)
            intent.putExtra("extra_restrict", false)
            intent.putExtra("extra_umeng_event_key", EventTracker.VodChannelCodes.umengEventKey)
            intent.putExtra("extra_ts", "1" == item.contentType)
            if (isHotSearchItem) {
                intent.putExtra("extra_play_entrance", "hotSearch")
            } else {
                intent.putExtra("extra_play_entrance", "search")
            }
        }
    }

    // Handles key navigation in the five-column hot search grid.
    class SearchItemKeyListener(private val activity: VodSearchActivity) : AssetListener {
        /**
         * A grid item chosen this way opens details tagged as a hot search entry.
         */
        override fun onAssetChanged(item: AssetList, pos: Int) {
            activity.openVodDetails(item, true)
        }

        /**
         * Acts on key-down only and uses adapter position modulo 5 as the column. Right in the
         * last column moves the selection to the next position: 9 goes to 10, the first item of
         * the next row. Up from the first row (0 to 4) focuses the refresh button. Left in column
         * 0 returns to the keyboard. Anything else returns false for default handling.
         */
        override fun onAssetKey(view: View, keyCode: Int, event: KeyEvent, helper: CommonViewHolder): Boolean {
            return if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (helper.getAdapterPosition() % 5 == 4) {
                    activity.findViewById<VerticalGridView>(R.id.searchGridview).setSelectedPosition(helper.getAdapterPosition() + 1)
                    true
                } else {
                    false
                }
            } else {
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (helper.getAdapterPosition() < 5) {
                        activity.findViewById<TextView>(R.id.llRefresh).requestFocus()
                        true
                    } else {
                        false
                    }
                } else if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT && helper.getAdapterPosition() % 5 == 0) {
                    activity.findViewById<LeftkeybordView>(R.id.leftKeybord).focusDefaultKey()
                    true
                } else {
                    false
                }
            }
        }
    }

    class SearchScrollListener(private val activity: VodSearchActivity) : RecyclerView.OnScrollListener() {
        /**
         * Skips Glide entirely when AdUtils reports ads disabled. Otherwise requests pause while
         * dragging or settling and resume once scrolling is idle.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (AdUtils.isAdDisabled(activity.appContext)) {
                return
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                Glide.with(activity.appContext).resumeRequests()
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                Glide.with(activity.appContext).pauseRequests()
            }
        }
    }
}
