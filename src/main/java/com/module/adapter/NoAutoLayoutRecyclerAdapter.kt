package com.module.adapter

/**
 * 不需要进行自动布局适配
 */
abstract class NoAutoLayoutRecyclerAdapter<T>(layoutId: Int, datas: MutableList<T> = arrayListOf())
    : BaseRecyclerAdapter<T>(layoutId, datas) {

    /**
     * Runs before any holder exists, so every holder this adapter creates skips AutoUtils.auto.
     */
    init {
        setAutoLayout(false)
    }
}
