/*
 * Stores UmengPush records in a local xUtils SQLite database named user_message.db, which is
 * opened lazily through one shared handle. Each read and write method catches database errors by
 * printing the stack trace. A failure therefore becomes a no-op, null, an empty list or zero
 * instead of an exception. Several lookups, updates and deletes match rows on the msgId column.
 */
package com.module.db

import kotlin.collections.ArrayList
import org.xutils.DbManager
import org.xutils.common.util.KeyValue
import org.xutils.db.sqlite.WhereBuilder
import org.xutils.ex.DbException
import org.xutils.x

class UmengPushDao {
    private val TAG = "UmengPushDao"

    private val MESSAGE_DB_NAME = "user_message.db"

    /**
     * Builds the config at version 1 with an empty upgrade listener, so this database has no
     * migration steps.
     */
    fun getDbManager(dbName: String): DbManager {
        return x.getDb(DbManager.DaoConfig()
                .setDbName(dbName)
                .setDbVersion(1) // 设置版本号
                .setDbUpgradeListener { _, _, _ ->
                    // 设置数据库升级监听器，目前无需升级操作
                })
    }

    /**
     * Opened once on first access, so constructing the DAO does not touch the database.
     */
    private val db by lazy {
        getDbManager(MESSAGE_DB_NAME)
    }

    fun addMessage(message: UmengPush) {
        try {
            db.saveOrUpdate(message)
        } catch (e: DbException) {
            e.printStackTrace()
        }
    }

    fun addOrUpdateUpgradeMessage(message: UmengPush) {
        try {
            // When no row has this msgId, the message is inserted. Otherwise only the time, status
            // and text of the existing row are overwritten.
            if (queryMessageByMsgId(message.msgId) == null) {
                db.save(message)
            } else {
                db.update(UmengPush::class.java, WhereBuilder.b("msgId", "=", message.msgId),
                        KeyValue("messageTime", message.messageTime),
                        KeyValue("status", message.status),
                        KeyValue("text", message.text))
            }
        } catch (e: DbException) {
            e.printStackTrace()
        }
    }

    /**
     * Status defaults to ALREADY_READ, so passing only a msgId marks that message read.
     */
    fun updateMessageStatusByMsgId(msgId: String, status: String = UmengPush.ALREADY_READ) {
        try {
            db.update(UmengPush::class.java, WhereBuilder.b("msgId", "=", msgId), KeyValue("status", status))
        } catch (e: DbException) {
            e.printStackTrace()
        }
    }

    fun queryMessageByMsgId(msgId: String): UmengPush? {
        try {
            // Returns null on no match, on a result of another type, or on error.
            return db.selector(UmengPush::class.java).where("msgId", "=", msgId).findFirst() as? UmengPush
        } catch (e: DbException) {
            e.printStackTrace()
        }

        return null
    }

    fun queryAllMessage(): List<UmengPush> {
        var list: List<UmengPush>? = null
        try {
            // Sorted descending by messageTime. A null result or any exception yields an empty
            // list.
            list = db.selector(UmengPush::class.java).orderBy("messageTime", true).findAll()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list ?: ArrayList()
    }

    fun queryMessageTotal(): Int {
        try {
            // Loads every row just to count them; null or failure gives 0.
            return db.findAll(UmengPush::class.java)?.size ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    fun queryMessageUnReadSize(): Int {
        try {
            // Counts rows whose status is "0"; null or failure gives 0.
            return db.selector(UmengPush::class.java).where("status", "=", "0").findAll()?.size ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    fun deleteMessageByMsgId(msgId: String) {
        try {
            db.delete(UmengPush::class.java, WhereBuilder.b("msgId", "=", msgId))
        } catch (e: DbException) {
            e.printStackTrace()
        }
    }

    fun deleteMessage(message: UmengPush) {
        try {
            // Deletes by the entity itself, unlike deleteMessageByMsgId, which matches the msgId
            // column.
            db.delete(message)
        } catch (e: DbException) {
            e.printStackTrace()
        }
    }

    fun deleteAllMessage() {
        try {
            db.delete(UmengPush::class.java)
        } catch (e: DbException) {
            e.printStackTrace()
        }
    }
}
