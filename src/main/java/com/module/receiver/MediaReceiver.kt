/*
 * Turns storage-volume broadcasts into listener calls of the form (inserted, name, path). Mount
 * events are delayed by a 100 ms RxJava timer and then matched against the module's name/path
 * pairs. Unmount, removal and eject events report false with an empty name straight away. If
 * listener is null, events are dropped.
 */
package com.module.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.common.utils.config.CommonUtils
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class MediaReceiver : BroadcastReceiver() {
    private val TAG = this.javaClass.simpleName

    var listener: ((insert: Boolean, name: String, path: String) -> Unit)? = null

    override fun onReceive(context: Context, intent: Intent) {
        when {
            intent.action == Intent.ACTION_MEDIA_MOUNTED -> {
                // Observable.timer emits on RxJava's computation scheduler by default, so the
                // listener sees mount events off the main thread.
                Observable
                    .timer(100, TimeUnit.MILLISECONDS)
                    .subscribe {
                        notifyMediaMounted(intent, this, it)
                    }
            }
            intent.action == Intent.ACTION_MEDIA_UNMOUNTED || intent.action == Intent.ACTION_MEDIA_REMOVED -> {
                // 接收可移动设备从相应的安装点安全的卸载
                val path = intent.data?.path ?: ""
                listener?.invoke(false, "", path)
            }
            intent.action == Intent.ACTION_MEDIA_EJECT -> {
                val path = intent.data?.path ?: ""
                listener?.invoke(false, "", path)
            }
        }
    }

    companion object {
        /**
         * find becomes true only when some pair's second value equals the path; if several pairs
         * match, the last one's name is kept. An empty path returns without calling the listener.
         */
        private fun notifyMediaMounted(intent: Intent, receiver: MediaReceiver, it: Long?) {
            val path = intent.data?.path ?: ""
            if (TextUtils.isEmpty(path)) {
                return
            }
            var find = false
            var name = ""
            val module = CommonUtils.instance.moduleBridging
            module?.pairs?.forEach {
                if (path == it.second) {
                    find = true
                    name = it.first
                }
            }
            receiver.listener?.invoke(find, name, path)
        }
    }
}
