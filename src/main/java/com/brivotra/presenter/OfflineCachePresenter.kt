/*
 * Shows and deletes the locally stored records of the current VOD tab type, running all VodDao
 * work on the RxJava io scheduler. loadItems wraps each record in HistoryWrapperBean, adds the
 * album found by contentId when shelveType is 1, and hands the list to the view on the main
 * thread. deleteRecord removes one record or the whole type. Then, when either backup flag is set,
 * it copies user_vod.db and its shm and wal companions to the external storage root.
 */
package com.brivotra.presenter

import android.os.Environment
import com.common.utils.config.ProductRegistry
import com.brivotra.contract.content.CartContract
import com.brivotra.dialog.HistoryWrapperBean
import com.brivotra.vod.VodDao
import com.module.app.AppStartup
import com.module.bean.Album
import com.module.codeprop.AppConfig
import com.module.ui.LazyFragment
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * 로컬 DB(user_vod.db) 기록 목록 화면의 프레젠터.
 * - localDataSource(VodDao): 로컬 DB에 저장된 기록 조회/삭제
 */
class OfflineCachePresenter(
    private val fragment: LazyFragment,
    private val view: CartContract.CartView
) : CartContract.CartPresenter {

    private val localDataSource: VodDao = VodDao()        // 로컬 DB(VodDao)

    /**
     * 진입시 로컬 DB 기록 로딩.
     */
    override fun onStart() {
        loadItems()
    }

    /**
     * 화면 중단시 동작 메서드.
     */
    override fun onStop3() {
    }

    /**
     * 로컬 DB에서 기록 목록을 읽고, shelveType이 "1"인 항목에는 연관 정보를 붙여
     * 뷰에 전달.
     */
    override fun loadItems() {
        // fromCallable defers the DB read until subscription, so the read runs on io while
        // showItems runs on the main thread.
        Observable.fromCallable { loadOfflineItems(this) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { list ->
                deliverLocalList(this, list)
            }
    }

    private fun loadOfflineItems(presenter: OfflineCachePresenter): List<HistoryWrapperBean> {
        val vodConstant = AppConfig.getVODTabType()
        val recordList: List<Album>? = presenter.localDataSource.findRecords(vodConstant)
        val result = ArrayList<HistoryWrapperBean>()
        // A null result from findRecords yields an empty list, so the view is still called.
        if (recordList != null) {
            for (record in recordList) {
                // Example: records with shelveType 0, 1 and 2 give three wrappers, and only the
                // middle one carries an album from findAlbum.
                if (record.shelveType == "1") {
                    val album = presenter.localDataSource.findAlbum(record.contentId)
                    result.add(HistoryWrapperBean(record, album))
                    continue
                }
                result.add(HistoryWrapperBean(record))
            }
        }
        return result
    }

    private fun deliverLocalList(
        presenter: OfflineCachePresenter,
        list: List<HistoryWrapperBean>
    ) {
        presenter.view.showItems(list)
    }

    /**
     * 기록을 삭제하고(album이 null이면 해당 타입 전체 삭제), 필요한 제품에서는
     * user_vod.db 파일을 외부 저장소로 백업.
     */
    override fun deleteRecord(album: Album?) {
        // Runs on io with no observer, so nothing here refreshes the view after the delete.
        Observable.create<Any> { emitter ->
            deleteRecordAndBackup(album, this, emitter)
        }.subscribeOn(Schedulers.io())
            .subscribe()
    }

    private fun deleteRecordAndBackup(
        album: Album?,
        presenter: OfflineCachePresenter,
        emitter: ObservableEmitter<Any>
    ) {
        if (album == null) {
            presenter.localDataSource.deleteRecordsByType(AppConfig.getVODTabType())
        } else {
            val type = AppConfig.getVODTabType()
            presenter.localDataSource.deleteRecord(type, album.contentId)
        }

        // Either flag enables the backup; the suffixed flag also changes the target names below.
        val needsBackup =
            ProductRegistry.getInstance().isDatabaseBackupEnabled()
                    || ProductRegistry.getInstance().isSuffixedDatabaseBackup()
        if (!needsBackup) return

        val basePath = Environment.getExternalStorageDirectory().absolutePath
        var safeName = "$basePath/user_vod.db"
        // Sources come from the app's database directory, and targets sit directly under the
        // external storage root with the same file names.
        val localPath: String = AppStartup.getApplication().getDatabasePath("user_vod.db").path

        val baseShm = Environment.getExternalStorageDirectory().absolutePath
        var safeShm = "$baseShm/user_vod.db-shm"
        val localShm: String = AppStartup.getApplication().getDatabasePath("user_vod.db-shm").path

        val baseWal = Environment.getExternalStorageDirectory().absolutePath
        var safeWal = "$baseWal/user_vod.db-wal"
        val localWal: String = AppStartup.getApplication().getDatabasePath("user_vod.db-wal").path

        // Example: with the suffixed flag, the main copy goes to root/user_vod.db_Unitv instead of
        // root/user_vod.db.
        if (ProductRegistry.getInstance().isSuffixedDatabaseBackup()) {
            safeName += "_Unitv"
            safeShm += "_Unitv"
            safeWal += "_Unitv"
        }

        presenter.localDataSource.copyFile(localPath, safeName)
        // SQLite creates the shm and wal side files in write-ahead logging mode, so each is copied
        // only if present, while the main file is copied without a check.
        if (File(localShm).exists()) {
            presenter.localDataSource.copyFile(localShm, safeShm)
        }
        if (File(localWal).exists()) {
            presenter.localDataSource.copyFile(localWal, safeWal)
        }
    }
}
