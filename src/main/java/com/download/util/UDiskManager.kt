/*
 * Tracks removable storage volumes and makes one of them the current device, whose StreamVault
 * folder holds the download database and the downloaded files. scanDevices and
 * loadDevicesFromMounts fill the device list from listVolumes, which reads the system's volumes by
 * reflection in one of two ways depending on the API level. Selecting a device moves
 * DownloadConfig to that device's info.db on an IO thread, restores the saved tasks, and then
 * reports the mount through mountCallback on the main thread. Removing the current device releases
 * the database, stops and clears all tasks, and fires the unmount listener. Two seconds later it
 * rescans and selects the first remaining device. createDownloadModel builds tasks from the
 * current device's folder and from the program's sources, sorted by priority.
 */
package com.download.util

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.os.storage.StorageManager
import android.text.TextUtils
import com.download.R
import com.download.bean.DownloadModel
import com.download.bean.DownloadParams
import com.download.bean.UDiskBean
import com.download.db.DownloadConfig
import com.download.db.DownloadDatabase
import com.download.manager.DownloadManager
import com.lzy.okgo.OkGo
import com.rentarex.AppInitializer
import com.rentarex.cdn.CdnManager
import com.rentarex.result.SimpleProgramList
import com.norvalio.jni.bean.ProgramInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.lang.reflect.Method

/**
 * 存储设备管理
 */
class UDiskManager private constructor() {

    private val TAG = this::class.java.simpleName

    private val mountsPath = "/proc/mounts"

    /**
     * Ordered list of known volumes. Index 0 is what getFirstDevice returns, and it becomes
     * current after each scan.
     */
    private val devices = arrayListOf<UDiskBean>()
    private var storageManager: StorageManager? = null
    /**
     * The device whose path backs the download database and folder. When it is null, getSpace
     * returns (0, 0) and the path getters return null.
     */
    private var currentDevice: UDiskBean? = null
    /**
     * Called by resetState and then cleared, so a listener fires for at most one removal and must
     * be set again afterwards.
     */
    private var unmountCallback: (() -> Unit)? = null

    companion object {

        private var mInstance: UDiskManager? = null
            set(value) {
                field = value
            }
            get() {
                return field
            }

        /** The manager as most callers name it (NotificationBar calls it mountCallback). */
        val instance: UDiskManager
            @JvmName("instance") get() = getInstance()

        /**
         * Another alias for the same singleton. It is separate from the instance property
         * mountCallback below, which holds the mount listener.
         */
        val mountCallback: UDiskManager
            @JvmName("mountCallback") get() = getInstance()

        /**
         * The outer null check skips the lock once the instance exists. The inner check stops two
         * threads that both saw null from creating two managers.
         */
        fun getInstance(): UDiskManager {
            if (mInstance == null) {
                synchronized(UDiskManager::class.java) {
                    if (mInstance == null) {
                        mInstance = UDiskManager()
                    }
                }
            }
            return mInstance!!
        }
    }


    /**
     * 设备变动回调: (是否挂载, 设备name, 设备path)
     */
    var mountCallback: ((Boolean, String, String) -> Unit)? = null

    /**
     * 设备移除后，断开其他处理类的关联
     */
    fun setUnmountCallback(resetCallback: (() -> Unit)?) {
        // Replaces any earlier listener. Passing null removes it.
        this.unmountCallback = resetCallback
    }

    /**
     * 扫描可用的设备列表，并选中第一个设备
     */
    fun scanDevices(context: Context) {
        // Clearing first drops volumes that are no longer listed and any duplicates left by
        // earlier scans.
        devices.clear()

        // The reflective calls in listVolumes invoke their methods on this field.
        // loadDevicesFromMounts does not set it, so it depends on this method having run first.
        storageManager = context.applicationContext.getSystemService(Context.STORAGE_SERVICE) as StorageManager
        listVolumes(context).forEach { pair ->
            devices.add(UDiskBean(pair.first, pair.second))
        }
        // If no volume is found, currentDevice becomes null, and no database is opened and no
        // mount callback fires.
        setCurrentDevice(getFirstDevice())
    }

    /**
     * 当前是否有可用设备
     */
    fun hasDevices(): Boolean {
        return devices.isNotEmpty()
    }

    /**
     * 获取设备first
     */
    fun getFirstDevice(): UDiskBean? {
        return if (devices.isEmpty()) {
            null
        } else {
            devices[0]
        }
    }

    /**
     * 添加一个可用的未存在的设备
     */
    fun addDevice(disk: UDiskBean?) {
        // Duplicate detection relies on UDiskBean equality. A new device becomes current only when
        // none is selected, so adding a second device does not switch databases.
        if (disk != null && !devices.contains(disk)) {
            devices.add(disk)
            if (currentDevice == null) {
                setCurrentDevice(disk)
            }
        }
    }

