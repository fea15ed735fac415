/*
 * Provides one lazily created dispatcher shared by all callers, which wraps each request task in a
 * TaskRunner.NamedTask and hands it to the executor obtained from TaskRunner.
 */
package com.norvanex.net

import com.norvanex.net.http.RequestTask
import com.core.layout.TaskRunner
import java.util.concurrent.ScheduledThreadPoolExecutor

class RequestDispatcher {

    companion object {
        private var instance: RequestDispatcher? = null

        private fun getOrCreateInstance(): RequestDispatcher? {
            if (instance == null) {
                instance = RequestDispatcher()
            }
            return instance
        }

        fun getInstance(): RequestDispatcher {
            // getOrCreateInstance assigns instance whenever it is null before returning it, so the
            // non-null assertion holds on this path.
            return getOrCreateInstance()!!
        }
    }

    //请求线程池
    private val executor: ScheduledThreadPoolExecutor = TaskRunner.getExecutor()

    /**
     * 添加请求任务
     * @param request 请求任务
     */
    fun enqueue(request: RequestTask) {
        executor.execute(TaskRunner.NamedTask("Acme Net", request, false))
    }
}
