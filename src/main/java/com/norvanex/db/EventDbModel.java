package com.norvanex.db;

/**
 * One recorded event: name, versions, start and end time, and its parameters as JSON text in
 * reserveA. notIntactEvent marks an event whose times are not final yet.
 */
public class EventDbModel {
    public String eventId;
    public String appVer;
    public String sysVer;
    public long startTime;
    public long endTime;
    public String reserveA;
    public boolean notIntactEvent;
}
