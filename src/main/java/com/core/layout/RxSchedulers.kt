package com.core.layout

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Thread switches for Observables: work on io (or computation), results on the main thread. */
object RxSchedulers {

    @JvmStatic
    fun <T> ioToMain(): ObservableTransformer<T, T> = ObservableTransformer {
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun <T> computeToMain(): ObservableTransformer<T, T> = ObservableTransformer {
        it.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
    }

    /** Work and results both on io. */
    @JvmStatic
    fun <T> ioScheduler(): ObservableTransformer<T, T> = ObservableTransformer {
        it.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
    }

    @JvmStatic
    fun <T> subscribeOnIo(): ObservableTransformer<T, T> = ObservableTransformer { it.subscribeOn(Schedulers.io()) }

    @JvmStatic
    fun <T> observeOnMain(): ObservableTransformer<T, T> = ObservableTransformer { it.observeOn(AndroidSchedulers.mainThread()) }

    @JvmStatic fun <T> scheduler() = ioScheduler<T>()
    @JvmStatic fun <T> computationToMain() = computeToMain<T>()
    @JvmStatic fun <T> applySchedulers() = ioToMain<T>()
    @JvmStatic fun <T> applyAsyncSchedulers() = ioToMain<T>()
    @JvmStatic fun <T> asyncTransformer() = ioToMain<T>()
    @JvmStatic fun <T> defaultScheduler() = ioToMain<T>()
    @JvmStatic fun <T> ioMain() = ioToMain<T>()
    @JvmStatic fun <T> io2main() = ioToMain<T>()
    @JvmStatic fun <T> ioToMainAlt() = ioToMain<T>()
    @JvmStatic fun <T> ioToMainLite() = ioToMain<T>()
    @JvmStatic fun <T> ioToMainSingle() = ioToMain<T>()
    @JvmStatic fun <T> ioToMainTimer() = ioToMain<T>()
    @JvmStatic fun <T> ioTransformer() = ioToMain<T>()
    @JvmStatic fun <T> transformer() = ioToMain<T>()
}
