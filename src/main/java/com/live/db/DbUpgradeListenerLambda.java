package com.live.db;

import org.xutils.DbManager;

/**
 * Forwards upgrade callbacks to LiveDatabases together with the bound database name.
 */
public final class DbUpgradeListenerLambda implements DbManager.DbUpgradeListener {
    /**
     * Name passed through unchanged, so LiveDatabases can tell which database is being upgraded.
     */
    public final String dbName;

    public DbUpgradeListenerLambda(String dbName) {
        this.dbName = dbName;
    }

    @Override
    public final void onUpgrade(DbManager dbManager, int oldVersion, int newVersion) {
        LiveDatabases.INSTANCE.onUpgrade(dbName, dbManager, oldVersion, newVersion);
    }
}
