/*
 * Keeps a playback position per code in a separate xUtils database named playback at version 1,
 * whose upgrade listener does nothing. Each instance opens its own handle, and lookups, saves and
 * deletes print failures and carry on.
 */
package com.live.db;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class PlaybackDao {
    private DbManager db;

    public PlaybackDao() {
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName("playback")
                .setDbVersion(1)
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

                    }
                });
        try {
            db = x.getDb(daoConfig);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public PlaybackPosition findByCode(String code) {
        try {
            // The one-element in list matches the code exactly. findFirst gives null when nothing
            // matches, and an error also yields null.
            return db.selector(PlaybackPosition.class).where("code", "in", new String[] { code }).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void savePlayback(PlaybackPosition playback) {
        try {
            // saveOrUpdate replaces the row with the same primary key or inserts a new one.
            db.saveOrUpdate(playback);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deletePlayback(PlaybackPosition playback) {
        try {
            db.delete(playback);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
