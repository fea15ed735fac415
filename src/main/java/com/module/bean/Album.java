/*
 * Serializable album record that xUtils maps to the Album_2_0 table, with one annotated column per
 * field. The integer id column is the primary key. The other fields are plain values, read and
 * written through getters and setters with no validation. getAlbumPic is the only accessor with a
 * side effect: it replaces a null picture with an empty string and stores that, so later reads
 * show an empty value instead of null.
 */
package com.module.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * xUtils uses this table name for storage, so renaming it points the class at a different table
 * and leaves rows in the old one unread.
 */
@Table(name = "Album_2_0")
public class Album implements Serializable {
    /**
     * The isId flag makes this int column the table's primary key, so two Album objects saved with
     * the same id address one row.
     */
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "contentId")
    private String contentId;
    /**
     * Only the string in each Column annotation names the stored column. The field may be renamed
     * freely, but editing the string leaves values already saved under the old name unread.
     */
    @Column(name = "decplayIndex")
    private int decplayIndex;
    @Column(name = "postiveplayIndex")
    private int postiveplayIndex;
    @Column(name = "playIndexTitle")
    private String playIndexTitle;
    /**
     * Held as an int, so any time value stored here must fit in 32 bits.
     */
    @Column(name = "collectionTime")
    private int collectionTime;

    @Column(name = "typeId")
    private int typeId;
    @Column(name = "albumType")
    private String albumType;
    @Column(name = "albumTitle")
    private String albumTitle;
    @Column(name = "albumState")
    private int albumState;
    @Column(name = "albumPic")
    private String albumPic;
    @Column(name = "albumBackgroud")
    private String albumBackgroud;
    /**
     * A fresh Album has 0.0 here and 0 in every int field, since primitives cannot be null.
     */
    @Column(name = "movieRate")
    private float movieRate;
    @Column(name = "streamNumber")
    private int streamNumber;

    @Column(name = "shelveType")
    private String shelveType;

    @Column(name = "time")
    private String time;

    @Column(name = "alias")
    private String alias;

    @Column(name = "totalNum")
    private int totalNum;

    @Column(name = "contentType")
    private String contentType;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int getDecplayIndex() {
        return decplayIndex;
    }

    public void setDecplayIndex(int decplayIndex) {
        this.decplayIndex = decplayIndex;
    }

    public int getPostiveplayIndex() {
        return postiveplayIndex;
    }

    public void setPostiveplayIndex(int postiveplayIndex) {
        this.postiveplayIndex = postiveplayIndex;
    }

    public String getPlayIndexTitle() {
        return playIndexTitle;
    }

    public void setPlayIndexTitle(String playIndexTitle) {
        this.playIndexTitle = playIndexTitle;
    }

    public int getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(int collectionTime) {
        this.collectionTime = collectionTime;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getAlbumType() {
        return albumType;
    }

    public void setAlbumType(String albumType) {
        this.albumType = albumType;
    }

    public String getShelveType() {
        return shelveType;
    }

    public void setShelveType(String shelveType) {
        this.shelveType = shelveType;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public int getAlbumState() {
        return albumState;
    }

    public void setAlbumState(int albumState) {
        this.albumState = albumState;
    }

    /**
     * Lazily replaces a null picture with an empty string and keeps it, so callers never get null;
     * the field itself stays null until this getter runs.
     */
    public String getAlbumPic() {
        if(albumPic==null)
            albumPic="";
        return albumPic;
    }

    /**
     * Accepts null, which the getter later turns into an empty string.
     */
    public void setAlbumPic(String albumPic) {
        this.albumPic = albumPic;
    }

    public float getMovieRate() {
        return movieRate;
    }

    public void setMovieRate(float movieRate) {
        this.movieRate = movieRate;
    }

    public int getStreamNumber() {
        return streamNumber;
    }

    public void setStreamNumber(int streamNumber) {
        this.streamNumber = streamNumber;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAlias() {
            return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public String getAlbumBackgroud() {
        return albumBackgroud;
    }

    public void setAlbumBackgroud(String albumBackgroud) {
        this.albumBackgroud = albumBackgroud;
    }
    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public String toString() {
        // Reads fields directly rather than through getters, so albumPic prints as null if
        // getAlbumPic has not yet run; every one of the nineteen fields appears once.
        return "Album{" +
                "id=" + id +
                ", contentId='" + contentId + '\'' +
                ", decplayIndex=" + decplayIndex +
                ", postiveplayIndex=" + postiveplayIndex +
                ", playIndexTitle='" + playIndexTitle + '\'' +
                ", collectionTime=" + collectionTime +
                ", typeId=" + typeId +
                ", albumType='" + albumType + '\'' +
                ", albumTitle='" + albumTitle + '\'' +
                ", albumState=" + albumState +
                ", albumPic='" + albumPic + '\'' +
                ", albumBackgroud='" + albumBackgroud + '\'' +
                ", movieRate=" + movieRate +
                ", streamNumber=" + streamNumber +
                ", shelveType='" + shelveType + '\'' +
                ", time='" + time + '\'' +
                ", alias='" + alias + '\'' +
                ", totalNum=" + totalNum +
                ", contentType='" + contentType + '\'' +
                '}';
    }
}
