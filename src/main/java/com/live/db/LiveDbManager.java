/*
 * Lazily creates one shared holder for the main xUtils database, using double-checked locking on a
 * volatile field so that concurrent first calls construct it only once.
 */
package com.live.db;

import org.xutils.DbManager;

public class LiveDbManager {
    private static final String TAG = LiveDbManager.class.getSimpleName();

    private static volatile LiveDbManager instance = null;
    private DbManager db;
    private LiveDbManager() {
        db = LiveDatabases.getDb(LiveDatabases.MAIN_DB_NAME);
    }

    public static LiveDbManager getInstance() {
        if (instance == null) {
            synchronized (LiveDbManager.class) {
                if (instance == null) {
                    instance = new LiveDbManager();
                }
            }
        }
        return instance;
    }

    public DbManager getDb() {
        return db;
    }
}
