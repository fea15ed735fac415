/*
 * Saves, deletes, finds and lists ChannelList rows by channel code through one database handle
 * fetched from LiveDatabases. Each method first checks for a missing handle or an empty code. Each
 * one catches any exception and prints its stack trace, and callers get false, null or an empty
 * list instead of an exception.
 */
package com.live.db

import android.text.TextUtils
import com.rentarex.rx.isStringNotEmpty

class ChannelListDao {

    private val tag = javaClass.simpleName
    /**
     * Fetched once, when the instance is built, and possibly null, which every method checks
     * before use.
     */
    private val dbManager = LiveDatabases.getDb(LiveDatabases.lockedDbName)

    fun deleteByCode(code: String): Boolean {
        if (null == dbManager || TextUtils.isEmpty(code)) {
            return false
        }
        try {
            // The code is passed as the row's id value, so only the row with that id is deleted.
            dbManager.deleteById(ChannelList::class.java, code)
            return true
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        return false
    }

    fun saveChannel(channelList: ChannelList?): Boolean {
        // Saving goes ahead only with a database handle and a channel code for which
        // isStringNotEmpty holds.
        if (null == dbManager || !channelList?.channelCode.isStringNotEmpty()) {
            return false
        }
        try {
            // saveOrUpdate either inserts the row or replaces the stored row that has the same id.
            dbManager.saveOrUpdate(channelList)
            return true
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        return false
    }

    fun findByCode(code: String): ChannelList? {
        if (TextUtils.isEmpty(code)) {
            return null
        }
        try {
            val selector = dbManager?.selector(ChannelList::class.java)
                ?.where("channelCode", "in", arrayOf(code))
            return selector?.findFirst()
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        return null
    }

    /**
     * A new list is returned on every call, and it is empty when there is no handle, no rows or an
     * error.
     */
    fun findAll2(): ArrayList<ChannelList> {
        val newChannelsList = ArrayList<ChannelList>()
        if (null == dbManager) {
            return newChannelsList
        }
        try {
            val allChannels = dbManager.selector(ChannelList::class.java).findAll()
            if (allChannels != null && allChannels.size > 0) {
                newChannelsList.addAll(allChannels)
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
        return newChannelsList
    }


    companion object {
        /**
         * Created when the companion loads, so the database handle is also taken at that moment;
         * getInstance gives Java callers this same object.
         */
        @JvmField
        val instance = ChannelListDao()
        @JvmStatic
        fun getInstance() = instance
    }
}
