/*
 * Turns taps on recommendation items into the matching screen launches and keeps the
 * recommendation data loaded across logins. Clicks enter processRecommendClick, which dispatches
 * on the item's type to a detail, category, topic, web or in-app route. Restricted columns go
 * through a child-lock password dialog first. When the LoginChangeListener hears a login result,
 * loadRecommendList either reuses a fresh, per-user encrypted file or asks the api for new data,
 * while the listener pushes whatever list is already in memory or on disk to the view. A loadState
 * shared by every instance and guarded by a class lock allows only one load to be in flight at a
 * time.
 */
package com.prinolix.presenter.viewpager

import android.content.Intent
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import com.jalbevan.AdActionTracker
import com.norvanex.task.TimeClock
import com.common.utils.cache.CacheUtils
import com.common.utils.log.LogUtil
import com.core.layout.GsonProvider
import com.core.layout.RxSchedulers
import com.core.layout.TaskRunner
import com.module.childlock.dialog.PasswordCallback
import com.module.childlock.dialog.SetPasswordListener
import com.module.childlock.listener.ChildLockManager
import com.module.childlock.listener.LockPrefs
import com.module.codeprop.AppConfig
import com.module.event.RecommendGetSucEvent
import com.module.recommend.cache.RecommendCache
import com.module.ui.BaseActivity
import com.module.util.ActivityLauncher
import com.module.util.EncryptedFileStore
import com.module.util.EventTracker
import com.module.util.PosterLoader
import com.module.util.WebLinkHelper
import com.module.l.login.PortalManager
import com.rentarex.AppInitializer
import com.rentarex.cdn.UserSessionManager
import com.rentarex.mvp.ViewLifecycle
import com.rentarex.presenter.RecommendsPresenter
import com.rentarex.result.ActiveResult
import com.rentarex.result.ChildColumn
import com.rentarex.result.ContentList
import com.rentarex.result.GetRecommendsResult
import com.rentarex.result.GetRecommendsResultData
import com.rentarex.result.LoginResult
import com.rentarex.result.RecommendList
import com.rentarex.rx.isListEmpty
import com.rentarex.rx.isListNotEmpty
import com.therouter.TheRouter
import com.trello.rxlifecycle3.LifecycleTransformer
import com.prinolix.R
import com.prinolix.playsetting.ColumnRecommend
import com.prinolix.d.a.b.RecommendContract
import com.prinolix.ui.activity.KidsCategoryActivity
import com.prinolix.ui.activity.TopicActivity
import com.prinolix.ui.activity.TopicMoreActivity
import com.prinolix.ui.activity.VodCategoryActivity
import com.prinolix.ui.activity.VodDetailsActivity
import com.prinolix.view.PosterView
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus

/**
 * activity is the context for every launch, dialog and string lookup; view receives the loading
 * indicator and the recommendation list.
 */
