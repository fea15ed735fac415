/*
 * Top-level factories: one lazily built VodDao shared by every getApi caller, and a fresh database
 * helper or event index on each call.
 */
@file:JvmName("ProvidersKt")

package com.brivotra.service

import com.component.service.EventIndexService
import com.component.service.VodDbService
import com.brivotra.vod.VodDao

fun getApi(): VodDao {
    return vodDaoLazy.value
}

/**
 * Kotlin's default lazy is synchronized, so concurrent first calls still share one VodDao.
 */
private val vodDaoLazy = lazy {
    VodDao()
}

fun createVodDatabaseHelper(): VodDbService {
    return VodDatabaseHelper()
}

fun createEventIndex(): EventIndexService {
    return EventIndexProvider()
}
