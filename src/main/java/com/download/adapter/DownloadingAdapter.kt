/*
 * Displays the active download tasks in a RecyclerView, one row per DownloadTask, with name, size,
 * speed, a progress bar, a start/pause button and a delete button. Each bind attaches a
 * MyDownloadListener keyed by the task's progress tag and stores that tag in the holder, so
 * callbacks reach a row only while it still shows the same task. Start/pause clicks go to the task
 * through DownloadManager batching, and deletes remove the task in the background while removing
 * the row at once. A finished task only fires the refresh callback, which the owner supplies
 * through setRefreshCallback.
 */
package com.download.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.download.R
import com.download.bean.DownloadModel
import com.download.download.DownLoadException
import com.download.download.DownloadManager
import com.download.download.DownloadTask
import com.download.download.TaskListener
import com.download.fragment.DownloadingFragment
import com.download.util.CryptoUtils
import com.download.util.DownloadUtils
import com.download.util.setOnSingleClickListener
import com.download.view.DownloadTipDialog
import com.lzy.okgo.exception.StorageException
import com.lzy.okgo.model.Progress
import com.module.util.ToastUtil
import com.rentarex.cdn.UserSessionManager
import com.zhy.autolayout.utils.AutoUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 下载中
 */
class DownloadingAdapter(private val fragment: DownloadingFragment) : RecyclerView.Adapter<DownloadingAdapter.ViewHoldertest>() {

    /**
     * Holds the exact list passed to setTasks, not a copy, so row deletions also remove entries
     * from the caller's list.
     */
    private var tasks = arrayListOf<DownloadTask>()//下载任务

    /**
     * Invoked only by runRefreshCallback, which each finished task triggers; when null, finishing
     * a download does not change the list.
     */
    private var refreshCallback: (() -> Unit)? = null

    /**
     * 刷新函数回调
     *
     * @param callback
     */
    fun setRefreshCallback(callback: (() -> Unit)?) {
        this.refreshCallback = callback
    }

    /**
     * 全部暂停
     */
    fun pauseAll() {
        // Each task is paused by its own progress tag, whatever its current status.
        for (task in tasks) {
            val progress = task.progress
            val tag = progress.tag
            task.pauseByTag(tag)
        }
    }

    /**
     * 设置下载任务
     *
     * @param tasks
     */
    fun setTasks(tasks: ArrayList<DownloadTask>) {
        this.tasks = tasks
        // Rebinding every row also attaches a fresh listener pair to each visible task.
        notifyDataSetChanged()
    }

    fun runRefreshCallback() {
        refreshCallback?.invoke()
    }

    fun getTaskList(): ArrayList<DownloadTask> {
        return tasks
    }

    private fun showVipTip() {
        // The non-null assertion throws if the fragment is no longer attached to a context.
        val context = fragment.context!!
        ToastUtil.showToast(context, fragment.getString(R.string.auth_tip_not_vip))
    }