class ViewPagerPresenter(
    private val activity: BaseActivity,
    private val view: RecommendContract.View2,
) : RecommendContract.Presenter,
    ViewLifecycle {

    private val handler = Handler()
    /**
     * Starts empty and is filled only by LoginChangeListener.mergeRecommends from the in-memory
     * cache, so hasRecommendList stays false until a login result has found cached data.
     */
    private var recommendList = ArrayList<RecommendList>()

    /**
     * Created on first use, which happens in the network branch of loadRecommendList; it is built
     * with this presenter, whose onRecommendsSuccess and onRecommendsError overrides set the final
     * loadState.
     */
    private val api: RecommendsPresenter by lazy { RecommendsPresenter(this) }

    /**
     * A single listener object per presenter, so register and onStop3 add and remove the same
     * instance.
     */
    private val loginListener: PortalManager.LoginListener = LoginChangeListener(this)

    override fun <T> lifecycleTransformer(): LifecycleTransformer<T>? {
        return null
    }

    override fun onStart() {
        view.showLoading()
    }

    override fun onStop3() {
        // Called when the fragment is destroyed, so the manager no longer holds this presenter.
        PortalManager.removeListener(loginListener)
    }


    /**
     * These getters let the nested callback classes reach the presenter's activity and view, since
     * they hold only the presenter.
     */
    public fun getActivity(): BaseActivity {
        return activity
    }

    public fun getView(): RecommendContract.View2 {
        return view
    }

    public fun hasRecommendList(): Boolean {
        return isListNotEmpty(recommendList)
    }

    /**
     * Removing before adding keeps repeated register calls from registering this listener more
     * than once.
     */
    public fun register() {
        PortalManager.removeListener(loginListener)
        PortalManager.addListener(loginListener)
    }

    /**
     * Dispatches on contentList.type: "0" and "1" open details, "3" opens a column, "4" and "5"
     * follow a URL. "2", any other value and a null item do nothing. programType is forwarded as
     * the statistics category, and rcmCode is the start of the play entrance path.
     */
    override fun processRecommendClick(
        contentList: ContentList?,
        programType: String,
        rcmCode: String,
        kidsMode: Boolean
    ) {
        if (contentList != null) {
            when (contentList.type) {
                "0", "1" -> openContentDetails(
                    contentList, programType, rcmCode
                )
                "2" -> {}
                "3" -> {
                    // A restricted column waits for the child-lock password, and the entrance
                    // passed on is already the full path; for example, rcmCode "home" with alias
                    // "movie" gives "home/movie".
                    if ("1" == contentList.restricted) {
                        checkChildLockThenOpen(contentList, programType, rcmCode + '/' + (contentList.columnAlias ?: ""))
                    } else {
                        // A special-flag item with an all-digit contentId is a topic. If its id
                        // equals the id of the ChildColumn cached under "Special_root", it is the
                        // topic root and opens the topic list. Otherwise a ChildColumn is built
                        // from the item and opened as a single topic. A non-numeric contentId
                        // falls through to the category launch below.
                        if ("1" == contentList.specialFlag) {
                            val specialTopic = contentList.contentId
                            var shouldOpenTopicMore = false
                            if (TextUtils.isDigitsOnly(specialTopic)) {
                                val data = RecommendCache.instance.get("Special_root")
                                if (data is ChildColumn) {
                                    val column = data
                                    if (contentList.contentId.toInt() == column.id) {
                                        shouldOpenTopicMore = true
                                    }
                                }
                                if (shouldOpenTopicMore) {
                                    openTopicMore("$rcmCode/${contentList.columnAlias ?: ""}")
                                    return
                                }
                                val column = ChildColumn()
                                column.name = contentList.name!!
                                column.id = contentList.contentId.toInt()
                                column.alias = contentList.name
                                column.posterList = contentList.posterList
                                // The topic entrance marks the special path; for example, rcmCode
                                // "home" and alias "movie" give "home_special/movie".
                                openTopic(column, "${rcmCode}_special/${contentList.columnAlias ?: ""}")
                                return
                            }
                        }
                        // Outside kids mode the column opens in VodCategoryActivity without a
                        // restrict argument; in kids mode KidsCategoryActivity also receives the
                        // column's posters.
                        if (!kidsMode) {
                            startCategoryActivity(
                                contentList.contentId, true,
                                programType, contentList.name?:"",
                                "$rcmCode/${contentList.columnAlias ?:""}", contentList.columnAlias?:""
                            )
                        } else {
                            KidsCategoryActivity.start(
                                activity,
                                contentList.contentId.toInt(),
                                contentList.name?:"",
                                programType,
                                "$rcmCode/${contentList.columnAlias?:""}",
                                contentList.columnPosterList,
                                contentList.columnAlias?:""
                            )
                        }
                    }
                }
                "4" -> {
                    // A null or empty URL does nothing. A URL containing "toInviteFriends" or
                    // "toPurchase" opens the matching in-app screen through TheRouter, and any
                    // other URL is handed to WebLinkHelper.
                    if (!TextUtils.isEmpty(contentList.url)) {
                        if (contentList.url!!.contains("toInviteFriends")) {
                            TheRouter.build("http://module_mine/InviteFriendsActivity")
                                .withFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
                                .navigation(activity, null)
                        } else if (contentList.url!!.contains("toPurchase")) {
                            // type is "1" only when the user has neither a personal nor an
                            // enterprise identity; otherwise it is "0".
                            val type =
                                if (!UserSessionManager.isPersonalIdentity() && !UserSessionManager.isEnterpriseIdentity()) {
                                    "1"
                                } else {
                                    "0"
                                }
                            TheRouter.build("http://module_mine/PurchaseActivity")
                                .withString("type", type)
                                .withBoolean("extra_from_router", true)
                                .withFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
                                .navigation(activity, null)
                            //回传事件
                            EventTracker.logPurchaseAd("2")
                        } else {
                            WebLinkHelper.openLinkInBrowserOrDialog(contentList.url, activity)
                        }
                    }
                }
                "5" -> {
                    // Routes the same way as type "4", but also logs an invite-friends event
                    // before that route and records an ad action after whichever route was taken.
                    if (!TextUtils.isEmpty(contentList.url)) {
                        if (contentList.url!!.contains("toInviteFriends")) {
                            EventTracker.logInviteFriendAd("2")
                            TheRouter.build("http://module_mine/InviteFriendsActivity")
                                .withFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
                                .navigation(activity, null)
                        } else if (contentList.url!!.contains("toPurchase")) {
                            val type =
                                if (!UserSessionManager.isPersonalIdentity() && !UserSessionManager.isEnterpriseIdentity()) {
                                    "1"
                                } else {
                                    "0"
                                }
                            TheRouter.build("http://module_mine/PurchaseActivity")
                                .withString("type", type)
                                .withBoolean("extra_from_router", true)
                                .withFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
                                .navigation(activity, null)
                            //订购页统计
                            EventTracker.logPurchaseAd("2")
                        } else {
                            WebLinkHelper.openLinkInBrowserOrDialog(contentList.url, activity)
                        }

                        // 用户广告打点
                        val account = UserSessionManager.getStoredUserName()
                        // The ad record uses the stored user name, the item description (empty
                        // when null) and PosterView's ad info for the item.
                        val name = contentList.description ?: ""
                        val content = PosterView.toAdInfo(contentList)
                        AdActionTracker.track(activity, account, name, content)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * An empty stored password key means no child-lock password exists yet, so the user is asked
     * to set one; otherwise the existing password is requested. Each callback opens the column
     * with restrict set to true, and only on its success method.
     */
    private fun checkChildLockThenOpen(
        contentList: ContentList,
        programType: String,
        rcmCode: String,
    ) {
        if (TextUtils.isEmpty(LockPrefs.getPasswordKey())) {
            ChildLockManager.getInstance().showSetPasswordDialog(
                activity.supportFragmentManager, PasswordSetCallback(
                    this, contentList, programType, rcmCode
                )
            )
        } else {
            ChildLockManager.getInstance()
                .showInputPasswordDialog(activity.supportFragmentManager, ChildLockCallback(
                    this, contentList, programType, rcmCode
                ))
        }
    }

    /**
     * Holds the tapped column so its category can be opened once a new password is saved;
     * playEntrance is the full path built by processRecommendClick.
     */
    public class PasswordSetCallback(
        private val presenter: ViewPagerPresenter,
        private val contentList: ContentList,
        private val type: String,
        private val playEntrance: String,
    ): SetPasswordListener {
        /**
         * Input and finish leave the user on the current screen with nothing opened.
         */
        override fun onPasswordInput() {

        }

        /**
         * Confirms the new password with a toast, then opens the column as restricted and logs the
         * entry event.
         */
        override fun onPasswordSet() {
            val activity = presenter.getActivity()
            val toastMsg = presenter.getActivity().getString(R.string.pwd_set_suc)
            ChildLockManager.showToast(activity, toastMsg)
            presenter.startCategoryActivity(
                contentList.contentId, true, type, contentList.name?:"",
                playEntrance, contentList.columnAlias?:"", true
            )
            EventTracker.logEnterAdultSuccess("VOD")
        }

        override fun onPasswordFinished() {

        }

    }

    /**
     * Used when a password already exists; a back press and a wrong password leave nothing opened,
     * and only onSuccess continues to the column.
     */
    public class ChildLockCallback(
        private val presenter: ViewPagerPresenter,
        private val contentList: ContentList,
        private val type: String,
        private val playEntrance: String,
    ): PasswordCallback {
        override fun onBackPressed() {

        }

        override fun onPasswordError() {

        }

        override fun onSuccess() {
            presenter.startCategoryActivity(
                contentList.contentId, true, type, contentList.name?:"",
                playEntrance, contentList.columnAlias?:"", true
            )
            EventTracker.logEnterAdultSuccess("VOD")
        }

    }


    /**
     * The item's own contentId and type go into the intent, with play type fixed to "1". The type
     * parameter becomes the statistics event category, and playEntrance becomes the entrance path.
     */
    public fun openContentDetails(contentList: ContentList, type: String, playEntrance: String) {
        with(ActivityLauncher) {
            activity.startActivityWithExtras(VodDetailsActivity::class.java) { intent ->
                intent.putExtra("extra_content_id", contentList.contentId)
                intent.putExtra("extra_type", contentList.type)
                intent.putExtra("extra_play_type", "1")
                intent.putExtra("extra_umeng_event_key", EventTracker.VodChannelCodes.getUmengKey())
                intent.putExtra("extra_umeng_event_category", type)
                intent.putExtra(
                    "extra_play_entrance", playEntrance
                )
            }
        }
    }


    /**
     * Integer.parseInt throws NumberFormatException when idOrCode is not a decimal integer, so
     * only numeric ids can open a category here. The column code extra is always empty, leaving
     * the id, name and selected alias to identify the column.
     */
    override fun startCategoryActivity(
        idOrCode: String,
        isSpecial: Boolean,
        type: String,
        columnName: String,
        playEntrance: String,
        columnAlias: String,
        restrict: Boolean
    ) {
        with(ActivityLauncher) {
            activity.startActivityWithExtras(VodCategoryActivity::class.java) { intent ->
                intent.putExtra("extra_column_id", Integer.parseInt(idOrCode))
                intent.putExtra("extra_column_code", "")
                intent.putExtra("extra_column_name", columnName)
                intent.putExtra("extra_restrict", restrict)
                intent.putExtra("extra_category_type", type)
                intent.putExtra("extra_play_entrance", playEntrance)
                intent.putExtra("extra_category_selected_alias", columnAlias)
            }
        }
    }


    /**
     * A null column opens nothing. The topic poster and background URLs are picked from the
     * column's poster list by image type before they are put into the intent.
     */
    public fun openTopic(childColumn: ChildColumn?, playEntrance: String) {
        if (childColumn != null) {
            with(ActivityLauncher) {
                activity.startActivityWithExtras(TopicActivity::class.java) { intent ->
                    val topicPosterPath = PosterLoader.findPosterUrl(
                        childColumn.posterList, PosterLoader.ImageType.SPECIAL_TOPIC
                    )
                    val backgroundPath = PosterLoader.findPosterUrl(
                        childColumn.posterList, PosterLoader.ImageType.BACKGROUND
                    )
                    intent.putExtra("extra_topic_poster", topicPosterPath)
                    intent.putExtra("extra_topic_background", backgroundPath)
                    intent.putExtra("extra_topic_column_id", childColumn.id)
                    intent.putExtra("extra_topic_name", childColumn.name)
                    intent.putExtra("extra_topic_alias", childColumn.alias)
                    intent.putExtra("extra_play_entrance", playEntrance)
                }
            }
        }
    }

    /**
     * Opens the topic list only when RecommendCache holds a "Special_root" entry; without it the
     * call returns silently.
     */
    public fun openTopicMore(playEntrance: String) {
        if (RecommendCache.instance
                .get("Special_root") == null
        ) {
            return
        }

        with(ActivityLauncher) {
            activity.startActivityWithExtras(TopicMoreActivity::class.java) {
                it.putExtra("extra_play_entrance", playEntrance)
            }
        }

    }


    /**
     * Marks the shared load as finished and stores the data in memory before posting
     * RecommendGetSucEvent, so a subscriber reading the cache on the event finds the new data. The
     * same data is then saved through a TaskRunner task.
     */
    override fun onRecommendsSuccess(result: GetRecommendsResult) {
        loadState = RESULTED
        RecommendCache.instance.put("cache_key_recommend", result.data)
        EventBus.getDefault().post(RecommendGetSucEvent())
        TaskRunner.execute("save recommend", {
            RecommendCache.instance.save(result.data)
        }, false)
    }

    /**
     * Setting the state back to ERROR lets the next login result start a new load.
     */
    override fun onRecommendsError(errCode: String) {
        loadState = ERROR
    }

    /**
     * Reacts to every login result, whether or not the login succeeded; the arguments are not
     * read.
     */
    class LoginChangeListener(private val presenter: ViewPagerPresenter) :
        PortalManager.LoginListener {
        override fun onLoginResult(
            success: Boolean,
            errorCode: String,
            activeResult: ActiveResult?,
            loginResult: LoginResult?,
            uri: String
        ) {
            // Starts the shared load first. Its result arrives later, so the chain below shows
            // only data that was already cached at this moment.
            presenter.loadRecommendList()

            // Starts from an empty list that mergeRecommends and buildRecommendResult fill in
            // turn; errors are only printed, and the view is left as it was.
            Observable.just(ArrayList<RecommendList>())
                .map { mergeRecommends(presenter, it) }
                .map { buildRecommendResult(it) }
                .compose(RxSchedulers.ioToMain())
                .subscribe({ applyRecommendResult(presenter, it) }, { logError(it) })
        }

        /**
         * When the presenter has no list yet, it adopts the recommendList from the in-memory cache
         * and keeps it for later calls; otherwise the presenter's list is copied. The returned
         * list is empty when memory held nothing.
         */
        private fun mergeRecommends(
            presenter: ViewPagerPresenter,
            list: ArrayList<RecommendList>
        ): ArrayList<RecommendList> {
            if (isListEmpty(presenter.recommendList)) {
                val data = RecommendCache.instance.get("cache_key_recommend") as? GetRecommendsResultData
                if (!isListEmpty(data?.recommendList) ) {
                    presenter.recommendList = data?.recommendList as ArrayList<RecommendList>
                    list.addAll(presenter.recommendList)
                }
            } else {
                list.addAll(presenter.recommendList)
            }

            return list
        }

        /**
         * An empty list falls back to whatever RecommendCache.load returns and is flagged as
         * cached with true, even if that is empty too. A non-empty list is flagged false. For
         * example, nothing in memory but three stored entries gives ColumnRecommend(true, those
         * three).
         */
        private fun buildRecommendResult(list: ArrayList<RecommendList>): ColumnRecommend {
            return if (isListEmpty(list)) {
                val data = RecommendCache.instance.load()
                val recommendList = data?.recommendList
                if (isListNotEmpty(recommendList) ) {
                    list.addAll(recommendList!!)
                }
                ColumnRecommend(true, list)
            } else {
                ColumnRecommend(false, list)
            }
        }

        private fun applyRecommendResult(presenter: ViewPagerPresenter, result: ColumnRecommend) {
            presenter.getView().showRecommendList(result.recommendList, result.isCached)
        }

        private fun logError(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * loadState lives in the companion object, so all presenter instances share one load; it
     * starts at ERROR so the first login result is allowed to load.
     */
    companion object {
        private const val INIT = 0
        private const val RESULTED = 1
        private const val ERROR = 2
        private var loadState = ERROR

        /**
         * Built on first use from 41 AppConfig keys, ordered 05 to 41 and then 01 to 04, and
         * passed as a whole to api.loadRecommends.
         */
        private val cacheKeys: Array<String> by lazy {
            arrayOf(
                AppConfig.configKey05(),
                AppConfig.configKey06(),
                AppConfig.configKey07(),
                AppConfig.configKey08(),
                AppConfig.configKey09(),
                AppConfig.configKey10(),
                AppConfig.configKey11(),
                AppConfig.configKey12(),
                AppConfig.configKey13(),
                AppConfig.configKey14(),
                AppConfig.configKey15(),
                AppConfig.configKey16(),
                AppConfig.configKey17(),
                AppConfig.configKey18(),
                AppConfig.configKey19(),
                AppConfig.configKey20(),
                AppConfig.configKey21(),
                AppConfig.configKey22(),
                AppConfig.configKey23(),
                AppConfig.configKey24(),
                AppConfig.configKey25(),
                AppConfig.configKey26(),
                AppConfig.configKey27(),
                AppConfig.configKey28(),
                AppConfig.configKey29(),
                AppConfig.configKey30(),
                AppConfig.configKey31(),
                AppConfig.configKey32(),
                AppConfig.configKey33(),
                AppConfig.configKey34(),
                AppConfig.configKey35(),
                AppConfig.configKey36(),
                AppConfig.configKey37(),
                AppConfig.configKey38(),
                AppConfig.configKey39(),
                AppConfig.configKey40(),
                AppConfig.configKey41(),
                AppConfig.configKey01(),
                AppConfig.configKey02(),
                AppConfig.configKey03(),
                AppConfig.configKey04()
            )
        }

    }


    /**
     * Proceeds only when loadState is ERROR and switches it to INIT under the class lock, so
     * overlapping login results start a single load; calls made while it is INIT return at once.
     * The state changes again only when the cache check or the api reports back.
     */
    private fun loadRecommendList() {
        synchronized(ViewPagerPresenter::class.java) {
            if (loadState != ERROR) return
            loadState = INIT

            // These locals are written inside the create block and read by the success handler,
            // which is how the parsed file reaches the memory cache.
            var readDocumentFile: String? = null
            var readDocument: GetRecommendsResultData? = null
            // Emits true when the stored recommends belong to the current user and are still within the cache time
            Observable.create<Boolean> { emitter ->
                readDocumentFile = EncryptedFileStore.read("cache_key_recommend")
                val cacheJson = readDocumentFile
                // A stored file that does not contain the current user id is treated as another
                // user's data and forces a network request. A missing file skips this check and
                // ends as false below.
                if (cacheJson != null && !cacheJson.contains(UserSessionManager.getUserId())) {
                    emitter.onNext(false)
                    return@create
                }
                if (readDocumentFile != null) {
                    // Unparsable JSON is printed and treated as if no data were stored.
                    readDocument = try {
                        GsonProvider.getGson().fromJson(readDocumentFile, GetRecommendsResultData::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
                if (readDocument != null) {
                    // dataCacheTime is the stored data time, dcs_realtime a stored
                    // elapsed-realtime mark, and cacheTime a count of minutes, as the 60 * 1000
                    // factor below shows. nowTime adds the realtime elapsed since that mark to
                    // TimeClock.getServerTime().
                    val dataCacheTime = (CacheUtils.get(AppInitializer.getContext(), "service_time_recommends", 0L) as Number).toLong()
                    val dcsRealtime = (CacheUtils.get(AppInitializer.getContext(), "dcs_realtime", 0L) as Number).toLong()
                    val cacheTime = (CacheUtils.get(AppInitializer.getContext(), "recommends_cache_time", 0) as Number).toInt()
                    val nowTime = TimeClock.getServerTime() + SystemClock.elapsedRealtime() - dcsRealtime
                    LogUtil.i(
                        "ViewPagerPresenter",
                        "getRecommend: nowTime: $nowTime, dataCacheTime: $dataCacheTime, cacheTime: $cacheTime, needRequest: ${nowTime > 60000 * cacheTime + dataCacheTime}"
                    )
                    // The file counts as fresh only when both stored values are non-zero and
                    // nowTime is below dataCacheTime plus cacheTime minutes. For example,
                    // cacheTime 30 and dataCacheTime 1,000,000 keep it fresh while nowTime is
                    // below 2,800,000. A zero in either value always forces a request.
                    if (dataCacheTime != 0L && cacheTime != 0 && nowTime < cacheTime * 60 * 1000 + dataCacheTime) {
                        emitter.onNext(true)
                        return@create
                    }
                    emitter.onNext(false)
                    return@create
                }
                emitter.onNext(false)
            }.compose(RxSchedulers.ioToMain()).subscribe(
                {
                    // Fresh data is handled like a successful api result: state RESULTED, memory
                    // cache filled, event posted. Otherwise the api load begins, and
                    // onRecommendsSuccess or onRecommendsError sets the final state.
                    if (it) {
                        loadState = RESULTED
                        RecommendCache.instance.put("cache_key_recommend", readDocument)
                        EventBus.getDefault().post(RecommendGetSucEvent())
                    } else {
                        api.loadRecommends(cacheKeys)
                    }
                }
            ) {
                // An exception in the check resets the state to ERROR so a later login result can
                // try again.
                loadState = ERROR
                it.printStackTrace()
            }
        }
    }

}
