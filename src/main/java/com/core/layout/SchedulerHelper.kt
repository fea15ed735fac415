package com.core.layout

object SchedulerHelper {
    @JvmStatic fun <T> io2main() = RxSchedulers.ioToMain<T>()
    @JvmStatic fun <T> computation2main() = RxSchedulers.computeToMain<T>()
}