    /**
     * 创建视图
     *
     * @param parent
     * @param viewType
     * @return
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHoldertest {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.layout_item_downloading, parent, false)
        // The holder keeps the adapter and fragment so its click handlers can edit the task list
        // and show the empty view.
        return ViewHoldertest(view, this, fragment)
    }

    override fun getItemCount(): Int {
        return tasks.size
    }

    override fun onBindViewHolder(holder: ViewHoldertest, position: Int) {
        val task = tasks[position]
        //把当前viewHolder和task信息进行关联
        val tag = task.progress.tag
        // The listener captures this tag; setting holder.tag afterwards makes listeners from
        // earlier binds of a recycled holder ignore events for tasks it no longer shows.
        task.addListener(MyDownloadListener(tag, holder)).addListener(CryptoUtils())
        holder.tag = tag
        // bind must run before bindViews, because bindViews reads the task stored here to fill the
        // name, size and delete dialog.
        holder.bind(task)
        holder.bindViews()
        holder.bindProgress(task.progress)
    }

    override fun getItemId(position: Int): Long {
        // The id equals the position, so an item's id changes when a row above it is removed.
        return position.toLong()
    }

    /**
     * 每个item视图
     * @property adapter DownloadingAdapter
     * @property nameView TextView
     * @property sizeView TextView
     * @property downloadButton Button
     * @property deleteButton Button
     * @property progressBar ProgressBar
     * @property speedView TextView
     * @property context Context
     * @property task DownloadTask?
     * @property tag String?
     * @property status Int?
     */
    class ViewHoldertest(
        itemView: View,
        private val adapter: DownloadingAdapter,
        private val fragment: DownloadingFragment
    ) : RecyclerView.ViewHolder(itemView) {

        private val nameView: TextView
        private val sizeView: TextView
        private val downloadButton: Button
        private val deleteButton: Button
        private val progressBar: ProgressBar
        private val speedView: TextView
        val context: Context

        /**
         * The status from the last bind or bindProgress; onError reads it to tell a repeated error
         * from the first one.
         */
        var task: DownloadTask? = null//任务信息
        var tag: String? = null
        var status: Int? = null//下载状态

        init {
            nameView = itemView.findViewById(R.id.mTvName)
            sizeView = itemView.findViewById(R.id.mTvSize)
            downloadButton = itemView.findViewById(R.id.mBtDownload)
            deleteButton = itemView.findViewById(R.id.mBtDelete)
            progressBar = itemView.findViewById(R.id.mPbProgress)
            speedView = itemView.findViewById(R.id.mTvSpeed)
            context = itemView.context
            AutoUtils.auto(itemView)
            // Only the download click is wired once here; the delete click is rewired on every
            // bindViews.
            downloadButton.setOnClickListener { onDownloadClicked(it) }
        }

        /**
         * 下载按钮点击事件处理
         */
        private fun onDownloadClicked(view: View) {
            // Clicks before any task is bound leave the row unchanged.
            val progress = task?.progress
            if (progress != null) {
                when (progress.status) {
                    Progress.NONE, Progress.PAUSE, Progress.WAITING, Progress.ERROR -> {//下载状态:暂停,等待,出错
                        // Users who fail this identity check get a toast and the task is not
                        // started.
                        if (UserSessionManager.isNotIdentityFour()) {
                            adapter.showVipTip()
                            return
                        }

                        val error = progress.exception
                        // A 404 error is not retried; the user only sees the failure toast.
                        if (progress.status == Progress.ERROR &&
                            error is DownLoadException &&
                            error.code == 404) {//出错 && code==404
                            val mContext = context
                            ToastUtil.showToast(mContext, mContext.resources.getString(R.string.download_failed_tips))
                            return
                        }

                        // 开始批量操作
                        GlobalScope.launch {
                            DownloadManager.getInstance().beginBatch()
                            task!!.start()
                            // 结束批量操作
                            DownloadManager.getInstance().endBatch()
                        }
                    }
                    Progress.LOADING -> {//下载状态:下载中
                        task!!.pause()
                    }
                }
                // The coroutine may not have started the task yet, so this can show the old status
                // until the next listener callback.
                bindProgress(progress)
            }
        }

        /**
         * 刷新adapter
         *
         */
        fun refreshAdapterItem() {
            adapter.runRefreshCallback()
        }

        /**
         * 设值
         *
         */
        fun bindViews() {
            //删除按钮
            deleteButton.setOnSingleClickListener {
                // Dialog type 1 passes back the task to delete; the task is removed from storage
                // on the IO dispatcher while the row is dropped straight away, without waiting.
                DownloadTipDialog(itemView.context, 1, { deletedTask, _ ->
                    GlobalScope.launch(Dispatchers.Main) {
                        withContext(Dispatchers.IO) {
                            deletedTask?.remove(true)
                        }
                    }

                    // adapterPosition is -1 once the holder is detached, and the bounds check
                    // skips removal in that case.
                    val index = adapterPosition
                    //移除条目，列表为空时显示空视图
                    if (index != -1 && index <= adapter.itemCount - 1) {
                        adapter.tasks.removeAt(index)
                        adapter.notifyItemRemoved(index)

                        if (adapter.tasks.isEmpty()) {
                            fragment.showEmptyView()
                        }
                    }
                }, task?.progress, task).show()
            }

            //名字
            val progress = task?.progress
            if (progress != null) {
                // A DownloadModel in extra1 supplies the display name; otherwise the stored file
                // name is shown.
                val extraObj = progress.extra1
                if (extraObj is DownloadModel) {
                    nameView.text = extraObj.name
                } else {
                    nameView.text = progress.fileName
                }
                bindSize(progress)
                nameView.isActivated = false
                nameView.isSelected = true//走马灯
            }
        }

        /**
         * 准备task
         *
         * @param task
         */
        fun bind(task: DownloadTask) {
            this.task = task
            // Only stores state; views are updated separately by bindViews and bindProgress.
            this.status = task.progress.status
        }

        /**
         * 进度处理
         *
         * @param progress
         */
        fun bindProgress(progress: Progress) {
            // Updating the status here means the first error binds and records ERROR, so a later
            // onError for the same row shows the retry toast instead.
            this.status = progress.status
            nameView.isActivated = false
            downloadButton.isActivated = false
            when (progress.status) {
                Progress.NONE, Progress.PAUSE, Progress.WAITING -> {//等待中,暂停中
                    speedView.text = ""
                    downloadButton.text = itemView.context.getString(R.string.download_download)
                }

                Progress.ERROR -> {// 下载错误
                    nameView.isActivated = true
                    downloadButton.isActivated = true
                    speedView.text = ""
                    val error = progress.exception
                    // A 404 gets the failed label, while any other error offers retry.
                    if (error is DownLoadException && error.code == 404) {
                        downloadButton.text = itemView.context.getString(R.string.download_bnt_failed)
                    } else {
                        downloadButton.text = itemView.context.getString(R.string.download_retry)
                    }
                }

                Progress.FINISH -> {//下载完成
                    speedView.text = ""
                    // A finished task keeps the download label; completion itself is reported
                    // through the refresh callback.
                    downloadButton.text = itemView.context.getString(R.string.download_download)
                }

                Progress.LOADING -> {
                    val speed = DownloadUtils.formatSize(progress.speed)
                    // The formatted byte count gets a per-second suffix.
                    val mSpeed = String.format("%s/s", speed)
                    speedView.text = mSpeed
                    downloadButton.text = itemView.context.getString(R.string.download_pause)
                }
                else -> {}
            }

            //总大小
            bindSize(progress)

            // A max of 10000 gives hundredth-of-a-percent steps; for example, a fraction of 0.4567
            // becomes 4567.
            progressBar.max = 10000
            progressBar.progress = (progress.fraction * 10000f).toInt()
        }

        /**
         * 设置总大小
         *
         * @param progress
         */
        private fun bindSize(progress: Progress) {
            val total = progress.totalSize
            // A negative total, meaning the size is not yet known, is shown as "0 B" instead of
            // being formatted.
            sizeView.text = if (total < 0) {
                "0 B"
            } else {
                DownloadUtils.formatSize(total)
            }
        }
    }

