package com.download.download

import android.os.Handler
import android.os.Looper
import com.download.bean.DownloadModel
import com.download.db.DownloadDatabase
import com.lzy.okgo.model.Progress
import com.module.util.PropertiesManager
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The download engine: the tasks of the current storage device, the folder new tasks go to, and
 * the workers that run them (as many at once as the portal's download number allows).
 */
class DownloadManager private constructor() {
    private val tasks = ArrayList<DownloadTask>()
    private var mFolder = ""
    private var executor: ExecutorService? = null
    private val main = Handler(Looper.getMainLooper())

    /** Told about every task's progress (the floating speed view). */
    @Volatile
    var watcher: TaskListener? = null

    /** The folder, relative to the device, that new tasks are saved in. */
    val folder: String get() = mFolder

    fun setFolder(folder: String) {
        mFolder = folder
    }

    fun getTaskList(): MutableList<DownloadTask> = tasks

    fun getTask(tag: String?): DownloadTask? = synchronized(tasks) { tasks.firstOrNull { it.progress.tag == tag } }

    /** The state of the task with this tag ("<program code>_<source index>"), if there is one. */
    fun get(tag: String?): Progress? = getTask(tag)?.progress

    /** The task of a model (a new one, saved, unless its tag is already there). */
    fun addTask(model: DownloadModel): DownloadTask = getTask(model.tag) ?: DownloadTask(Progress().apply {
        tag = model.tag
        fileName = model.fileName
        filePath = model.filePath + "/" + model.fileName
        extra1 = model
    }).also {
        synchronized(tasks) { tasks.add(it) }
        DownloadDatabase.peekInstance()?.save(it.progress)
    }

    fun stopAll() {
        synchronized(tasks) { ArrayList(tasks) }.forEach { it.pause() }
    }

    /** Groups the database writes of one user action (start of a task and its queueing). */
    fun beginBatch() {
        DownloadDatabase.peekInstance()?.beginBatch()
    }

    fun endBatch() {
        DownloadDatabase.peekInstance()?.endBatch()
    }

    internal fun submit(task: DownloadTask) = synchronized(this) {
        executor ?: Executors.newFixedThreadPool(PropertiesManager.getDownloadCount().coerceAtLeast(1)) { r ->
            Thread(r, "download").apply { isDaemon = true }
        }.also { executor = it }
    }.submit { task.run() }

    internal fun remove(task: DownloadTask) {
        synchronized(tasks) { tasks.remove(task) }
    }

    internal fun post(block: () -> Unit) {
        main.post(block)
    }

    companion object {
        private val instance = DownloadManager()

        @JvmStatic
        fun getInstance(): DownloadManager = instance

        /** Starts over for a newly chosen device: drops the tasks (and workers) of the previous one. */
        @JvmStatic
        fun init() {
            instance.stopAll()
            synchronized(instance.tasks) { instance.tasks.clear() }
            synchronized(instance) {
                instance.executor?.shutdownNow()
                instance.executor = null
            }
        }

        /** Makes tasks of saved records; records whose tag already has a task are skipped. */
        @JvmStatic
        fun restoreTasks(list: List<Progress>): List<DownloadTask> = list.map { progress ->
            instance.getTask(progress.tag) ?: DownloadTask(progress).also {
                synchronized(instance.tasks) { instance.tasks.add(it) }
            }
        }

        /** Brings the task list up to the device's database. */
        @JvmStatic
        fun buildList() {
            DownloadDatabase.peekInstance()?.let { restoreTasks(it.getAllTasks()) }
        }

        /** The tasks the filter picks (see DownloadConfig), in the order they were added. */
        @JvmStatic
        fun getAllAccomplishedVideos(filter: (Progress) -> Boolean): List<DownloadTask> =
            synchronized(instance.tasks) { instance.tasks.filterTo(ArrayList()) { filter(it.progress) } }
    }
}
