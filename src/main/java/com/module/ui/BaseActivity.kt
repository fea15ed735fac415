package com.module.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import com.therouter.TheRouter
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

abstract class BaseActivity : RxAppCompatActivity() {

    /**
     * Holds this Activity itself, not the application context.
     */
    private val contextHolder: Context by lazy { this }

    /**
     * 获取当前 Activity 的 Context
     */
    val appContext: Context get() = contextHolder

    /**
     * 缓存的 View 引用
     * 使用 ID 作为 key
     */
    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * findView 方法
     * 首次查找后缓存结果，避免重复查找
     */
    open fun findView(id: Int): View? {
        // Missing ids are not cached; found views stay for the Activity's lifetime, since nothing
        // clears this map.
        return viewCache.getOrPut(id) {
            findViewById(id) ?: return@getOrPut return null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs after super.onCreate, so injected fields are still unset while the
        // superclass onCreate runs.
        super.onCreate(savedInstanceState)
        // 使用 TheRouter 注入参数
        TheRouter.inject(this)
    }
}
