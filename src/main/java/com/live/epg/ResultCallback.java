/*
 * Generic callback interface that hands one value of type T to the implementer.
 */
package com.live.epg;

public interface ResultCallback<T> {
    void onResult(T t);
}
