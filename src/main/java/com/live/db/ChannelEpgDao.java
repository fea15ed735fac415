/*
 * Stores and looks up per-channel EPG rows, keyed by channel code and date, in the main database
 * reached through the LiveDbManager singleton. Each method catches DbException, prints it, and
 * reports failure as false, null or an empty list instead of throwing.
 */
package com.live.db;

import android.text.TextUtils;

import com.rentarex.bean.ChannelEpg;

import java.util.ArrayList;
import java.util.List;

import org.xutils.ex.DbException;

public class ChannelEpgDao {
    private static final String TAG = ChannelEpgDao.class.getSimpleName();

    /**
     * Null or empty input returns false without touching the database; otherwise the whole list is
     * saved in one call, and any DbException gives false.
     */
    public boolean saveEpgs(List<ChannelEpg> epgs) {
        if (null == epgs || epgs.isEmpty()) {
            return false;
        }
        try {
            LiveDbManager.getInstance().getDb().save(epgs);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Drops the whole ChannelEpg table rather than deleting its rows.
     */
    public void dropAll() {
        try {
            LiveDbManager.getInstance().getDb().dropTable(ChannelEpg.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first row matching both channel code and date, or null for an empty argument, no
     * match or an error.
     */
    public ChannelEpg findEpg(String channelCode, String epgDate) {
        if (TextUtils.isEmpty(channelCode) || TextUtils.isEmpty(epgDate)) {
            return null;
        }
        try {
            return LiveDbManager.getInstance().getDb().selector(ChannelEpg.class)
                    .where("channel_code", "=", channelCode)
                    .and("epg_date", "=", epgDate)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Never returns null: an empty date, no rows or an error all give a new empty list.
     */
    public ArrayList<ChannelEpg> findEpgsByDate(String epgDate) {
        if (TextUtils.isEmpty(epgDate)) {
            return new ArrayList<>();
        }
        try {
            List<ChannelEpg> results = LiveDbManager.getInstance().getDb().selector(ChannelEpg.class)
                    .where("epg_date", "=", epgDate)
                    .findAll();
            if (results != null && !results.isEmpty()) {
                return (ArrayList) results;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
