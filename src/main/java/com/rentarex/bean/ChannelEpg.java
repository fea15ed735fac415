/*
 * Database entity for the channel_epg table that keeps one channel's program guide for a date as
 * raw JSON, alongside an in-memory list of parsed programs. Plain getters and setters expose every
 * field.
 */
package com.rentarex.bean;

import java.util.ArrayList;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "channel_epg")
public final class ChannelEpg {
    /**
     * Primary key generated by the database on insert.
     */
    @Column(autoGen = true, isId = true, name = "id")
    private int id;
    @Column(name = "channel_code")
    private String channelCode;
    @Column(name = "epg_json")
    private String epgJson;

    @Column(name = "epg_date")
    private String epgDate;
    /**
     * Has no Column annotation, so the ORM does not store it and a loaded row has it null until it
     * is set.
     */
    private ArrayList<EpgProgram> programList;

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getChannelCode() {
        return this.channelCode;
    }

    public final void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public final String getEpgJson() {
        return this.epgJson;
    }

    public final void setEpgJson(String epgJson) {
        this.epgJson = epgJson;
    }

    public final String getEpgDate() {
        return this.epgDate;
    }

    public final void setEpgDate(String epgDate) {
        this.epgDate = epgDate;
    }

    public final ArrayList<EpgProgram> getProgramList() {
        return this.programList;
    }

    public final void setProgramList(ArrayList<EpgProgram> arrayList) {
        this.programList = arrayList;
    }

    /**
     * Lists the id, code, JSON and programs, but not epgDate.
     */
    @Override
    public String toString() {
        return "ChannelEpg(id=" + this.id + ", channelCode=" + this.channelCode + ", epgJson=" + this.epgJson + ", programList=" + this.programList + ")";
    }
}
