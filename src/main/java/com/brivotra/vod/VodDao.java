/*
 * Keeps Album records, split by a typeId column, and Link rows in an xUtils SQLite database opened
 * once in the constructor, and also copies or deletes single files. Each database method catches
 * DbException, prints its stack trace and returns null where a value is due, so to callers a
 * failed query looks like a missing row. Deleting type-2 Albums also deletes the Links whose
 * albumId equals the Album contentId.
 */
package com.brivotra.vod;

import android.util.Log;

import com.common.utils.log.LogUtil;
import com.module.bean.Album;
import com.module.bean.Link;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import org.xutils.BuildConfig;
import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class VodDao {
    /**
     * Assigned once in the constructor; stays null if opening the database throws.
     */
    private DbManager db;
    /**
     * Run by xUtils when the stored database version is below the configured 2; brings version-1
     * tables up by adding the contentType column to Album.
     */
    class UpgradeListener implements DbManager.DbUpgradeListener {
        @Override
        public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
            if (BuildConfig.DEBUG) LogUtil.debug("VodDao", "dbUpgrade,old:" + oldVersion + ";" + newVersion);
            if (oldVersion < 2) {
                try {
                    db.addColumn(Album.class, "contentType");
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public VodDao() {
        DbManager.DaoConfig config = new DbManager.DaoConfig()
                .setDbName("user_vod.db")
                .setDbVersion(2)
                .setDbUpgradeListener(new UpgradeListener());
        try {
            db = x.getDb(config);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /*
     * 复制单个文件
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     */
    public void copyFile(String oldPath, String newPath) {
        // Any failure, such as an unwritable target, reaches the catch below and is only logged; a
        // missing source returns before anything is opened.
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (!oldfile.exists()) { //文件不存在时
                return;
            }
            FileInputStream inStream = new FileInputStream(oldPath); //读入原文件
            // The nested finally blocks close the output before the input, and close the input
            // even when opening the output throws.
            try {
                FileOutputStream fs = new FileOutputStream(newPath);
                try {
                    byte[] buffer = new byte[1444];
                    // Copies in 1444-byte chunks while bytesum keeps the running total, e.g. a
                    // 3000-byte file gives totals 1444, 2888 and 3000.
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread; //字节数 文件大小
                        fs.write(buffer, 0, byteread);
                        if (BuildConfig.DEBUG) Log.d("VodDao", oldPath + bytesum);
                        Log.d("VodDao", "copy file successful");
                    }
                } finally {
                    fs.close();
                }
            } finally {
                inStream.close();
            }
        } catch (Exception e) {
            if (BuildConfig.DEBUG) Log.d("VodDao", "copy file error");
            e.printStackTrace();
        }
    }

    public void deleteFile(String path) {
        try {
            File f = new File(path);
            // File.delete returns false rather than throwing for a missing path or a non-empty
            // directory, so such failures show only in the debug log.
            if (f.delete())
            {
                if (BuildConfig.DEBUG) Log.d("VodDao", f.getName() + " 文件已被删除！");
            }
            else
            {
                if (BuildConfig.DEBUG) Log.d("VodDao", "文件删除失败！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 插入、更新播放记录
    public void saveRecord(Album album) {
        try {
            // Inserts the album, or updates the stored row with the same id.
            db.saveOrUpdate(album);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //查询 点播，历史，追剧，收藏
    public Album findRecord(String contentId, int contentType) {
        try {
            // The one-element IN lists act as equality tests on typeId, with the int turned into a
            // string, and on contentId; returns the first match, or null.
            return db.selector(Album.class)
                    .where("typeId", "in", new String[] {"" + contentType})
                    .and("contentId", "in", new String[] {contentId})
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 查询播放记录列表
    public List<Album> findRecords(int contentType) {
        try {
            // orderBy with true sorts by time descending, newest first; a query error returns
            // null.
            List<Album> albums = db.selector(Album.class)
                    .where("typeId", "in", new String[] {"" + contentType})
                    .orderBy("time", true)
                    .findAll();
            return albums;
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 清空播放记录
    public void clearRecords() {
        try {
            db.delete(Album.class);
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            // Sits in the finally block so every Link is cleared even when deleting the Albums
            // throws.
            clearAlbums();
        }
    }

    // 根据类型清空播放记录
    public void deleteRecordsByType(int contentType) {
        try {
            db.delete(Album.class, WhereBuilder.b("typeId", "=", contentType));
            // Only type 2 also clears every Link; a failed Album delete skips this step.
            if (contentType == 2) clearAlbums();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    // 删除播放记录
    public void deleteRecord(int contentType, String contentId) {
        try {
            db.delete(Album.class, WhereBuilder.b("typeId", "=", contentType).and("contentId", "=", contentId));
            // For type 2 also removes the Links whose albumId equals this contentId, once the
            // Album delete has succeeded.
            if (contentType == 2) deleteAlbum(contentId);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 删除播放记录
    public void deleteRecordList(int contentType, List<String> contentIds) {
        try {
            WhereBuilder where = WhereBuilder.b("typeId", "=", contentType);
            // builder ORs the ids into one group, so type 2 with ids a and b deletes where typeId
            // = 2 AND (contentId = a OR contentId = b).
            WhereBuilder builder = WhereBuilder.b();
            for(String contentId : contentIds) {
                builder = builder.or("contentId", "=", contentId);
            }
            where = where.and(builder);
            db.delete(Album.class, where);
            if (contentType == 2) deleteAlbums(contentIds);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void saveAlbum(Link album) {
        try {
            db.saveOrUpdate(album);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteAlbum(String albumId) {
        try {
            db.delete(Link.class, WhereBuilder.b("albumId", "=", albumId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteAlbums(List<String> albumIds) {
        try {
            // w2 ORs the ids together and w1 holds that group as the whole condition, e.g. ids x
            // and y delete where albumId = x OR albumId = y.
            WhereBuilder w1 = WhereBuilder.b();
            WhereBuilder w2 = WhereBuilder.b();
            for(String contentId : albumIds) {
                w2 = w2.or("albumId", "=", contentId);
            }

            w1 = w1.and(w2);
            db.delete(Link.class, w1);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public Link findAlbum(String contentId) {
        try {
            // Matches Links on contentId through a one-element IN list; returns the first match,
            // or null on no match or error.
            return db.selector(Link.class)
                    .where("contentId", "in", new String[] {contentId})
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 清空点播专辑记录
    public void clearAlbums() {
        try {
            // Deletes every Link row; clearRecords and the type-2 case of deleteRecordsByType call
            // this.
            db.delete(Link.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
