/*
 * Serializable holder for one playback item: program and channel identifiers, a CdnManager play
 * type, a program info JSON string, address license, source, quality, names, stream index, a
 * Channel object and two flags. The full constructor sets every field except playUrl. The
 * no-argument constructor leaves all fields at their defaults.
 */
package com.module.bean;

import com.rentarex.cdn.CdnManager;
import com.rentarex.result.Channel;

import java.io.Serializable;

public class PipVideoInfo implements Serializable {
    /**
     * Fields have package access, so code in com.module.bean can read and write them without
     * accessors; only three have setters.
     */
    String programNo;
    String channelCode;
    CdnManager.PlayType playType;
    int streamIndex;
    String programInfoJson;
    String programId;
    String addressLicense;
    String from;
    String quality;
    String channelName;
    String programName;
    String playUrl;
    Boolean isMultiQuality;
    boolean isUrlExpired;
    Channel channel;

    public int getStreamIndex() {
        return streamIndex;
    }

    public boolean isUrlExpired() {
        return isUrlExpired;
    }

    public Channel getChannel() {
        return channel;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getProgramName() {
        return programName;
    }

    public String getProgramNo() {
        return programNo;
    }

    public void setProgramNo(String programNo) {
        this.programNo = programNo;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getProgramInfoJson() {
        return programInfoJson;
    }

    public void setProgramInfoJson(String programInfoJson) {
        this.programInfoJson = programInfoJson;
    }

    public String getAddressLicense() {
        return addressLicense;
    }

    public String getFrom() {
        return from;
    }

    public String getQuality() {
        return quality;
    }

    /**
     * Parameter order differs from field order, so callers must match arguments by position with
     * care. isUrlExpired is unboxed into a primitive, so passing null throws NullPointerException,
     * while a null isMultiQuality is kept as null.
     */
    public PipVideoInfo(String programNo, String channelCode, CdnManager.PlayType playType, String programInfoJson, String addressLicense, String from, String quality, String programName, Boolean isMultiQuality, String programId, String channelName, Channel channel, Boolean isUrlExpired, int streamIndex) {
        this.channelCode = channelCode;
        this.playType = playType;
        this.programInfoJson = programInfoJson;
        this.programId = programId;
        this.addressLicense = addressLicense;
        this.from = from;
        this.quality = quality;
        this.channelName = channelName;
        this.programName = programName;
        this.isMultiQuality = isMultiQuality;
        this.programNo = programNo;
        this.channel = channel;
        this.isUrlExpired = isUrlExpired;
        this.streamIndex = streamIndex;
    }

    /**
     * Leaves every field null, 0 or false. Setters exist only for programId, programNo and
     * programInfoJson, so the other fields stay unset unless package code writes them.
     */
    public PipVideoInfo() {}

    @Override
    public String toString() {
        // Prints only a subset of fields, reading them directly; programId, channelName, channel
        // and streamIndex are not included.
        return "PipVideoInfo{" +
                "programNo='" + programNo + '\'' +
                "channelCode='" + channelCode + '\'' +
                ", playType=" + playType +
                ", programInfoJson='" + programInfoJson + '\'' +
                ", addressLicense='" + addressLicense + '\'' +
                ", from='" + from + '\'' +
                ", quality='" + quality + '\'' +
                ", programeName='" + programName + '\'' +
                ", playUrl='" + playUrl + '\'' +
                ", isMultiQuality=" + isMultiQuality +
                ", isUrlExpired=" + isUrlExpired +
                '}';
    }
}
