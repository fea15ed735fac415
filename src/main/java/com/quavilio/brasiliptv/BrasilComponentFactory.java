/*
 * Supplies the configuration component by returning a new PercentStatItem on each getConfig call.
 */
package com.quavilio.brasiliptv;

import com.common.utils.config.Component;
import com.common.utils.config.ConfigProvider;

/**
 * 组件工厂实现类
 */
public final class BrasilComponentFactory implements ConfigProvider {

    @Override
    public Component getConfig() {
        return new PercentStatItem();
    }
}
