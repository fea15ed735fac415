/*
 * Restrict-level search screen: typing on the on-screen keyboard (leftKeybord) starts a presenter
 * search, and results come back through the View2 callbacks into a VodSearchAdapter grid. Each
 * text change clears the grid and searches again. showAssetsPage replaces the items and records
 * totalCount, while showAssets appends later pages. The loading flag is shared state:
 * LoadMoreSelectedListener sets it before asking for the next page, and the page, more, error and
 * empty callbacks clear it. A feedback panel is inflated from a ViewStub on first use, and its QR
 * image is requested by building a URL for presenter.loadImage. The nested listener classes hold
 * the activity and use its private members directly.
 */
package com.prinolix.ui.activity

import android.graphics.Bitmap
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.selrovex.AdUtils
import com.bumptech.glide.Glide
import com.common.utils.config.ProductRegistry
import com.common.utils.device.AppUtils
import com.common.utils.device.LanguageUtils
import com.core.layout.DrawableUtils
import com.module.adapter.CommonViewHolder
import com.module.basemvp.BaseMvpActivity
import com.module.codeprop.config.AppConfig
import com.module.util.ActivityLauncher
import com.module.util.AnimationHelper
import com.module.util.EventTracker
import com.open.leanback.widget.OnChildViewHolderSelectedListener
import com.rentarex.auth.AuthSession
import com.rentarex.cdn.UserSessionManager
import com.rentarex.result.AssetList
import com.rentarex.rx.isStringEmpty
import com.prinolix.R
import com.prinolix.adapter.AssetListener
import com.prinolix.adapter.VodSearchAdapter
import com.prinolix.d.a.a.ImageContract
import com.prinolix.presenter.RestrictLevelSearchPresenter
import kotlinx.android.synthetic.main.activity_restrict_level_search.*
import java.util.Date

