/*
 * Gathers playable local videos from the mounted device and shows them in a list view. loadPlays
 * checks for a device, then reloadPlays cancels any earlier load and starts a main-thread
 * coroutine that collects entries on the IO dispatcher. Entries come first from finished download
 * tasks whose files exist under the current device path, then from video files lying directly in
 * the download directory. onStop cancels the shared loadJob.
 */
package com.download.presenter.fragment

import com.download.bean.DownloadModel
import com.download.bean.LocalPlayBean
import com.download.config.DownloadConfig
import com.download.download.DownloadManager
import com.download.download.DownloadTask
import com.download.local.LocalPlayContract
import com.download.util.DownloadUtils
import com.download.util.UDiskManager
import com.module.ui.LazyFragment
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LocalFilesFragmentPresenter(private val fragment: LazyFragment, val view: LocalPlayContract.LocalPlayView) :
        LocalPlayContract.LocalPlayPresenter {

    private var loadJob: Job? = null

    override fun onStart() {
        loadPlays()
    }

    override fun onStop() {
        loadJob?.cancel()
    }


    /**
     * With no device nothing is loaded and the no-device state is shown.
     */
    override fun loadPlays() {
        if (UDiskManager.instance.hasDevices()) {
            reloadPlays()
        } else {
            view.showNoDevice()
        }
    }

    override fun reloadPlays() {
        // Cancelling the previous job means only the latest reload goes on to update the view.
        loadJob?.cancel()
        loadJob = GlobalScope.launch(Dispatchers.Main) {
            view.setLoading(true)
            val list = withContext(Dispatchers.IO) {
                val list = ArrayList<LocalPlayBean>()
                // 已下载任务中仍存在的文件
                val tasks = DownloadManager.getAllAccomplishedVideos(DownloadConfig.getInstance().urlFilter) as ArrayList<DownloadTask>
                tasks.forEach {
                    // Task file paths are joined onto the current device path, and tasks whose
                    // file is missing or is a directory are skipped.
                    val file = File("${UDiskManager.instance.currentPath}" + "/" + "${it.info.filePath}")
                    if (!file.exists() || file.isDirectory) return@forEach
                    // A DownloadModel in extra1 supplies the display name; otherwise the task's
                    // own file name is shown.
                    val name = if (it.info.extra1 is DownloadModel) {
                        (it.info.extra1 as DownloadModel).name
                    } else {
                        it.info.fileName
                    }
                    list.add(LocalPlayBean(name, "${UDiskManager.instance.currentPath}" + "/" + "${it.info.filePath}", DownloadUtils.formatSize(it.info.totalSize), it))
                }
                // 下载目录中的视频文件
                val downloadDirectory = UDiskManager.instance.downloadDirectory
                if (downloadDirectory != null && File(downloadDirectory).exists()) {
                    val file = File(downloadDirectory)
                    if (!file.exists() || !file.isDirectory) return@withContext list
                    file.listFiles()?.forEach {
                        // Only plain files ending in .mp4, .flv or .ts in any letter case are
                        // kept, so CLIP.MP4 passes while notes.txt and subfolders are skipped;
                        // listFiles is not recursive, and these entries carry no task.
                        if (it.isDirectory || (!it.name.endsWith(".mp4", true) && !it.name.endsWith(".flv", true) && !it.name.endsWith(".ts", true))) {
                            return@forEach
                        }
                        list.add(LocalPlayBean(it.name, it.absolutePath, DownloadUtils.formatSize(it.length()), null))
                    }
                }
                return@withContext list
            }
            view.setLoading(false)
            if (list.isEmpty()) {
                view.showEmptyList()
            } else {
                view.showPlays(list)
            }
        }
    }
}
