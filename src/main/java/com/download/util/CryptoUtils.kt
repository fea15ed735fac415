package com.download.util

import com.download.bean.DownloadFinishEvent
import com.download.download.TaskListener
import com.lzy.okgo.model.Progress
import org.greenrobot.eventbus.EventBus
import java.io.File

/** The listener every listed task gets besides its row's: it tells the finished list of a finished task. */
class CryptoUtils : TaskListener("CryptoUtils") {
    override fun onStart(progress: Progress) {}

    override fun onProgress(progress: Progress) {}

    override fun onError(progress: Progress) {}

    override fun onFinish(file: File, progress: Progress) {
        EventBus.getDefault().post(DownloadFinishEvent())
    }

    override fun onRemove(progress: Progress) {}
}
