/*
 * Abstracts a store of EventDbModel records. Callers add or remove records singly or in batches,
 * read back pending ones, and turn them into a BBEventRequestBean.
 */
package com.norvanex.event.sync;

import com.norvanex.bean.request.BBEventRequestBean;
import com.norvanex.db.EventDbModel;

import java.util.List;

public interface EventSink {

    <T> void save(T obj);
    void saveBatch(List<? extends EventDbModel> list);
    void saveBatchFlagged(List<EventDbModel> list, boolean append);
    void deleteBatch(List<? extends EventDbModel> list);
    void purgeBatch(List<? extends EventDbModel> list);
    BBEventRequestBean buildRequest(List<EventDbModel> pending);
    void flush();
    long getLastEventTime();
    List<EventDbModel> getPendingEvents();
}
