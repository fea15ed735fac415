package com.common.utils.config;

/**
 * 唯一给外面提供的是 {@link #getConfig()}
 */
public interface  ConfigProvider {

    /**
     * The sole member of this interface; callers get the Component only through it.
     */
    Component getConfig();
}
