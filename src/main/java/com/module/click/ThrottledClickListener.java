/*
 * Abstract click listener that drops clicks arriving too soon after the last accepted one and
 * passes the rest to onSafeClick. lastClickTime starts at 0, so the first click always passes.
 * Subclasses may override getInterval to replace the 1000 ms window.
 */
package com.module.click;

import android.view.View;

/**
 * 带点击节流功能的点击监听器
 */
public abstract class ThrottledClickListener implements View.OnClickListener {

    private long lastClickTime = 0L;

    public long getInterval() {
        return 1000;
    }

    @Override
    public void onClick(View v) {
        if (isThrottled()) return;
        onSafeClick(v);
    }

    private boolean isThrottled() {
        long now = System.currentTimeMillis();
        long delta = now - lastClickTime;
        // 1 ≤ delta < interval 则视为节流
        if (1L <= delta && delta < getInterval()) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public abstract void onSafeClick(View v);
}