class RestrictLevelSearchActivity : BaseMvpActivity<ImageContract.Presenter>(),
    ImageContract.View2 {
    private val tag = "RestrictLevelSearchActivity"
    /**
     * True from the moment a next page is requested until any result, error or empty callback
     * arrives, so scrolling cannot request the same page twice.
     */
    private var loading = false
    /**
     * Null until the first showFeedback, then kept so the ViewStub, which can be inflated only
     * once, is not inflated again.
     */
    private var feedbackView: View? = null
    /**
     * Total hits reported with the first page. It stops paging once the adapter holds that many
     * items and decides the bottom row for DPAD_DOWN.
     */
    private var totalCount = 0

    private val resultAdapterOf: VodSearchAdapter by lazy {
        VodSearchAdapter(R.layout.item_vod_program_new_search_list)
    }

    override fun createPresenter(): ImageContract.Presenter {
        return RestrictLevelSearchPresenter(this, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_restrict_level_search
    }

    override fun initViews() {
        (mRootView as FrameLayout).background = DrawableUtils.lookupDrawable(this, R.mipmap.bg_home)
        mVgvResult.adapter = resultAdapterOf
        mVgvResult.itemAnimator = null
        bindListeners()
        leftKeybord.setHintSize(R.string.bl_search_input_hint)
        // Posted so the focus request runs after the current view setup instead of inside
        // initViews.
        leftKeybord.post { focusKeyboard() }
    }

    private fun focusKeyboard() {
        leftKeybord.focusFirstKey()
    }

    private fun bindListeners() {
        // Every change empties the grid and hides the total and no-result views first, so stale
        // results never show. Empty text only shows the hint and sends no search.
        leftKeybord.textChangeListener = setTextChangeListener@{ text ->
            resultAdapterOf.clearItems()
            mArlTotal.visibility = View.GONE
            mNoResultView.visibility = View.GONE
            if (isStringEmpty(text)) {
                mTvSearchHint.visibility = View.VISIBLE
            } else {
                mTvSearchHint.visibility = View.GONE
                presenter.search(text)
            }
        }
        leftKeybord.feedbackClickListener = setFeedbackClickListener@{
            showFeedback()
        }
        // The key is always consumed, so focus stays on the keyboard unless there is at least one
        // result to move to.
        leftKeybord.searchRightKeyListener = setSearchRightKeyListener@{
            if (resultAdapterOf.itemCount > 0) {
                mVgvResult.requestFocus()
            }
            true
        }
        // The input field shares the same right-key handler as the search key.
        leftKeybord.inputRightKeyListener = leftKeybord.searchRightKeyListener
        mVgvResult.addOnScrollListener(ImageLoadScrollListener(this))
        mVgvResult.setOnChildViewHolderSelectedListener(LoadMoreSelectedListener(this))
        resultAdapterOf.itemListener = ResultItemCallback(this)
    }

    private fun ensureFeedbackView() {
        if (feedbackView != null) {
            return
        }
        // The stub is replaced by its inflated layout, which is used from here on.
        feedbackView = findViewById<ViewStub>(R.id.flSearchFeedback).inflate()
        val inflatedView = feedbackView ?: return
        // Every key other than BACK is consumed, which keeps focus inside the panel. BACK hides
        // the panel and returns focus to the keyboard's feedback entry.
        inflatedView.setOnKeyListener { view, i, keyEvent ->
            if (i != KeyEvent.KEYCODE_BACK) return@setOnKeyListener true
            feedbackView?.visibility = View.GONE
            leftKeybord.getFeedbackView().requestFocus()
            true
        }
    }

    private fun showFeedback() {
        // Inflation must come first, because showImage looks up ivFeedbackQr and that view exists
        // only once the stub is inflated.
        ensureFeedbackView()
        loadFeedbackUrl()
        feedbackView?.visibility = View.VISIBLE
        feedbackView?.requestFocus()
    }

    private fun loadFeedbackUrl() {
        // Of the query values, only email goes through Uri.encode. A missing email or userType
        // becomes an empty value, and timeStamp uses the current time in milliseconds, so every
        // request URL differs.
        val build = StringBuilder()
        val email = Uri.encode(UserSessionManager.getUserInfo()?.email ?: "")
        build.append("http://")
            .append(AppConfig.getFeedbackHost())
            .append("/#/feedback?appId=")
            .append(ProductRegistry.get().getAppId(appContext))
            .append("&userId=")
            .append(UserSessionManager.getUserId())
            .append("&lang=")
            .append(LanguageUtils.getLanguage2())
            .append("&appVersion=")
            .append(AppUtils.getVersionCode(appContext))
            .append("&email=$email")
            .append("&tvType=1&userType=")
            .append(AuthSession.instance.getAuthInfo()?.data?.userType ?: "")
            .append("&timeStamp=")
            .append(Date().time)

        // showImage receives the Bitmap result for this URL through the View2 contract.
        presenter.loadImage(build.toString())
    }

    override fun showLoading() {
        loadingView.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    override fun showImage(image: Bitmap?) {
        // A null bitmap returns before setImageBitmap, so any earlier QR image stays in place.
        findViewById<ImageView>(R.id.ivFeedbackQr).setImageBitmap(image?.let {
            return@let it
        } ?: return)
    }

    /**
     * First page of a query: it replaces the grid contents and sets the total that paging compares
     * against.
     */
    override fun showAssetsPage(assets: List<AssetList>, total: Int) {
        loading = false
        resultAdapterOf.replaceAll(assets)
        totalCount = total
        mArlTotal.visibility = View.VISIBLE
        mTvTotal.text = totalCount.toString()
    }

    /**
     * Later pages are appended after the existing items, so grid positions stay stable while
     * scrolling.
     */
    override fun showAssets(assets: List<AssetList>) {
        loading = false
        resultAdapterOf.addAll2(assets)
    }

    override fun showError(errCode: String) {
        // Clearing the flag lets the next selection near the tail retry the page request.
        loading = false
        showErrorMsg(errCode, true)
    }

    override fun showEmpty() {
        loading = false
        resultAdapterOf.clearItems()
        mNoResultView!!.visibility = View.VISIBLE
    }

    private fun openAssetDetail(asset: AssetList) {
        // extra_ts is true exactly when contentType equals "1". extra_restrict is always true from
        // this screen.
        ActivityLauncher.startActivityWithExtras(
            appContext,
            VodDetailsActivity::class.java
        ) { intent ->
            intent.putExtra("extra_play_type", "1")
            intent.putExtra("extra_type", asset.type)
            intent.putExtra("extra_content_id", asset.contentId)
            intent.putExtra("extra_umeng_event_key", EventTracker.SearchEvent.getKey())
            intent.putExtra("extra_ts", asset.contentType == "1")
            intent.putExtra("extra_play_entrance", "restrict_search")
            intent.putExtra("extra_restrict", true)
        }
    }

    class ImageLoadScrollListener(private val activity: RestrictLevelSearchActivity) :
        RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Returns before any Glide call when AdUtils reports the context as destroyed.
            if (AdUtils.isContextDestroyed(activity.appContext)) {
                return
            }
            // Image loads pause while the grid is dragged or settling and resume once it is idle.
            when (newState) {
                RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                    Glide.with(activity.appContext).pauseRequests()
                }
                RecyclerView.SCROLL_STATE_IDLE -> {
                    Glide.with(activity.appContext).resumeRequests()
                }
            }
        }
    }

    class LoadMoreSelectedListener(private val activity: RestrictLevelSearchActivity) :
        OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(
            parent: RecyclerView?,
            child: RecyclerView.ViewHolder?,
            position: Int,
            subposition: Int
        ) {
            super.onChildViewHolderSelected(parent, child, position, subposition)
            // If there is no adapter, size counts as 0.
            val size = activity.mVgvResult.adapter?.itemCount ?: 0
            // Before the first page arrives totalCount is 0, so 0 >= 0 returns here and no paging
            // happens.
            if (size >= activity.totalCount) {
                return
            }
            // Load the next page before the user reaches the page tail.
            if (activity.loading || position < (size - 10)) {
                return
            }
            // Set before loadNextPage so further selections do not request the same page again. E.g. 40
            // of 100 loaded: selecting position 30 or later requests more.
            activity.loading = true
            activity.presenter.loadNextPage()
        }
    }

    // Results are laid out five per row.
    class ResultItemCallback(private val activity: RestrictLevelSearchActivity) : AssetListener {
        override fun onAssetChanged(asset: AssetList, position: Int) {
            activity.openAssetDetail(asset)
        }

        override fun onAssetKey(
            view: View,
            keyCode: Int,
            event: KeyEvent,
            holder: CommonViewHolder
        ): Boolean {
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Right on the last loaded item shakes the item and consumes the key.
                if (activity.mVgvResult.selectedPosition + 1 == activity.resultAdapterOf.itemCount) {
                    AnimationHelper().shakeHorizontal(view).start()
                    return true
                }
                // In the last column (positions 4, 9, 14, ...), right moves selection to the next
                // item. For example, at 9 the selection goes to 10, the first item of the next
                // row.
                if (holder.adapterPosition % 5 == 4) {
                    activity.mVgvResult.selectedPosition = holder.adapterPosition + 1
                    return true
                }
            } else if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // The top row (positions 0 to 4) consumes up, so focus does not leave the grid
                // upward.
                if (holder.adapterPosition < 5) {
                    return true
                }
            } else if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // In the first column, left hands focus back to the keyboard's default key.
                if (holder.adapterPosition % 5 == 0) {
                    activity.leftKeybord.focusDefaultKey()
                    return true
                }
            } else if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (activity.mVgvResult.selectedPosition + 1 == activity.resultAdapterOf.itemCount) {
                    AnimationHelper().shakeVertical(view).start()
                    return true
                }

                val remainder = activity.totalCount % 5
                // This gives the index of the first item in the last row of the full result set.
                // For 23 results, remainder 3 gives 20, so the last row is 20 to 22. For 25
                // results, remainder 0 gives 25 - 5 = 20.
                val pageAlignedPosition = activity.totalCount - if (remainder == 0) 5 else remainder
                val overRated =
                    activity.totalCount > 0 && activity.mVgvResult.selectedPosition >= pageAlignedPosition
                if (overRated) {
                    AnimationHelper().shakeVertical(view).start()
                    return true
                }
            }
            // Unhandled keys return false so the grid's own focus navigation runs.
            return false
        }
    }
}
