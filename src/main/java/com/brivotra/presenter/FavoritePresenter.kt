/*
 * Loads, deletes and uploads favourites for the favourites screen, showing loading before each
 * server request. refreshFavorites picks the path. A personal user identity gets nothing.
 * Otherwise the list is loaded directly, or, when local sync is enabled, favourites saved in
 * VodDao under record type 3 are uploaded first. Upload results arrive through SyncCallback:
 * confirmed ids are removed locally, and both success and failure end in a list reload.
 */
package com.brivotra.presenter

import com.common.utils.config.ProductRegistry
import com.core.layout.RxSchedulers
import com.brivotra.contract.content.FavoritesContract
import com.brivotra.vod.VodDao
import com.module.bean.Album
import com.module.ui.LazyFragment
import com.rentarex.cdn.UserSessionManager
import com.rentarex.callback.ChannelListCallback
import com.rentarex.presenter.AddFavoritePresenter
import com.rentarex.presenter.RemoveFavoritesPresenter
import com.rentarex.presenter.GetFavoritesPresenter
import com.rentarex.result.FavIdDataItem
import com.rentarex.result.FavoriteList
import com.rentarex.result.GetFavoritesResultData
import com.rentarex.view.FavoriteView
import com.rentarex.view.RemoveFavoritesView
import com.trello.rxlifecycle3.LifecycleTransformer
import io.reactivex.Observable

/**
 * 즐겨찾기(Favorites) 목록 화면의 프레젠터.
 * - vodRequest: 즐겨찾기 목록 조회 요청
 * - collectRequest: 즐겨찾기 삭제 요청
 * - favoriteRequest: 즐겨찾기 추가 요청
 * - localDataSource(VodDao): 로컬 DB에 저장된 기록 조회/삭제
 */
