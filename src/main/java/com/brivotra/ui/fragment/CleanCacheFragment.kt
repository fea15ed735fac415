/*
 * Offers three cache-clearing buttons. Each click queues one TaskRunner task: clearing Glide's
 * disk cache, clearing the album-type play records, or clearing everything. The play-record and
 * clear-all paths also update the copy of user_vod.db in external storage when ProductRegistry
 * reports VOD or Unitv support. Both paths use the VodDao created in initViews, so they depend on
 * initViews having run first.
 */
package com.brivotra.ui.fragment

import android.os.Environment
import android.view.View
import com.bumptech.glide.Glide
import com.common.utils.config.ProductRegistry
import com.core.layout.TaskRunner
import com.brivotra.R
import com.brivotra.contract.content.CommentContract
import com.brivotra.presenter.AccountPresenter
import com.brivotra.vod.VodDao
import com.module.app.AppStartup
import com.module.codeprop.AppConfig
import com.module.util.ToastUtils
import kotlinx.android.synthetic.main.fragment_cleancache.*
import java.io.File

/**
 * 清除缓存fragment
 */
class CleanCacheFragment : BaseFragment<CommentContract.CommentPresenter>(), CommentContract.CommentView,
    View.OnClickListener {

    private var lazyLoaded = false
    /**
     * Created in initViews and dereferenced with !! by clearPlayRecord and clearAllCache, so
     * neither may run before initViews.
     */
    private var cleanManager: VodDao? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_cleancache
    }

    override fun initViews() {
        cleanManager = VodDao()
        mCleanImageBtn.setOnClickListener(this)
        mCleanHistoryBtn.setOnClickListener(this)
        mCleanAllBtn.setOnClickListener(this)
    }

    override fun onReVisible() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mCleanImageBtn -> {//清除图片缓存
                // The toast is shown right after the task is handed to TaskRunner, without waiting
                // for any result from it.
                TaskRunner.execute("clear img cache", {
                    clearImageCache()
                }, false)
                ToastUtils.showToast(context, resources.getString(R.string.clean_image_cache), 0)
            }
            R.id.mCleanHistoryBtn -> {//播放记录清除
                TaskRunner.execute("clear play record", {
                    clearPlayRecord()
                }, false)
                ToastUtils.showToast(context, resources.getString(R.string.clean_play_cache), 0)
            }
            R.id.mCleanAllBtn -> {//清除全部
                TaskRunner.execute("clear all cache", {
                    clearAllCache()
                }, false)
                ToastUtils.showToast(context, resources.getString(R.string.clean_all), 0)
            }
        }
    }

    /** 清除图片缓存 */
    private fun clearImageCache() {
        clearGlideDiskCache()
    }

    /** 清除观看记录 */
    private fun clearPlayRecord() {
        /** 清除用户观看记录 */
        cleanManager!!.deleteRecordsByType(AppConfig.getAlbumKey())
        //同步外部存储中的用户数据库副本
        if (ProductRegistry.getInstance().isVodSupported() || ProductRegistry.getInstance().isUnitv) {
            // Builds the external-storage path of the main database file and of its SQLite -shm
            // and -wal sidecar files, together with their matching paths in the app's database
            // directory.
            var source = Environment.getExternalStorageDirectory().absolutePath + "/user_vod.db"
            val dest = AppStartup.getAppContext().getDatabasePath("user_vod.db").path
            var sourceShm = Environment.getExternalStorageDirectory().absolutePath + "/user_vod.db-shm"
            val destShm = AppStartup.getAppContext().getDatabasePath("user_vod.db-shm").path
            var sourceWal = Environment.getExternalStorageDirectory().absolutePath + "/user_vod.db-wal"
            val destWal = AppStartup.getAppContext().getDatabasePath("user_vod.db-wal").path
            // The suffix is appended after the whole name, so ".../user_vod.db-wal" becomes
            // ".../user_vod.db-wal_Unitv".
            if (ProductRegistry.getInstance().isUnitv) {
                source += "_Unitv"
                sourceShm += "_Unitv"
                sourceWal += "_Unitv"
            }
            // This runs after the records are deleted, so the external copy receives the cleared
            // database. The main file is copied without checking that it exists.
            cleanManager!!.copyFile(dest, source)
            // The sidecar files are copied only if they exist in the app's database directory,
            // because SQLite may not have created them.
            if (File(destShm).exists()) {
                cleanManager!!.copyFile(destShm, sourceShm)
            }
            if (File(destWal).exists()) {
                cleanManager!!.copyFile(destWal, sourceWal)
            }
        }
    }

    /**
     * 清除全部缓存
     */
    fun clearAllCache() {
        // Clears the images first and then every record, and after that deletes the external
        // database copies instead of syncing them.
        clearGlideDiskCache()
        cleanManager!!.clearRecords()
        //删除外部存储中的用户数据库副本
        if (ProductRegistry.getInstance().isVodSupported() || ProductRegistry.getInstance().isUnitv) {
            var source = Environment.getExternalStorageDirectory().absolutePath + "/user_vod.db"
            var sourceShm = Environment.getExternalStorageDirectory().absolutePath + "/user_vod.db-shm"
            var sourceWal = Environment.getExternalStorageDirectory().absolutePath + "/user_vod.db-wal"
            if (ProductRegistry.getInstance().isUnitv) {
                source += "_Unitv"
                sourceShm += "_Unitv"
                sourceWal += "_Unitv"
            }
            // Each external file is deleted only if it exists, so a missing copy or sidecar file
            // is simply skipped.
            if (File(source).exists()) {
                cleanManager!!.deleteFile(source)
            }
            if (File(sourceShm).exists()) {
                cleanManager!!.deleteFile(sourceShm)
            }
            if (File(sourceWal).exists()) {
                cleanManager!!.deleteFile(sourceWal)
            }
        }
    }

    fun isAvailable(): Boolean {
        return lazyLoaded
    }

    override fun requestInitialFocus() {
        // Synthetic view access can yield null when the view is not created; in that case no focus
        // is requested.
        val historyButton = mCleanHistoryBtn ?: return
        historyButton.requestFocus()
    }

    override fun createPresenter(): CommentContract.CommentPresenter {
        return AccountPresenter(this, this)
    }

    /**
     * D-pad left always runs the back listener here, if one is set.
     */
    override fun canHandleBack(): Boolean = true

    /**
     * Within this class it is reached only through the TaskRunner tasks queued in onClick.
     */
    fun clearGlideDiskCache() {
        /**
         * 必须在子线程中清理磁盘缓存
         */
        Glide.get(AppStartup.getAppContext()).clearDiskCache()
    }

}
