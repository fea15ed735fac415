/*
 * Runs a TV page that lists upcoming matches under three buttons: all events, the schedule
 * categories and the rankings. Each time the page becomes visible or visible again it asks
 * MatchListPresenter to load matches, and the presenter answers through setMatches or
 * showNoSchedule and the loading callbacks. D-pad handling moves focus off the page through
 * focusListener when Up is pressed at the top of the page, or when Back is pressed. A scroll
 * listener pauses Glide image loading while the list moves and shows the down arrow until the list
 * reaches its end.
 */
package com.live.ui.match

import android.os.Build
import android.text.Html
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrovex.AdUtils
import com.bumptech.glide.Glide
import com.common.utils.config.ProductRegistry
import com.common.utils.device.AppUtils
import com.common.utils.device.DeviceSerial
import com.live.R
import com.live.adapter.MatchListAdapter
import com.live.channel.contract.MatchListContract
import com.live.channel.list.MatchListPresenter
import com.live.ui.activity.MatchCategoryActivity
import com.live.ui.activity.MatchRankCategoryActivity
import com.live.ui.activity.MatchScheduleActivity
import com.module.ui.LazyFocusFragment
import com.module.util.ActivityLauncher
import com.module.util.EventTracker
import com.rentarex.cdn.UserSessionManager
import com.rentarex.result.Match
import com.rentarex.rx.isStringNotEmpty
import com.widget.utils.SimpleItemDecoration
import kotlinx.android.synthetic.main.frag_match.*
import me.jessyan.autosize.utils.AutoSizeUtils