class FavoritePresenter(
    private val fragment: LazyFragment,
    private val view: FavoritesContract.FavoritesView
) : FavoritesContract.FavoritesPresenter, ChannelListCallback, RemoveFavoritesView {

    private val localDataSource: VodDao by lazy { VodDao() }        // 로컬 DB(VodDao)
    private val vodRequest: GetFavoritesPresenter by lazy { GetFavoritesPresenter(this) }   // 즐겨찾기 목록 조회
    private val collectRequest: RemoveFavoritesPresenter by lazy { RemoveFavoritesPresenter(this) }     // 즐겨찾기 삭제
    /**
     * Wrapped in SyncCallback so upload results do not land in this class's own showFavorites and
     * showError used for list loading.
     */
    private val favoriteRequest: AddFavoritePresenter by lazy { AddFavoritePresenter(SyncCallback(this)) }      // 즐겨찾기 쓰기 요청

    /**
     * 즐겨찾기 목록 로딩 시작 메서드.
     */
    override fun loadFavorites() {
        // Read before the request and passed as its second argument, so the load reflects the
        // view's restricted mode at that moment.
        val isEditMode: Boolean = view.isRestrictedMode()

        view.showLoading()
        vodRequest.loadFavorites("vodAndColumn", isEditMode)
    }

    /**
     * 선택된 즐겨찾기 항목의 삭제를 요청하는 메서드.
     */
    override fun deleteFavorites(
        ids: List<Int>,
        favoriteList: FavoriteList?
    ) {
        view.showLoading()
        collectRequest.removeFavorites(ids, favoriteList)
    }

    /**
     * 로컬 DB 기록이 있으면 타입별로 묶어 서버에 추가 요청하고, 없으면 목록을 바로 불러오는 함수
     */
    fun loadFavorites2(){
        // Only records of type 3 are uploaded; with none stored, the server list is loaded
        // directly.
        val localRecords: List<Album>? = localDataSource.findRecords(3)
        if (localRecords == null || localRecords.isEmpty()) {
            loadFavorites()
            return
        }

        // fromArray with a single list emits that list as one item, so the map step groups all
        // records at once.
        Observable.fromArray(localRecords)
            .map { list ->
                buildFavoriteMap(list)
            }
            .compose(RxSchedulers.applySchedulers())
            .subscribe { map ->
                forwardFavoriteGroups(this, map)
            }
    }

    // "topic" 앨범은 "3", shelveType "0"/"1"은 같은 값의 키로 콘텐츠 ID를 묶는다.
    private fun buildFavoriteMap(records: List<Album>): HashMap<String, ArrayList<String>> {
        val vodIds = ArrayList<String>()
        val shortIds = ArrayList<String>()
        val topicIds = ArrayList<String>()

        // The topic test comes first, so a topic album is filed under 3 whatever its shelveType,
        // and records with any other shelveType are dropped. Example: topic c1, shelve 0 c2 and
        // shelve 1 c3 give {0=[c2], 1=[c3], 3=[c1]}.
        for (record in records) {
            if (record.albumType == "topic") {
                topicIds.add(record.contentId)
                continue
            }
            if (record.shelveType == "0") {
                shortIds.add(record.contentId)
                continue
            }
            if (record.shelveType == "1") {
                vodIds.add(record.contentId)
            }
        }

        // Empty groups are left out, so no request goes out for a type without ids. If no record
        // qualifies, neither a request nor a reload follows.
        val result = hashMapOf<String, ArrayList<String>>()
        if (shortIds.isNotEmpty()) {
            result["0"] = shortIds
        }
        if (vodIds.isNotEmpty()) {
            result["1"] = vodIds
        }
        if (topicIds.isNotEmpty()) {
            result["3"] = topicIds
        }
        return result
    }

    private fun forwardFavoriteGroups(
        presenter: FavoritePresenter,
        groups: HashMap<String, ArrayList<String>>
    ) {
        // One add request goes out per group, each answered separately through SyncCallback, and
        // every callback it delivers ends in a list reload.
        for ((type, ids) in groups.entries) {
            presenter.addFavoritesByType(type, ids)
        }
    }

    /**
     * 타입별 콘텐츠 ID 목록을 서버에 즐겨찾기 추가 요청하는 함수
     */
    fun addFavoritesByType(
        type: String,
        contentIds: List<String>
    ) {
        view.showLoading()
        favoriteRequest.addFavorite(type, contentIds)
    }

    override fun onDeleteSuccess(favoriteList: FavoriteList?) {
        view.hideProgress()
        view.onFavoriteDeleted(favoriteList)
    }

    override fun onDeleteFailed(errCode: String) {
        view.hideProgress()
        view.onDeleteFailed(errCode)
    }

    override fun showFavorites(result: GetFavoritesResultData?) {
        view.hideProgress()
        view.showFavoritesData(result)
    }

    override fun showError(errCode: String) {
        view.hideProgress()
        view.showError(errCode)
    }

    /**
     * 서버에 반영된 즐겨찾기(favId)를 로컬 DB에서 삭제한 뒤 목록을 다시 불러온다.
     */
    fun onFavoriteIdsSynced(favId: List<FavIdDataItem>) {
        // An empty confirmation leaves nothing to remove locally, so the list is reloaded at once.
        if (favId.isEmpty()) {
            loadFavorites()
            return
        }
        // The local delete runs in the map step and the reload in subscribe, so the list is
        // fetched only after the DAO call returns.
        Observable.fromArray(favId)
            .map { list ->
                syncFavoriteIds(this, list)
            }
            .compose(RxSchedulers.applySchedulers())
            .subscribe { result ->
                reloadView(this, result)
            }
    }

    private fun syncFavoriteIds(
        presenter: FavoritePresenter,
        favIdList: List<FavIdDataItem>
    ) {
        val contentIdList = ArrayList<String>()
        for (item in favIdList) {
            val contentId = item.contentId!!
            contentIdList.add(contentId)
        }
        // Removes only the confirmed ids from type 3, so records the server did not return stay in
        // the DAO.
        presenter.localDataSource.deleteRecordList(3, contentIdList)
    }

    private fun reloadView(
        presenter: FavoritePresenter,
        @Suppress("UNUSED_PARAMETER") result: Any?
    ) {
        presenter.loadFavorites()
    }

    fun onFavoriteIdsSyncFailed(errCode: String) {
        // This code calls clearRecords on the DAO before reloading; any other failure leaves the
        // local records as they are.
        if (errCode == "portal100061") {
            localDataSource.clearRecords()
        }
        loadFavorites()
    }

    /**
     * RxJava 생명주기 바인딩 메서드.
     */
    override fun <T> lifecycleTransformer(): LifecycleTransformer<T> = fragment.bindToLifecycle()

    /**
     * Results of uploading the local favourites.
     */
    private class SyncCallback(private val presenter: FavoritePresenter) : FavoriteView {
        // Reuses the presenter's fragment binding, so upload responses follow the fragment's
        // lifecycle.
        override val lifecycleTransformer: LifecycleTransformer<*> get() = presenter.lifecycleTransformer<Any>()
        override fun showFavorites(favoriteList: List<FavIdDataItem>) = presenter.onFavoriteIdsSynced(favoriteList)
        override fun showError(code: String) = presenter.onFavoriteIdsSyncFailed(code)
    }

    /**
     * On start the view asks for the favourites (behind the child lock in restricted mode).
     */
    override fun onStart() {
        view.requestFavorites(false)
    }

    override fun refreshFavorites() {
        val isPersonal =
            UserSessionManager.isPersonalUserIdentity()

        // A personal user identity gets no request at all, not even a plain list load.
        if (isPersonal) {
            return
        }

        if (
            ProductRegistry.getInstance()
                .isLocalFavoriteSyncEnabled()
        ) {
            loadFavorites2()
        } else {
            loadFavorites()
        }
    }

    /**
     * 화면 중단시 동작 메서드.
     */
    override fun onStop3() {
    }
}
