package com.mobile.stat;

/** Where LogHelper sends the update module's exceptions, timings and error codes. */
public interface PercentStatItem {
    void reportException(String name, String code);

    void reportMetric(String name, long timeCost, int allowPercent);

    void reportErrorCode(String name, String code);
}