    /**
     * 重新扫描移动设备
     */
    private fun loadDevicesFromMounts() {
        // Unlike scanDevices, this neither sets storageManager nor selects a device. The caller
        // does the selecting.
        devices.clear()
        val context = AppInitializer.getContext()

        listVolumes(context).forEach { pair ->
            devices.add(UDiskBean(pair.first, pair.second))
        }
    }

    /**
     * 移除一个已经不存在的设备
     */
    fun removeDevice(path: String) {
        if (path.isEmpty()) return
        // Deleting through the iterator removes every entry with a matching path without a
        // concurrent-modification error.
        devices.iterator().let {
            while (it.hasNext()) {
                val u = it.next()
                if (u.path == path) {
                    it.remove()
                }
            }
        }
        // Only removing the current device tears down download state. Removing any other device
        // just drops it from the list.
        if (currentDevice?.path == path) {
            resetState()
            // An empty name and path together signal that no device is mounted.
            mountCallback?.invoke(false, "", "")

            // The rescan waits 2000 ms and then runs on the main thread. There setCurrentDevice
            // picks the first remaining volume, or null if none remains.
            GlobalScope.launch {
                delay(2000)
                withContext(Dispatchers.Main) {
                    loadDevicesFromMounts()
                    setCurrentDevice(getFirstDevice())
                }
            }
        }
    }

    /**
     * 选择该设备为可用设备
     */
    private fun setCurrentDevice(disk: UDiskBean?) {
        // This is assigned at once, before the database is ready, so getCurrentPath already
        // returns the new path while initDatabase is still running.
        currentDevice = disk
        if (disk != null) {
            // The database is initialised on IO, and listeners are told on Main only after that
            // finishes. Because initDatabase swallows its exceptions, the callback also fires when
            // initialisation fails.
            GlobalScope.launch(Dispatchers.Main) {
                withContext(Dispatchers.IO) {
                    initDatabase(disk.path)
                }
                mountCallback?.invoke(true, disk.name, disk.path)
            }
        }
    }

    /**
     * 获取当前设备的可用空间和总空间
     */
    fun getSpace(): Pair<Long, Long> {
        // Returns (available, total) in bytes. For example, 1,000 free blocks of 4,096 bytes gives
        // 4,096,000 available bytes.
        return currentDevice?.let {
            val statFs = StatFs(it.path)
            Pair(
                statFs.availableBlocksLong * statFs.blockSizeLong,
                statFs.blockCountLong * statFs.blockSizeLong
            )
        } ?: Pair(0L, 0L)
    }

    fun getDeviceLabel(context: Context): String {
        // The result is the device name followed by its total capacity (the second value of
        // getSpace) in parentheses. An empty name returns empty, and if the capacity lookup
        // throws, the name is returned alone.
        var label = currentDevice?.name ?: ""

        try {
            val available = getSpace().second
            val size = DownloadUtils.formatSize(available)
            if (label.isEmpty()) {
                return label
            } else {
                label += "($size)"
            }
        } catch (e: Exception) {
            // 获取容量失败时只返回设备名称
        }

        return label
    }

    /**
     * 新建下载任务
     * @param programInfo
     */
    fun createDownloadModel(
        context: Context,
        programInfo: ProgramInfo,
        type: String,
        simpleProgramList: SimpleProgramList?,
        buzzId: String?,
        index: Int,
        lang: String
    ): DownloadModel? {
        // The source label uses the 1-based index. The language is appended in parentheses unless
        // it is empty or "Undetermined", so index 0 with lang "en" gives the label for 1 followed
        // by "(en)".
        var downloadSource = ""
        if (lang.isEmpty() || lang == "Undetermined") {
            downloadSource = context.getString(R.string.download_source, index + 1)
        } else {
            downloadSource = context.getString(R.string.download_source, index + 1) + "(${lang})"
        }
        // For type "0", the series number goes between the description and the source label.
        val taskName: StringBuilder = StringBuilder(programInfo.desc).apply {
            if (type == "0") {
                append(" ").append(simpleProgramList?.seriesNumber).append(" ").append(downloadSource)
            } else {
                append(" ").append(downloadSource)
            }
        }
        // The key combines the program code with the source index, so each source of a program
        // gets its own key.
        val key: String = programInfo.program_code + "_" + index
        // buzzId is passed through only for type "0". Every other type drops it.
        val buzzId: String? = if (type == "0") buzzId else null
        // This call has a side effect: it changes DownloadManager's folder before the model
        // exists.
        val path: String = prepareDownloadFolder(programInfo.desc)
        var name: String = buildTaskName(programInfo.desc, simpleProgramList?.seriesNumber ?: 0, type, downloadSource)
        var downloadParams: ArrayList<DownloadParams> = buildDownloadParams(programInfo)
        // If no source matches the program's language and quality, no model is created.
        if (downloadParams.isEmpty()) {
            return null
        }
        var programCode: String = simpleProgramList?.contentId ?: ""
        // The model's media code comes from the first entry after sorting, which is the one with
        // the lowest priority value.
        return DownloadModel(taskName.toString(), programCode, buzzId, key, name, path, System.currentTimeMillis(), downloadParams[0].media_code, downloadParams)
    }

