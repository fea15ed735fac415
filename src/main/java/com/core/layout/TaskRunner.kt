package com.core.layout

import android.os.Process
import android.util.Log
import java.util.concurrent.ScheduledThreadPoolExecutor

/**
 * The app's shared background pool. Each task runs under its name; a background task runs at
 * background thread priority. A failing task is logged and the pool goes on.
 */
object TaskRunner {
    private val executor = ScheduledThreadPoolExecutor(4) { r ->
        Thread(r, "TaskRunner").apply { isDaemon = true }
    }

    @JvmStatic fun getExecutor(): ScheduledThreadPoolExecutor = executor
    @JvmStatic fun scheduledExecutor(): ScheduledThreadPoolExecutor = executor

    @JvmStatic
    fun execute(name: String, block: () -> Unit, background: Boolean) {
        executor.execute(Task(name, block, background))
    }

    @JvmStatic
    fun execute(name: String, block: Runnable, background: Boolean) = execute(name, { block.run() }, background)

    @JvmStatic fun run(name: String, block: () -> Unit, background: Boolean) = execute(name, block, background)
    @JvmStatic fun submit(name: String, block: () -> Unit, background: Boolean) = execute(name, block, background)
    @JvmStatic fun runTask(name: String, block: () -> Unit, background: Boolean) = execute(name, block, background)
    @JvmStatic fun runTask(name: String, block: Runnable, background: Boolean) = execute(name, block, background)

    open class NamedTask(private val name: String, private val runnable: Runnable, private val background: Boolean) : Runnable {
        override fun run() {
            val thread = Thread.currentThread()
            val oldName = thread.name
            thread.name = name
            if (background) Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
            try {
                runnable.run()
            } catch (t: Throwable) {
                Log.e("TaskRunner", "task $name failed", t)
            } finally {
                if (background) Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT)
                thread.name = oldName
            }
        }
    }

    class NamedRunnable(name: String, runnable: Runnable, background: Boolean) : NamedTask(name, runnable, background)

    class Task(name: String, block: () -> Unit, background: Boolean) : NamedTask(name, Runnable(block), background)
}
