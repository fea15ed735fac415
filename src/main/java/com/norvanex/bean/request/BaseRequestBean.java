/*
 * Abstract base holding the fields shared by event request bodies, kept protected so subclasses
 * read them directly; subclasses such as EventBodyBean supply transportEventDbModel.
 */
package com.norvanex.bean.request;

import com.norvanex.db.IEventTransport;

/**
 * 网络请求的body bean基类
 */
public abstract class BaseRequestBean implements IEventTransport {

    /**
     * 事件应用版本
     **/
    protected String appVer;

    /**
     * 系统版本
     **/
    protected String sysVer;

    /**
     * 事件开始时间
     **/
    protected long startTime;

    /**
     * 事件id
     **/
    protected String eventId;

    protected String rangerVer;

    public BaseRequestBean() {
    }


    /**
     * Stores each argument as given with no checks, while the no-argument constructor leaves
     * strings null and startTime 0.
     */
    public BaseRequestBean(String appVer, String sysVer, long startTime, String eventId, String rangerVer) {
        this.appVer = appVer;
        this.sysVer = sysVer;
        this.startTime = startTime;
        this.eventId = eventId;
        this.rangerVer = rangerVer;
    }
}
