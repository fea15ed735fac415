/*
 * Opens xUtils DbManager instances for the live module's named databases, and falls back to the
 * internal or sdcard directory when the external directory fails. getDb builds each config at
 * version 3 with onUpgrade as its upgrade listener, and onUpgrade adds columns according to the
 * database name and old version. The initFailed flag is shared by all calls, so once a fallback
 * has been tried, any later failure of the external directory returns null straight away.
 */
package com.live.db

import java.io.File
import com.module.util.EncryptedFileStore
import org.xutils.DbManager
import org.xutils.ex.DbException
import org.xutils.x

object LiveDatabases {
    private val TAG: String = javaClass.simpleName

    const val MAIN_DB_NAME = "xxl-live.db"
    const val FAV_DB_NAME = "liveFavData.db"
    const val RESERVATION_DB_NAME = "liveReservationData.db"
    private const val LOCKED_DB_NAME = "liveLocked.db"

    val lockedDbName: String
        get() = LOCKED_DB_NAME

    // 外部目录打开失败后，只再尝试一次备用目录
    private var initFailed = false

    private fun getDbDir(): String =
        EncryptedFileStore.getExternalDirPath(EncryptedFileStore.getFolderName())

    @JvmStatic
    fun getDb(dbName: String): DbManager? {
        try {
            val daoConfig = DbManager.DaoConfig()
                .setDbName(dbName)
                .setDbDir(File(getDbDir()))
            // A database saved at a lower version is handed to onUpgrade with that old version
            // number.
            daoConfig.setDbVersion(3)
            daoConfig.setDbUpgradeListener { db, oldVersion, newVersion ->
                onUpgrade(dbName, db, oldVersion, newVersion)
            }
            return x.getDb(daoConfig)
        } catch (e: Exception) {
            e.printStackTrace()
            // The fallback directories are skipped entirely once initFailed has been set by an
            // earlier call.
            if (initFailed) return null
            // When the store is not ready, the internal directory is tried first without setting
            // initFailed, so a later call may still fall back; only if that fails is initFailed
            // set and the sdcard tried.
            if (!EncryptedFileStore.isReady()) {
                try {
                    val internalConfig = DbManager.DaoConfig()
                        .setDbName(dbName)
                        .setDbDir(File(EncryptedFileStore.getInternalDirPath(EncryptedFileStore.getFolderName())))
                    // Fallback configs use version 1 with no upgrade listener, so onUpgrade never
                    // runs for databases opened from these directories.
                    internalConfig.setDbVersion(1)
                    return x.getDb(internalConfig)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                initFailed = true
                try {
                    val sdcardConfig = DbManager.DaoConfig()
                        .setDbName(dbName)
                        .setDbDir(File(EncryptedFileStore.getSdcardDirPath(EncryptedFileStore.getFolderName())))
                    sdcardConfig.setDbVersion(1)
                    return x.getDb(sdcardConfig)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            } else {
                initFailed = true
                try {
                    val sdcardConfig = DbManager.DaoConfig()
                        .setDbName(dbName)
                        .setDbDir(File(EncryptedFileStore.getSdcardDirPath(EncryptedFileStore.getFolderName())))
                    sdcardConfig.setDbVersion(1)
                    return x.getDb(sdcardConfig)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            return null
        }
    }

    fun onUpgrade(dbName: String, db: DbManager, oldVersion: Int, newVersion: Int) {
        // Each column is added only when upgrading from a version that predates it. A
        // DbException is printed and the upgrade goes on.
        if (FAV_DB_NAME == dbName && oldVersion == 1) {
            try {
                db.addColumn(ChannelList::class.java, "posterUrl")
            } catch (e: DbException) {
                e.printStackTrace()
            }
        }
        // Opening a reservation database saved at version 1 or 2 under version 3 adds isNotified,
        // while a favourites database saved at version 2 gets no column here.
        if (RESERVATION_DB_NAME == dbName && oldVersion <= 2) {
            try {
                db.addColumn(ReservationItem::class.java, "isNotified")
            } catch (e: DbException) {
                e.printStackTrace()
            }
        }
    }
}
