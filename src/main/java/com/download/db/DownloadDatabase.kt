package com.download.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.lzy.okgo.model.Progress
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/** The task records of the current storage device (DownloadConfig's database path). */
class DownloadDatabase private constructor() {
    @Volatile
    private var db: SQLiteDatabase = open()

    companion object {
        private const val TABLE = "download"

        @Volatile
        private var instance: DownloadDatabase? = null

        /** The open database, or null when none is open (no device, or released). */
        @JvmStatic
        fun peekInstance(): DownloadDatabase? = instance

        @JvmStatic
        fun getInstance(): DownloadDatabase = instance ?: synchronized(this) {
            instance ?: DownloadDatabase().also { instance = it }
        }
    }

    private fun open(): SQLiteDatabase {
        val file = File(DownloadConfig.getDatabasePath() ?: throw IllegalStateException("no storage device"))
        file.parentFile?.mkdirs()
        return SQLiteDatabase.openOrCreateDatabase(file, null).apply {
            execSQL("CREATE TABLE IF NOT EXISTS $TABLE (tag TEXT PRIMARY KEY, fileName TEXT, filePath TEXT, " +
                    "totalSize INTEGER, currentSize INTEGER, fraction REAL, status INTEGER, extra1 BLOB, date INTEGER)")
        }
    }

    /** Opens the database at the current path (after the device changed). */
    @Synchronized
    fun reopen() {
        db.close()
        db = open()
    }

    @Synchronized
    fun release() {
        db.close()
        instance = null
    }

    /** All records, oldest first. A task that was running when the app stopped comes back paused. */
    fun getAllTasks(): List<Progress> {
        val list = ArrayList<Progress>()
        db.query(TABLE, null, null, null, null, null, "date").use { c ->
            while (c.moveToNext()) {
                list.add(Progress().apply {
                    tag = c.getString(c.getColumnIndexOrThrow("tag"))
                    fileName = c.getString(c.getColumnIndexOrThrow("fileName"))
                    filePath = c.getString(c.getColumnIndexOrThrow("filePath"))
                    totalSize = c.getLong(c.getColumnIndexOrThrow("totalSize"))
                    currentSize = c.getLong(c.getColumnIndexOrThrow("currentSize"))
                    fraction = c.getFloat(c.getColumnIndexOrThrow("fraction"))
                    status = c.getInt(c.getColumnIndexOrThrow("status"))
                    if (status == Progress.LOADING || status == Progress.WAITING) status = Progress.PAUSE
                    extra1 = c.getBlob(c.getColumnIndexOrThrow("extra1"))?.let {
                        ObjectInputStream(ByteArrayInputStream(it)).readObject() as Serializable
                    }
                })
            }
        }
        return list
    }

    fun save(progress: Progress) {
        if (!db.isOpen) return
        val values = ContentValues().apply {
            put("tag", progress.tag)
            put("fileName", progress.fileName)
            put("filePath", progress.filePath)
            put("totalSize", progress.totalSize)
            put("currentSize", progress.currentSize)
            put("fraction", progress.fraction)
            put("status", progress.status)
            put("extra1", progress.extra1?.let { extra ->
                ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(extra) } }.toByteArray()
            })
        }
        if (db.update(TABLE, values, "tag = ?", arrayOf(progress.tag)) == 0) {
            values.put("date", System.currentTimeMillis())
            db.insert(TABLE, null, values)
        }
    }

    fun delete(tag: String) {
        if (db.isOpen) db.delete(TABLE, "tag = ?", arrayOf(tag))
    }

    /** Groups the writes of one user action into one transaction (see DownloadManager.beginBatch). */
    fun beginBatch() = db.beginTransaction()

    fun endBatch() {
        db.setTransactionSuccessful()
        db.endTransaction()
    }
}