class MatchFragment : LazyFocusFragment<MatchListContract.MatchListPresenter>(),
    MatchListContract.MatchListView {

    // ------------------------------------------------------------------
    // Lifecycle
    // ------------------------------------------------------------------

    private var loaded = false
    /**
     * Created in initMatchList and cleared in onDestroyView; callers use safe calls, so a
     * presenter callback that arrives after the view is gone leaves the list alone.
     */
    private var adapter: MatchListAdapter? = null

    override fun initViews() {
        bindListeners()
        initMatchList()
    }

    /**
     * Hides the menu, arrow and list and shows the empty block; setMatches reverses all four, so
     * the two methods can be called in any order.
     */
    override fun showNoSchedule() {
        mAllHomeMenu?.visibility = View.GONE
        mIvMatchDown?.visibility = View.GONE
        mRvFutureMatch?.visibility = View.GONE
        mLlNoSchedule?.visibility = View.VISIBLE
    }

    override fun onVisible() {
        super.onVisible()
        // Reloads on each first show, so the list is fresh each time the page comes back.
        presenter.loadMatches()
    }

    override fun onReVisible() {
        super.onReVisible()
        presenter.loadMatches()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
    }

    override fun createPresenter() = MatchListPresenter(this, this)

    override fun useEventBus() = loaded

    override fun getLayoutId() = R.layout.frag_match

    // ------------------------------------------------------------------
    // Back key handling
    // ------------------------------------------------------------------

    /**
     * Return true if focus sits at the top of this page: on the all-events
     * button, or inside the list while its first row is focused.
     */
    fun dispatchVisible(): Boolean {
        // A hidden page never claims to be at the top, so Up is not taken from a page the user
        // cannot see.
        if (!isShowingToUser()) return false
        if (mIvAllEvent.hasFocus()) return true
        // Both checks must pass. If the adapter reports position 0 but focus is on the ranking
        // button, focusedChild is null and the result is false. A null adapter compares null to 0
        // and also gives false.
        if (adapter?.focusedPosition == 0 && mRvFutureMatch.focusedChild != null) return true
        return false
    }

    override fun isFocusEnabled(): Boolean {
        if (!isShowingToUser()) return false
        return mRvFutureMatch.hasFocus() ||
                mIvAllEvent.hasFocus() ||
                mIvEventSchedule.hasFocus() ||
                mIvRanking.hasFocus()
    }

    /**
     * Handle up and back key events.
     * Return true to consume.
     */
    override fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        // Only key-down events are handled; key-up returns false, so each press acts once.
        if (event.action != KeyEvent.ACTION_DOWN) return false
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                // Up is consumed only at the top of the page; otherwise false lets normal focus
                // search move within the page.
                if (dispatchVisible()) {
                    focusListener?.invoke()
                    true
                } else {
                    false
                }
            }

            KeyEvent.KEYCODE_BACK -> {
                // Back is always consumed, but focusListener fires only on the first down event,
                // so holding Back does not call it over and over.
                if (event.repeatCount == 0) {
                    focusListener?.invoke()
                }
                true
            }

            else -> false
        }
    }

    // ------------------------------------------------------------------
    // UI setup
    // ------------------------------------------------------------------

    private fun bindListeners() {
        // Each button grows on focus and shrinks back when focus leaves.
        mIvAllEvent.setOnFocusChangeListener { view, hasFocus -> scaleOnFocus(view, hasFocus) }
        mIvEventSchedule.setOnFocusChangeListener { view, hasFocus -> scaleOnFocus(view, hasFocus) }
        mIvRanking.setOnFocusChangeListener { view, hasFocus -> scaleOnFocus(view, hasFocus) }

        // The buttons get their own key listeners so Back pressed on them takes the same path as
        // the Back branch of handleKeyEvent.
        mIvAllEvent.setOnKeyListener { _, keyCode, event -> handleBackKey(event, keyCode) }
        mIvEventSchedule.setOnKeyListener { _, keyCode, event -> handleBackKey(event, keyCode) }
        mIvRanking.setOnKeyListener { _, keyCode, event -> handleBackKey(event, keyCode) }

        mIvAllEvent.setOnClickListener { onMoreClick() }
        mIvEventSchedule.setOnClickListener { onCategoryClick() }
        mIvRanking.setOnClickListener { onRankingClick() }

        mRvFutureMatch.addOnScrollListener(ScrollListener(this))
    }

    private fun onMoreClick() {
        // Falls back to the verification token when there is no user id, so the event always
        // carries some identifier.
        val userId = if (UserSessionManager.userId.isStringNotEmpty()) {
            UserSessionManager.userId
        } else {
            UserSessionManager.verificationToken
        }
        EventTracker.logFirebaseDeviceEvent(
            DeviceSerial.serial, userId,
            AppUtils.getVersionCode(activity).toString(),
            Build.MODEL, Build.VERSION.RELEASE,
            "EVENT_CLICK_MATCH_MORE"
        )
        // Skips the launch if the fragment is detached and has no context.
        context?.let { ActivityLauncher.startActivityForTv(it, MatchScheduleActivity::class.java) }
    }

    private fun onCategoryClick() {
        EventTracker.logMatchScheduleClick()
        context?.let { ActivityLauncher.startActivityForTv(it, MatchCategoryActivity::class.java) }
    }

    private fun onRankingClick() {
        EventTracker.logMatchRankClick()
        context?.let { ActivityLauncher.startActivityForTv(it, MatchRankCategoryActivity::class.java) }
    }

    private fun isAtBottom(recyclerView: RecyclerView): Boolean {
        val extent = recyclerView.computeVerticalScrollExtent()
        val offset = recyclerView.computeVerticalScrollOffset()
        val range = recyclerView.computeVerticalScrollRange()
        // Example: an extent of 800 plus an offset of 1200 against a range of 2000 gives 2000 >=
        // 2000, so the list counts as at the bottom.
        return extent + offset >= range
    }

    /**
     * A nested class, not inner, so it holds the fragment through an explicit reference.
     */
    class ScrollListener(private val fragment: MatchFragment) :
        RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val context = fragment.context ?: return
            // When ads are disabled, Glide requests are left alone in every scroll state.
            if (AdUtils.isAdDisabled(context)) return
            val glide = Glide.with(context)
            // Images load only while the list is idle; dragging and settling both pause pending
            // requests.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) glide.resumeRequests()
            else glide.pauseRequests()
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (fragment.isAtBottom(recyclerView)) {
                // The arrow is hidden at the end of the list and shown elsewhere; setMatches also
                // shows it before any scroll happens.
                fragment.mIvMatchDown.visibility = View.GONE
            } else {
                fragment.mIvMatchDown.visibility = View.VISIBLE
            }
        }
    }

    private fun scaleOnFocus(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            // Brought to the front first so the enlarged button draws over its neighbours.
            view.bringToFront()
            // Scales to 1.2 on both axes; animateScaleOut gets the same factors to undo it.
            focusAnimator.animateScaleIn(view, 1.2f, 1.2f)
        } else {
            focusAnimator.animateScaleOut(view, 1.2f, 1.2f)
        }
    }

    private fun handleBackKey(keyEvent: KeyEvent, keyCode: Int): Boolean {
        if (keyEvent.action != KeyEvent.ACTION_DOWN) return false
        when (keyCode) {

            KeyEvent.KEYCODE_BACK -> {
                // The first down event triggers focusListener; repeats are swallowed.
                if (keyEvent.repeatCount == 0) focusListener?.invoke()
                return true
            }
        }
        // Other keys return false, so normal focus movement and clicks still work.
        return false
    }

    // ------------------------------------------------------------------
    // MatchListContract.MatchListView
    // ------------------------------------------------------------------

    private fun initMatchList() {
        // The hint shows only when the registry flag is on, and its string resource is rendered as
        // HTML.
        if (!ProductRegistry.getInstance().isMatchScheduleHintEnabled()) {
            mTvMatchScheduleHint.visibility = View.GONE
        } else {
            mTvMatchScheduleHint.text = Html.fromHtml(resources.getString(R.string.match_schedule_hint))
        }
        // Starts with an empty list until setMatches supplies data; context!! requires this to run
        // while the fragment is attached.
        val matchAdapter = MatchListAdapter(context!!, ArrayList())
        adapter = matchAdapter
        // This must be called before the adapter is attached to the RecyclerView, because
        // RecyclerView rejects the change once the adapter has observers.
        matchAdapter.setHasStableIds(true)
        mRvFutureMatch.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // A 7dp gap converted to pixels through AutoSizeUtils.
        mRvFutureMatch.addItemDecoration(
            SimpleItemDecoration(AutoSizeUtils.dp2px(context, 7f), false)
        )
        mRvFutureMatch.adapter = adapter
        adapter?.notifyDataSetChanged()
    }

    override fun setMatches(matchList: ArrayList<Match>) {
        mAllHomeMenu?.visibility = View.VISIBLE
        mIvMatchDown?.visibility = View.VISIBLE
        mRvFutureMatch?.visibility = View.VISIBLE
        mLlNoSchedule?.visibility = View.GONE
        // The adapter's list is swapped for the new one, so it is a full replacement, not an
        // append.
        adapter?.replaceMatches(matchList)
    }

    override fun setMatchRefreshing(refreshing: Boolean) {
        // Uses the same mLoadingView that showMatchLoading and hideMatchLoading use, so whichever
        // call comes last decides whether it shows.
        mLoadingView?.visibility = if (refreshing) View.VISIBLE else View.GONE
    }

    override fun showMatchLoading() {
        mLoadingView?.visibility = View.VISIBLE
    }

    override fun hideMatchLoading() {
        mLoadingView?.visibility = View.GONE
    }
}
