package com.mobile.callback;

/** The update check listener under the package the settings screen imports it from. */
public interface UpdateListener<T> extends com.mobile.listener.UpdateListener<T> {
}
