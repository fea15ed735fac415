/*
 * Event report body that adds an end time and a parameter string to the shared request fields and
 * copies them into an EventDbModel for storage. The no-argument constructor leaves strings null
 * and times 0.
 */
package com.norvanex.bean.body;

import com.norvanex.bean.request.BaseRequestBean;
import com.norvanex.db.EventDbModel;
import com.norvanex.db.IEventTransport;

/**
 * 事件上报请求类的body bean
 */

public class EventBodyBean extends BaseRequestBean implements IEventTransport {

    private String TAG = "EventBodyBean";

    /**
     * 事件结束时间
     **/
    protected long endTime;

    private String parameter;

    public EventBodyBean() {
    }

    public EventBodyBean(String appVer, String sysVer, long startTime, String eventId,
                         String parameter, long endTime, String rangerVer) {
        super(appVer, sysVer, startTime, eventId, rangerVer);
        this.parameter = parameter;
        this.endTime = endTime;
    }

    /**
     * Fills the given dbModel in place and returns that same object; parameter is written to
     * reserveA, and a null dbModel throws NullPointerException.
     */
    @Override
    public EventDbModel transportEventDbModel(EventDbModel dbModel) {
        dbModel.eventId = this.eventId;
        dbModel.appVer = this.appVer;
        dbModel.sysVer = this.sysVer;
        dbModel.startTime = this.startTime;
        dbModel.endTime = this.endTime;
        dbModel.reserveA = this.parameter;
        return dbModel;
    }
}
