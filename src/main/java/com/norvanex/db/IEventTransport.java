package com.norvanex.db;

/** A request bean that can fill an event record. */
public interface IEventTransport {
    EventDbModel transportEventDbModel(EventDbModel dbModel);
}
