package com.download.download

import com.lzy.okgo.model.Progress
import java.io.File

/**
 * Follows one download task; called on the main thread. A task keeps one listener per tag, so a
 * listener added again under the same tag replaces the earlier one.
 */
abstract class TaskListener(tag: String) {
    internal val key: String = tag

    abstract fun onStart(progress: Progress)
    abstract fun onProgress(progress: Progress)
    abstract fun onError(progress: Progress)
    abstract fun onFinish(file: File, progress: Progress)
    abstract fun onRemove(progress: Progress)
}
