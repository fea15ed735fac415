/*
 * Keeps recommendation data for the whole process in three parts: a small in-memory key map for
 * columns, an encrypted-file copy of the recommend result that is parsed on demand and then kept
 * in memory, and a one-shot ready flag that notifies a single listener. Calling register after
 * markReady still fires the listener immediately.
 */
package com.module.recommend.cache

import com.core.layout.GsonProvider
import com.module.util.EncryptedFileStore
import com.rentarex.cdn.UserSessionManager
import com.rentarex.result.ChildColumn
import com.rentarex.result.GetColumnContentsResultData
import com.rentarex.result.GetRecommendsResultData

object RecommendCache {
    private val memoryStore = HashMap<String, Any?>(8)
    private var cachedData: GetRecommendsResultData? = null
    private var ready = false
    private var listener: ReadyListener? = null
    val instance: RecommendCache get() = this

    fun put(key: String, value: Any?) {
        memoryStore[key] = value
    }

    /**
     * Returns null both for a missing key and for a key stored with null.
     */
    operator fun get(key: String): Any? = memoryStore[key]

    fun putColumnId(code: String, id: Int) = put(code, id)
    fun putColumn(key: String, column: ChildColumn) = put(key, column)
    fun putColumnData(code: String, data: GetColumnContentsResultData?) = put(code, data)

    fun save(data: GetRecommendsResultData?) {
        if (data == null) return
        // Drops the in-memory copy so the next load reads the newly written file.
        cachedData = null
        val json = GsonProvider.getGson().toJson(data)
        EncryptedFileStore.save("cache_key_recommend", json)
    }

    fun load(): GetRecommendsResultData? {
        cachedData?.let { return it }
        val raw = EncryptedFileStore.read("cache_key_recommend")
        // Cached data that does not contain the stored portal code is ignored
        if (raw.isNullOrEmpty() || !raw.contains(UserSessionManager.storedPortalCode)) return null
        return GsonProvider.getGson().fromJson(raw, GetRecommendsResultData::class.java).also { cachedData = it }
    }

    fun markReady() {
        ready = true
        listener?.onReady()
    }

    fun register(l: ReadyListener) {
        // Only one listener is held, so a new registration replaces the previous one.
        listener = l
        if (ready) l.onReady()
    }

    fun unregister() {
        listener = null
    }
}
