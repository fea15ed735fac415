/*
 * Shows finished downloads in a RecyclerView, and each row has play and delete buttons. The
 * adapter keeps the list given to setItems by reference, and view holders remove entries from that
 * same list through getItems. Play opens LocalPlayActivity with the file path as the intent data.
 * Delete shows DownloadTipDialog; on confirmation it flags or deletes the data in the background,
 * removes the row, and calls showEmptyList on the fragment once the list is empty.
 */
package com.download.adapter

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.download.R
import com.download.activity.LocalPlayActivity
import com.download.bean.LocalPlayBean
import com.download.fragment.DownloadFinishFragment
import com.download.util.ClickUtils
import com.download.view.DownloadTipDialog
import com.module.util.ActivityLauncher
import com.zhy.autolayout.utils.AutoUtils
import java.io.File
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DownloadFinishAdapter(
    private val context: DownloadFinishFragment
) : RecyclerView.Adapter<DownloadFinishAdapter.DownloadFinishViewHolder>() {

    private var onEmptyListener: (() -> Unit)? = null

    /**
     * Ids equal positions, so a row's id changes when an earlier row is removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun setOnEmptyListener(callback: (() -> Unit)?) {
        this.onEmptyListener = callback
    }

    private var items: MutableList<LocalPlayBean> = mutableListOf()

    /**
     * Stores the caller's list itself rather than a copy, then redraws every row.
     */
    fun setItems(items: MutableList<LocalPlayBean>) {
        this.items = items
        this.notifyDataSetChanged()
    }

    fun getItems():MutableList<LocalPlayBean>{
        return items
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadFinishViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.layout_item_download_finish, parent, false)
        return DownloadFinishViewHolder(view, this, context)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: DownloadFinishViewHolder, position: Int) {
        holder.setTask(items[position])
        holder.bindData()
    }

    class DownloadFinishViewHolder(
        itemView: View,
        private val adapter: DownloadFinishAdapter,
        private val fragment: DownloadFinishFragment
    ) :
        RecyclerView.ViewHolder(itemView) {
        private val nameView: TextView
        private val sizeView: TextView
        private val playView: Button
        private val deleteView: Button
        private var task: LocalPlayBean? = null

        init {
            nameView = itemView.findViewById(R.id.mTvName)
            sizeView = itemView.findViewById(R.id.mTvSize)
            playView = itemView.findViewById(R.id.mBtPlay)
            deleteView = itemView.findViewById(R.id.mBtDelete)
            AutoUtils.auto(itemView)

            // The listener is set once per holder, but it reads the task bound at click time.
            playView.setOnClickListener { view: View -> this.onPlayClick(itemView) }

        }

        fun setTask(task: LocalPlayBean) {
            this.task = task
        }

        fun getTask(): LocalPlayBean? {
            return task
        }

        fun bindData() {
            // The delete listener is set again on every bind, and the dialog receives the task
            // bound at that moment.
            ClickUtils.setDebouncedClickListener(deleteView,{
                DownloadTipDialog(itemView.context,0,
                    onDelCallBack = { _, task->
                        GlobalScope.launch(Dispatchers.Main) {
                            // The task parameter of this lambda shadows the holder's field. The IO
                            // work is not awaited, so the row is removed as soon as launch
                            // returns. A task with a downloadTask is only flagged deleted;
                            // otherwise only a plain file at its path is deleted, never a
                            // directory.
                            withContext(Dispatchers.IO) {
                                task?.downloadTask?.deleted = true
                                if (task?.downloadTask == null){
                                    //删除本地文件
                                    val tmpFile = File(task?.path ?:"")
                                    //只删除文件，不删除文件夹
                                    if (tmpFile.exists() && !tmpFile.isDirectory) {
                                        tmpFile.delete()
                                    }
                                }
                            }
                        }
                        val adapterPosition = this.adapterPosition
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return@DownloadTipDialog
                        }else{
                            // Guards against a stale position: with 3 items, position 2 is
                            // removed, but position 3 returns with no change.
                            if (adapterPosition > adapter.itemCount - 1) {
                                return@DownloadTipDialog
                            }else{
                                // The item is removed from the shared list before
                                // notifyItemRemoved, so the item count already matches when the
                                // adapter is notified.
                                adapter.getItems().removeAt(adapterPosition)
                                adapter.notifyItemRemoved(adapterPosition)
                                if (adapter.getItems().isEmpty()){
                                    fragment.showEmptyList()
                                }
                            }
                        }
                    }, playBean = getTask()).show()
            })
            // With no task bound, the name and size keep the text from a previous binding.
            val task = task ?: return
            nameView.text = task.name


            sizeView.text = task.size
            // A TextView with marquee ellipsizing scrolls only while it is selected.
            nameView.isSelected = true
        }

        private fun onPlayClick(view: View) {
            val mContext = view.context
            val intent = Intent(mContext, LocalPlayActivity::class.java)
            intent.setData(Uri.parse(task!!.path))

            if (task?.downloadTask != null) {
                // Progress is added only for entries that have a downloadTask. The built intent is
                // handed to ActivityLauncher through the addExtra lambda.
                intent.putExtra("extra_progress", task!!.downloadTask!!.progress as Serializable)
            }
            ActivityLauncher.startActivityWithExtras(
                view.context,
                LocalPlayActivity::class.java,
                addExtra = { intent })
        }
    }
}