    /**
     * 监听函数
     * @property tag String
     * @property holder ViewHoldertest
     */
    private class MyDownloadListener(private val tag: String, private val holder: ViewHoldertest) : TaskListener(tag) {

        /**
         * Starting changes nothing here; the row is updated by the following onProgress calls.
         */
        override fun onStart(progress: Progress) {}

        /**
         * 实时更新
         */
        override fun onProgress(progress: Progress) {
            // After the holder is recycled for another task, its tag differs and this stale
            // listener leaves the row alone.
            if (tag == holder.tag) {//存在相同tag,则更新
                holder.bindProgress(progress)
            }
        }

        /**
         * 错误处理
         *
         * @param progress
         */
        override fun onError(progress: Progress) {
            if (tag == holder.tag) {//存在相同tag,则更新
                progress.exception?.printStackTrace()
                // 如果是StorageException异常，内存不足
                if (progress.exception is StorageException) {
                    // 弹框提示
                    DownloadTipDialog(holder.itemView.context, 3) { _, _ -> }.show()
                } else {
                    // For example, if the previous status was LOADING, the error is bound and
                    // shown on the row; if it was already ERROR, only a retry toast appears.
                    if (holder.status != null && holder.status == Progress.ERROR) {//下载状态,出错
                        val mContext = holder.context
                        ToastUtil.showToast(mContext, mContext.resources.getString(R.string.download_retry_tips))
                    } else {
                        holder.bindProgress(progress)
                    }
                }
            }
        }

        /**
         * 下载完成处理
         *
         * @param file
         * @param progress
         */
        override fun onFinish(file: File, progress: Progress) {
            // Unlike the other callbacks, this does not compare tags, so every listener still
            // attached to the task fires the refresh.
            holder.refreshAdapterItem()
        }

        /**
         * Removal needs no handling here because the delete handler already drops the row.
         */
        override fun onRemove(progress: Progress) {}
    }
}
