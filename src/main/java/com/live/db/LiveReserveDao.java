/*
 * Reads and writes reservation records and stored matches in the reservation database, which the
 * shared INSTANCE opens once. Reservations are identified by channel code, date, content and time,
 * each matched through a one-element in clause that acts as equality. They also carry isNotified,
 * isRestore, startTime and expireTime values, which the pending, update and cleanup methods use. A
 * match is stored as separate match, team and channel rows tied by a gid column: saveGame writes
 * them, findGamesFrom joins them back and deleteGame removes all three. Errors are printed and
 * turned into false, null or empty lists.
 */
package com.live.db;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class LiveReserveDao {
    /**
     * Created eagerly when the class loads, so the reservation database is opened at that point.
     */
    public static LiveReserveDao INSTANCE = new LiveReserveDao();
    private String daoName = "LiveReserveDao";
    /**
     * When this is null, every method below checks it first and returns false, null or an empty
     * list without querying.
     */
    private DbManager db;

    private LiveReserveDao() {
        db = LiveDatabases.getDb(LiveDatabases.RESERVATION_DB_NAME);
    }

    /**
     * Matches on all four fields together. An empty content skips the query and yields false, and
     * so does any exception.
     */
    public boolean exists(String channelCode, String content, String time, String dateTag) {
        if (db == null) {
            return false;
        }
        List<ReservationItem> result = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                result = db
                        .selector(ReservationItem.class).where(WhereBuilder.b("channelCode", "in", new String[] { channelCode }).and("date", "in", new String[] { dateTag }).and("time", "in", new String[] { time }).and("content", "in", new String[] { content }))
                        .findAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result != null && result.size() > 0;
    }

    /**
     * Returns null only when there is no database. Otherwise it returns a list, which is empty
     * when startTime is empty, nothing matches or the query fails.
     */
    public ArrayList<ReservationItem> findByStartTime(String startTime, String day) {
        if (db == null) {
            return null;
        }
        ArrayList<ReservationItem> items = new ArrayList<>();
        if (!TextUtils.isEmpty(startTime)) {
            try {
                List<ReservationItem> result = db
                        .selector(ReservationItem.class)
                        .where("startTime", "in", new String[] { startTime })
                        .and("date", "in", new String[] { day })
                        .findAll();
                if (result != null && result.size() > 0) {
                    items.addAll(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    /**
     * Unlike removeReserve, this ignores the date, so the same channel, content and time is
     * removed on every day it was reserved. True means the delete ran, not that a row existed.
     */
    public boolean removeByChannelContent(String channelCode, String content, String time) {
        if (db == null || TextUtils.isEmpty(content)) {
            return false;
        }
        try {
            db.delete(ReservationItem.class, WhereBuilder.b("channelCode", "in", new String[] { channelCode })
                    .and("content", "in", new String[] { content })
                    .and("time", "in", new String[] { time }));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes every reservation whose expireTime is strictly earlier than beforeTime. A beforeTime
     * of 0 is treated as no cutoff and returns false without deleting.
     */
    public boolean deleteExpired(long beforeTime) {
        if (db == null || beforeTime == 0) {
            return false;
        }
        try {
            db.delete(ReservationItem.class, WhereBuilder.b("expireTime", "<", beforeTime));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses plain equality on date, removing every reservation for that day across all channels.
     */
    public boolean deleteByDate(String dateTag) {
        if (db == null) {
            return false;
        }
        if (TextUtils.isEmpty(dateTag)) {
            return false;
        }
        try {
            db.delete(ReservationItem.class, WhereBuilder.b("date", "=", dateTag));
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Removes only rows that match channel, day, content and time together, and returns true even
     * when no row matched.
     */
    public boolean removeReserve(String channelCode, String day, String content, String time) {
        if (db == null) {
            return false;
        }
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        try {
            db.delete(
                    ReservationItem.class,
                    WhereBuilder.b("channelCode", "in", new String[] { channelCode })
                            .and("date", "in", new String[] { day })
                            .and("content", "in", new String[] { content })
                            .and("time", "in", new String[] { time }));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sets isNotified on the reservations matching all four keys. findPending treats null or 0 as
     * not yet notified, so writing a nonzero value drops those items from its result.
     */
    public boolean updateNotified(String channelCode, String day, String content, String time, int isNotified) {
        if (db == null) {
            return false;
        }
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        try {
            db.update(
                    ReservationItem.class,
                    WhereBuilder.b("channelCode", "in", new String[] { channelCode })
                            .and("date", "in", new String[] { day })
                            .and("content", "in", new String[] { content })
                            .and("time", "in", new String[] { time }),
                    new KeyValue("isNotified", isNotified));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses the same four-key matching as updateNotified, but writes isRestore after converting it
     * to its decimal string.
     */
    public boolean updateRestore(String channelCode, String day, String content, String time, int isRestore) {
        if (db == null) {
            return false;
        }
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        try {
            db.update(
                    ReservationItem.class,
                    WhereBuilder.b("channelCode", "in", new String[] { channelCode })
                            .and("date", "in", new String[] { day })
                            .and("content", "in", new String[] { content })
                            .and("time", "in", new String[] { time }),
                    new KeyValue("isRestore", String.valueOf(isRestore)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A null content is rejected because the exists, remove and update methods all key on content.
     * saveOrUpdate then replaces the row with the same primary key or inserts a new one.
     */
    public boolean saveReserve(ReservationItem item) {
        if (db == null || item == null) {
            return false;
        }
        if (item.getContent() == null) {
            return false;
        }
        try {
            db.saveOrUpdate(item);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the day's reservations in ascending startTime order (the false flag means not
     * descending), and never returns null.
     */
    public ArrayList<ReservationItem> findByDate(String dateTag) {
        ArrayList<ReservationItem> items = new ArrayList<>();
        if (db == null) {
            return items;
        }
        try {
            List<ReservationItem> result = db
                    .selector(ReservationItem.class)
                    .where("date", "in", new String[] { dateTag })
                    .orderBy("startTime", false)
                    .findAll();
            if (result != null && result.size() > 0) {
                items.addAll(result);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Returns null only without a database. An empty day or time string gives an empty list
     * without querying.
     */
    public ArrayList<ReservationItem> findPending(String today, String now) {
        if (db == null) {
            return null;
        }
        ArrayList<ReservationItem> items = new ArrayList<>();
        if (TextUtils.isEmpty(today)) {
            return items;
        }
        if (TextUtils.isEmpty(now)) {
            return items;
        }
        try {
            // Selects rows not yet notified (isNotified null or 0) that are either today at or
            // after now, or on any later date, ordered by date and then startTime, both ascending.
            // Because the comparisons are textual, fixed-width values are needed: with now 19:30,
            // a startTime of 20:00 today qualifies and 19:00 does not.
            List<ReservationItem> result = db.selector(ReservationItem.class)
                    .where(
                            WhereBuilder.b("isNotified", "=", null)
                                    .or("isNotified", "=", "0"))
                    .and(
                            WhereBuilder.b("date", "=", today)
                                    .and("startTime", ">=", now)
                                    .or("date", ">", today))
                    .orderBy("date", false)
                    .orderBy("startTime", false)
                    .findAll();
            if (result != null && result.size() > 0) {
                items.addAll(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Saves both teams, then each channel, then the match itself, with no transaction, so if one
     * save throws, the rows already written stay and false is returned. Home is saved before visit
     * because findGamesFrom takes the first team row read back as home.
     */
    public boolean saveGame(ReserveMatch match) {
        if (null == db) { return false; }
        try {
            db.save(match.getHomeTeam());
            db.save(match.getVisitTeam());
            ArrayList<ReserveChannel> channels = match.getChannels();
            if (null != channels && channels.size() > 0) {
                for (ReserveChannel channel: channels) {
                    db.save(channel);
                }
            }
            db.save(match);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True when at least one match row has this gid; a query failure also reports false.
     */
    public boolean hasGame(String gid) {
        if (null == db) { return false; }
        try {
            ReserveMatch match = db.selector(ReserveMatch.class).where("gid", "=", gid).findFirst();
            return match != null;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns matches whose game_time is at or after gameTime as strings, ascending, or null
     * rather than an empty list when none match or the query fails.
     */
    public List<ReserveMatch> findGamesFrom(String gameTime) {
        if (null == db) { return null; }
        try {
            List<ReserveMatch> matches = db.selector(ReserveMatch.class).where("game_time", ">=", gameTime)
                    .orderBy("game_time", false)
                    .findAll();
            if (null == matches || matches.size() <= 0) {
                return null;
            }
            for (ReserveMatch match : matches) {
                // Teams and channels are joined by gid one match at a time. The first team row
                // becomes home and the second visit. Channels are attached only when at least two
                // teams were found; otherwise the match keeps the fields it was loaded with.
                List<ReserveTeam> teams = db.selector(ReserveTeam.class).where("gid", "=", match.getGameId()).findAll();
                if (null != teams && teams.size() >= 2) {
                    match.setHomeTeam(teams.get(0));
                    match.setVisitTeam(teams.get(1));
                    List<ReserveChannel> channels = db.selector(ReserveChannel.class).where("gid", "=", match.getGameId()).findAll();
                    if (null != channels && channels.size() > 0) {
                        match.setChannels((ArrayList<ReserveChannel>) channels);
                    }
                }
            }
            return matches;
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes the match, then its teams, then its channels. If one delete throws, the later ones
     * do not run and false is returned.
     */
    public boolean deleteGame(String gid) {
        if (null == db) { return false; }
        try {
            db.delete(ReserveMatch.class, WhereBuilder.b("gid", "=", gid));
            db.delete(ReserveTeam.class, WhereBuilder.b("gid", "=", gid));
            db.delete(ReserveChannel.class, WhereBuilder.b("gid", "=", gid));
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Each older match is removed through deleteGame, which catches its own errors, so true here
     * only means the initial query succeeded.
     */
    public boolean deleteGamesBefore(String gameTime) {
        if (null == db) { return false; }
        try {
            List<ReserveMatch> matches = db.selector(ReserveMatch.class).where("game_time", "<", gameTime).findAll();
            if (null != matches && matches.size() > 0) {
                for (ReserveMatch match : matches) {
                    deleteGame(match.getGameId());
                }
            }
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }
}
