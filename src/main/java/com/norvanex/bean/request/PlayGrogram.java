/*
 * Mutable playback record for one program, holding identifying strings such as id, name, session
 * and player beside long counters and times such as caton_count, seek_count, start and
 * play_duration. Instances come from the implicit no-argument constructor and are filled one field
 * at a time through the setters, which store values unchanged. Nothing links or checks fields
 * against each other, so start_moment, duration and media_duration may disagree without any error.
 */
package com.norvanex.bean.request;

/**
 * Per-program playback record. The fields have package access, so any class in
 * com.norvanex.bean.request can read or write them without the accessors. Numbers default to 0 and
 * strings to null.
 */
public class PlayGrogram {

    /**
     * String fields stay null until set, and the setters accept null and empty strings alike.
     */
    String buss;

    /**
     * Counters and times are long, so a field that was never set reads 0 and cannot be told apart
     * from a measured 0.
     */
    long caton_count;

    long caton_duration;

    String cause;

    long delay;

    long duration;

    String id;

    String lang;

    String name;

    String player;

    String quality;

    String rule;

    long seek_count;

    long source_count;

    long start;

    long start_moment;

    String status;

    long switch_count;

    long timeout;

    long media_duration;

    long prepare_spent;

    String session;

    String titleEx;

    long play_duration;

    /**
     * PlaySource has its own rangerVer field, so each record has to be given the value through its
     * own setter.
     */
    String rangerVer;

    /**
     * Each accessor reads or writes exactly one field with no conversion, and no getter computes
     * or defaults a value.
     */
    public String getRangerVer() {
        return rangerVer;
    }

    public void setRangerVer(String rangerVer) {
        this.rangerVer = rangerVer;
    }

    public long getPlay_duration() {
        return play_duration;
    }

    public void setPlay_duration(long play_duration) {
        this.play_duration = play_duration;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public long getPrepare_spent() {
        return prepare_spent;
    }

    public void setPrepare_spent(long prepare_spent) {
        this.prepare_spent = prepare_spent;
    }

    public long getMedia_duration() {
        return media_duration;
    }

    public void setMedia_duration(long media_duration) {
        this.media_duration = media_duration;
    }

    public String getTitleEx() {
        return titleEx;
    }

    public void setTitleEx(String titleEx) {
        this.titleEx = titleEx;
    }

    public String getBuss() {
        return buss;
    }

    public void setBuss(String buss) {
        this.buss = buss;
    }

    public long getCaton_count() {
        return caton_count;
    }

    public void setCaton_count(long caton_count) {
        this.caton_count = caton_count;
    }

    public long getCaton_duration() {
        return caton_duration;
    }

    public void setCaton_duration(long caton_duration) {
        this.caton_duration = caton_duration;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlayer() {
        return player;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public long getSeek_count() {
        return seek_count;
    }

    public void setSeek_count(long seek_count) {
        this.seek_count = seek_count;
    }

    public long getSource_count() {
        return source_count;
    }

    public void setSource_count(long source_count) {
        this.source_count = source_count;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getStart_moment() {
        return start_moment;
    }

    public void setStart_moment(long start_moment) {
        this.start_moment = start_moment;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getSwitch_count() {
        return switch_count;
    }

    public void setSwitch_count(long switch_count) {
        this.switch_count = switch_count;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * Concatenates fields into one line for logs, with strings wrapped in single quotes and
     * numbers left bare, so an unset record starts PlayGrogram{buss='null', caton_count=0, ...}.
     */
    @Override
    public String toString() {
        return "PlayGrogram{" +
                "buss='" + buss + '\'' +
                ", caton_count=" + caton_count +
                ", caton_duration=" + caton_duration +
                ", cause='" + cause + '\'' +
                ", delay=" + delay +
                ", duration=" + duration +
                ", id='" + id + '\'' +
                ", lang='" + lang + '\'' +
                ", name='" + name + '\'' +
                ", player='" + player + '\'' +
                ", quality='" + quality + '\'' +
                ", rule='" + rule + '\'' +
                ", seek_count=" + seek_count +
                ", source_count=" + source_count +
                ", start=" + start +
                ", start_moment=" + start_moment +
                ", status='" + status + '\'' +
                ", switch_count=" + switch_count +
                ", timeout=" + timeout +
                ", media_duration=" + media_duration +
                '}';
    }
}