    /**
     * 初始化下载文件路径
     * @param desc
     */
    private fun prepareDownloadFolder(desc: String): String {
        // With no current device, the folder is left as it was, and DownloadManager's existing
        // folder is returned.
        if (currentDevice != null) {
            if (desc.isNotEmpty()) {
                // Colons are removed, so "A: B" becomes the folder "StreamVault/A B".
                val newDesc = desc.replace(":", "")
                var dirs = "StreamVault/${newDesc}"
                DownloadManager.getInstance().setFolder(dirs)
            } else {
                val dirs = "StreamVault"
                DownloadManager.getInstance().setFolder(dirs)
            }
        }
        return DownloadManager.getInstance().folder
    }

    /**
     * 获取下载目录
     */
    fun getDownloadDirectory(): String? = currentDevice?.let { "${it.path}/StreamVault" }

    /** The same two paths as properties (the list presenters read them so). */
    val downloadDirectory: String?
        @JvmName("downloadDirectory") get() = getDownloadDirectory()

    val currentPath: String?
        @JvmName("currentPath") get() = getCurrentPath()

    /**
     * 当前选择的设备路径
     */
    fun getCurrentPath(): String? = currentDevice?.let { it.path }

    /**
     * Example: desc "Show: One", index 3, type "0" and source "S" give "Show One [3][S]". An index
     * of 0 or any other type gives "Show One [S]".
     */
    private fun buildTaskName(desc: String, index: Int, contentType: String?, downloadSource: String): String {
        var taskName = ""
        if (contentType == "0" && index > 0) {
            taskName = desc.replace(":", "") + " [" + index + "][" + downloadSource + "]"
        } else {
            taskName = desc.replace(":", "") + " [" + downloadSource + "]"
        }
        return taskName
    }

    /**
     * 构建准备下载的视频参数
     */
    fun buildDownloadParams(programInfo: ProgramInfo): ArrayList<DownloadParams> {
        val downloadParams = arrayListOf<DownloadParams>()
        var mediaCode: String? = null

        programInfo.sources.iterator().let {
            while (it.hasNext()) {
                val sources = it.next()
                // Only sources with the same language and quality as the program are used.
                if (!TextUtils.equals(sources.lang, programInfo.lang)
                    || !TextUtils.equals(sources.quality, programInfo.quality)
                ) continue
                // The first matching source fixes mediaCode. Later sources with a different media
                // code are skipped, so all returned entries share one media code.
                if (mediaCode != null && !TextUtils.equals(sources.media_code, mediaCode)) continue
                // The URL is the normalised main address with a fixed path suffix appended.
                var addr: String =
                    CdnManager.normalizeAddress(sources.main_addr) + "/slb/v10/vod"

                DownloadParams().apply {
                    priority = sources.priority
                    cdn_type = sources.tag
                    url = addr
                    media_code = sources.media_code
                    auth = sources.auth
                    license = sources.license

                    downloadParams.add(this)
                }
                mediaCode = sources.media_code
            }
        }
        // The list is sorted in ascending priority order. Because sortWith is stable, equal
        // priorities keep their source order.
        if (downloadParams.size > 1) {
            downloadParams.sortWith(PriorityComparator<DownloadParams>())
        }
        return downloadParams
    }

    /**
     * Each argument is cast to DownloadParams, so comparing any other type throws
     * ClassCastException.
     */
    class PriorityComparator<T> : Comparator<T> {
        override fun compare(t1: T, t2: T): Int {
            return compareValues((t1 as DownloadParams).priority, (t2 as DownloadParams).priority)
        }
    }

