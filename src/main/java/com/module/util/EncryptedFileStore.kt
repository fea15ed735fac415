package com.module.util

import android.os.Environment
import android.text.TextUtils
import android.util.Log
import com.common.utils.config.ProductRegistry
import com.common.utils.log.LogUtil
import com.rentarex.AppInitializer

/** Encrypted flat-file store under the app's external files dir, with a memo of decrypted contents. */
object EncryptedFileStore {
    private val logTag = javaClass.simpleName
    private var folderName = "Documents"
    private var ready = false

    /** Readiness flag of the store. */
    fun isReady() = ready

    // fileName -> decrypted content
    private val perfDecryptMemo = java.util.concurrent.ConcurrentHashMap<String, String>()
    // per-file locks so each file is read and decrypted by one thread at a time
    private val perfLocks = java.util.concurrent.ConcurrentHashMap<String, Any>()

    //get the folder name
    fun getFolderName() = folderName

    //external
    fun getExternalDirPath(type: String): String {
        // If getExternalFilesDir returns null, the !! throws; save and read catch it and only log,
        // so a missing volume makes read return null.
        return AppInitializer.AppContext.getContext().getExternalFilesDir(type)!!.path + "/"
    }


    //internal
    fun getInternalDirPath(type: String): String {
        return AppInitializer.AppContext.getContext().filesDir.absolutePath + "/" + type + "/"
    }

    //sdcard
    fun getSdcardDirPath(type: String): String {
        return Environment.getExternalStorageDirectory().toString() + "/" + type + "/"
    }

    /**
     * Writes are taken under the per-file lock. The memo entry is removed before the write, so
     * a failed write still sends the next read back to disk.
     */
    fun save(fileName: String, fileContent: String) {
        synchronized(perfLocks.getOrPut(fileName) { Any() }) {
            perfDecryptMemo.remove(fileName)   // drop the memoized plaintext so reads don't serve stale data
            try {
                val perfEnc = CacheCrypt.enc(fileContent, ProductRegistry.getInstance().getCryptKey())
                val path = getExternalDirPath(folderName)
                val perfDir = java.io.File(path)
                if (!perfDir.exists()) perfDir.mkdirs()
                val stream = java.io.FileOutputStream(path + fileName)
                try {
                    stream.write(perfEnc.toByteArray())
                } finally { stream.close() }
            } catch (e: Exception) {
                LogUtil.error(logTag, e.toString())
            }
        }
    }

    fun read(fileName: String): String? {
        perfDecryptMemo[fileName]?.let { Log.i("LISTPERF", "f.d('$fileName') MEMO HIT len=${it.length}"); return it }
        // The memo is checked once without the lock and again inside it, so concurrent first reads
        // of the same file decrypt it only once.
        val perfLock = perfLocks.getOrPut(fileName) { Any() }
        synchronized(perfLock) {
            perfDecryptMemo[fileName]?.let { Log.i("LISTPERF", "f.d('$fileName') MEMO HIT (pos-lock) len=${it.length}"); return it }
            val perfD0 = android.os.SystemClock.elapsedRealtime(); var perfRead = 0L; var perfCopy = 0L
            val reply = StringBuffer()
            try {
                val fp = getExternalDirPath(folderName) + fileName
                val f = java.io.File(fp)
                if (f.isFile && f.exists()) {
                    val fis = java.io.FileInputStream(f)
                    val rl = try {
                        val len = f.length().toInt()
                        val buf = ByteArray(len)
                        var off = 0
                        // Reads until EOF. If the file shrank after length() was taken, the string
                        // covers only the bytes actually read.
                        while (off < len) { val r = fis.read(buf, off, len - off); if (r == -1) break; off += r }
                        String(buf, 0, off)
                    } finally { fis.close() }
                    perfRead = android.os.SystemClock.elapsedRealtime() - perfD0
                    reply.append(rl)
                    perfCopy = android.os.SystemClock.elapsedRealtime() - perfD0 - perfRead
                }
            } catch (e: Exception) { LogUtil.error(logTag, e.toString()) }
            // A missing, non-regular or empty file returns null without calling dec.
            if (TextUtils.isEmpty(reply.toString())) return null
            val perfDec0 = android.os.SystemClock.elapsedRealtime()
            val perfRaw = reply.toString()
            val perfOut = CacheCrypt.dec(perfRaw, ProductRegistry.getInstance().getCryptKey())
            perfOut?.takeIf { it.isNotEmpty() }?.let {   // only memoize real successes
                // save clears the memo entry, so the memo has to be set after this call, not
                // before.
                if (CacheCrypt.isLegacy(perfRaw)) save(fileName, it)   // rewrite legacy ciphertext in the current format
                perfDecryptMemo[fileName] = it              // cache the plain result
            }
            Log.i("LISTPERF", "f.d('$fileName') wireChars=${reply.length} | readLine=${perfRead}ms copyLoop=${perfCopy}ms decrypt(e.b/3DES+base64)=${android.os.SystemClock.elapsedRealtime() - perfDec0}ms TOTAL=${android.os.SystemClock.elapsedRealtime() - perfD0}ms")
            return perfOut
        }
    }

}
