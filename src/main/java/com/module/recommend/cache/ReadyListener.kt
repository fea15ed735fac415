package com.module.recommend.cache

/** Told once RecommendCache holds the launch's column data. */
interface ReadyListener {
    fun onReady()
}