    /**
     * 在设备上初始化下载数据库并恢复下载任务
     */
    private fun initDatabase(path: String) {
        // The steps run in this order: point the config at the device's info.db, reopen any
        // existing database instance, initialise the manager, and restore the stored tasks. Any
        // exception is printed and swallowed.
        try {
            DownloadConfig.setDatabasePath("$path/StreamVault/info.db")
            DownloadDatabase.peekInstance()?.reopen()
            DownloadManager.init()
            DownloadManager.restoreTasks(DownloadDatabase.getInstance().getAllTasks())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设备移除后重置下载相关状态
     */
    private fun resetState() {
        // The database is released before the tasks are stopped and the task list is cleared. The
        // helper is reset after that, and the external listener runs last.
        DownloadDatabase.peekInstance()?.release()
        DownloadManager.getInstance().stopAll()
        DownloadManager.getInstance().getTaskList().clear()
        val context = OkGo.getInstance().context
        DownloadHelper.getInstance(context).reset()
        unmountCallback?.invoke()
        unmountCallback = null
    }

    private fun listVolumesReflective(context: Context): ArrayList<Pair<String, String>> {
        val volumes = ArrayList<Pair<String, String>>()

        // getVolumeList is called on storageManager, so scanDevices must have set that field
        // first.
        val getVolumeListMethod: Method = StorageManager::class.java.getDeclaredMethod("getVolumeList", *emptyArray())
        getVolumeListMethod.isAccessible = true
        val storageVolumeArray: Array<*> = getVolumeListMethod.invoke(storageManager, *emptyArray<Any>()) as Array<*>

        // getVolumeFSLabel is optional. If it is missing, the lookup stays null and the volume's
        // description is used as its name.
        var getUserLabelMethod: Method? = null
        try {
            getUserLabelMethod = StorageManager::class.java.getDeclaredMethod("getVolumeFSLabel", String::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (getUserLabelMethod != null) {
            getUserLabelMethod.isAccessible = true
        }

        @Suppress("UNCHECKED_CAST")
        val storageVolumeClazz = Class.forName("android.os.storage.StorageVolume") as Class<Any>

        val getPathMethod = storageVolumeClazz.getDeclaredMethod("getPath", *emptyArray<Class<*>>())
        getPathMethod.isAccessible = true

        val getDescriptionMethod = storageVolumeClazz.getDeclaredMethod("getDescription", Context::class.java)
        getDescriptionMethod.isAccessible = true

        val getStateMethod = storageVolumeClazz.getDeclaredMethod("getState", *emptyArray<Class<*>>())
        getStateMethod.isAccessible = true

        val isRemovableMethod = storageVolumeClazz.getDeclaredMethod("isRemovable", *emptyArray<Class<*>>())
        isRemovableMethod.isAccessible = true

        for (elem in storageVolumeArray) {
            val path = getPathMethod.invoke(elem, *emptyArray()) as? String
            var description = getDescriptionMethod.invoke(elem, context) as? String
            val volumeLabel: String? = (if (getUserLabelMethod == null) null else getUserLabelMethod.invoke(storageManager, path)) as? String
            val isRemovable: Boolean = isRemovableMethod.invoke(elem, *emptyArray()) as Boolean
            val state = getStateMethod.invoke(elem, *emptyArray()) as? String

            // Only volumes that are removable and mounted, and that have both a path and a
            // description, are kept.
            if (isRemovable && state == Environment.MEDIA_MOUNTED && description != null && path != null) {
                // 优先使用卷标作为设备名称
                if (volumeLabel != null) {
                    description = volumeLabel
                }
                volumes.add(Pair(description, path))
            }
        }
        return volumes
    }

    fun listVolumes(context: Context): ArrayList<Pair<String, String>> {
        // From API 23 the VolumeInfo-based listing is used. Older versions read StorageVolume
        // entries instead.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) listVolumesApi23() else listVolumesReflective(
            context
        )
    }

    private fun listVolumesApi23(): ArrayList<Pair<String, String>> {
        val volumes = ArrayList<Pair<String, String>>()
        // Any reflection failure is printed, and whatever volumes were collected up to that point
        // are returned.
        try {
            val volumeInfoClazz = Class.forName("android.os.storage.VolumeInfo")
            val mDiskDescriptionComparator = volumeInfoClazz.getMethod("getDescriptionComparator")

            val getBestVolumeDescriptionMethod = StorageManager::class.java.getMethod(
                "getBestVolumeDescription",
                volumeInfoClazz
            )

            val getVolumesMethod = StorageManager::class.java.getMethod("getVolumes")

            val isMountedReadableMethod =
                volumeInfoClazz.getMethod("isMountedReadable")
            val getTypeMethod = volumeInfoClazz.getMethod("getType")
            val getPathMethod = volumeInfoClazz.getMethod("getPath")
            val volumeInfos = getVolumesMethod.invoke(storageManager) as List<*>
            for (volumeInfo in volumeInfos) {
                if (volumeInfo == null) continue

                // Only volumes that are mounted and readable are considered. The type check below
                // then keeps just type 0.
                if (isMountedReadableMethod.invoke(volumeInfo) as Boolean) {
                    // 只保留公共存储类型的卷
                    if ((getTypeMethod.invoke(volumeInfo) as Int) != 0) {
                        continue
                    }
                    // VolumeInfo returns its path as a File. The description is cast to String, so
                    // a non-String value would land in the catch block.
                    val path = (getPathMethod.invoke(volumeInfo) as File).path

                    val desc = getBestVolumeDescriptionMethod.invoke(storageManager, volumeInfo)
                    volumes.add(Pair(desc as String, path))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return volumes
    }
}
