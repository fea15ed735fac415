/*
 * Serializable xUtils record for the Link_2_0 table, holding a content id, a program id and an int
 * record time, each exposed through plain accessors.
 */
package com.module.bean;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "Link_2_0")
public class Link implements Serializable {
    /**
     * contentId is the primary key, so saving another Link with the same contentId targets the
     * same row.
     */
    @Column(name = "contentId",isId = true)
    private String contentId;
    /**
     * The Java field is programId, but the stored column is albumId, so table queries must use
     * albumId.
     */
    @Column(name = "albumId")
    private String programId;
    @Column(name = "recordTime")
    private int recordTime;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public int getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }

    @Override
    public String toString() {
        return "Link{" +
                "contentId='" + contentId + '\'' +
                ", programId='" + programId + '\'' +
                ", recordTime=" + recordTime +
                '}';
    }
}
