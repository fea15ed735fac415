/*
 * Keeps a bounded stack of reusable ChannelEpg objects behind one static instance that holds up to
 * 8. obtain pops a pooled object or creates a new one. recycle clears the object's fields and
 * pushes it back, and the object is dropped if the pool is full. destroy clears and nulls the
 * shared instance, after which obtain and recycle throw NullPointerException.
 */
package com.live.epg.cache;

import androidx.core.util.Pools;

import com.rentarex.bean.ChannelEpg;

public class ChannelEpgPool implements Pools.Pool<ChannelEpg> {
    private static ChannelEpgPool sInstance = new ChannelEpgPool(8);

    private ChannelEpg[] mPool;

    public ChannelEpgPool(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        mPool = new ChannelEpg[maxSize];
    }

    private int mSize;

    @Override
    public ChannelEpg acquire() {
        // An empty pool returns null, and obtain handles that by creating a new object.
        if (mSize <= 0) {
            return null;
        }

        // Last-in first-out: takes the top slot and nulls it so the array keeps no stale
        // reference.
        int lastIndex = mSize - 1;
        ChannelEpg object = mPool[lastIndex];
        mPool[lastIndex] = null;
        mSize--;
        return object;
    }

    @Override
    public boolean release(ChannelEpg instance) {
        // Identity scan over the occupied slots; releasing the same object twice throws instead of
        // letting two users share it.
        if (isInPool(instance)) {
            throw new IllegalStateException("Already in the pool!");
        }
        // When the pool is full this returns false, and the instance is not kept.
        if (mSize >= mPool.length) {
            return false;
        }
        mPool[mSize] = instance;
        mSize++;
        return true;
    }

    public void clear() {
        while (mSize > 0) {
            mPool[mSize - 1] = null;
            mSize--;
        }
        // A later release on this instance would throw NullPointerException at the capacity check,
        // because the array is gone.
        mPool = null;
    }

    private boolean isInPool(ChannelEpg instance) {
        for (int i = 0; i < mSize; i++) {
            if (mPool[i] == instance) {
                return true;
            }
        }
        return false;
    }

    public static ChannelEpg obtain() {
        ChannelEpg instance = sInstance.acquire();
        if (null == instance) {
            instance = new ChannelEpg();
        }
        return instance;
    }

    public static void recycle(ChannelEpg instance) {
        // Fields are reset before release so a reused object carries no earlier channel's data;
        // the programs in the old list are not recycled here.
        instance.setId(0);
        instance.setChannelCode(null);
        instance.setEpgJson(null);
        instance.setEpgDate(null);
        instance.setProgramList(null);
        sInstance.release(instance);
    }

    public static void destroy() {
        sInstance.clear();
        sInstance = null;
    }
}
