/*
 * Applies the same bounded last-in first-out pool to EpgProgram, with a shared static instance
 * that holds up to 1008. obtain takes from the pool or creates a new object. recycleAll resets
 * every program in a list and releases each one; programs beyond capacity are not kept. destroy
 * leaves the static methods unusable.
 */
package com.live.epg.cache;

import androidx.core.util.Pools;

import com.rentarex.bean.EpgProgram;

import java.util.List;

/**
 * 对象池管理对象复用.
 */
public class EpgProgramPool implements Pools.Pool<EpgProgram> {
    private static EpgProgramPool sInstance = new EpgProgramPool(1008);

    private EpgProgram[] mPool;

    public EpgProgramPool(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        mPool = new EpgProgram[maxSize];
    }

    private int mSize;

    @Override
    public EpgProgram acquire() {
        if (mSize <= 0) {
            return null;
        }

        int lastIndex = mSize - 1;
        EpgProgram object = mPool[lastIndex];
        mPool[lastIndex] = null;
        mSize--;
        return object;
    }

    @Override
    public boolean release(EpgProgram instance) {
        // Each release scans the occupied slots, so recycling n programs into a nearly full pool
        // costs on the order of n × 1008 comparisons.
        if (isInPool(instance)) {
            throw new IllegalStateException("Already in the pool!");
        }
        // When the pool is full this returns false, and the object is not kept.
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
        mPool = null;
    }

    private boolean isInPool(EpgProgram instance) {
        for (int i = 0; i < mSize; i++) {
            if (mPool[i] == instance) {
                return true;
            }
        }
        return false;
    }

    public static EpgProgram obtain() {
        EpgProgram instance = sInstance.acquire();
        if (null == instance) {
            instance = new EpgProgram();
        }
        return instance;
    }

    public static void recycleAll(List<EpgProgram> list) {
        // A null or empty list has nothing to recycle. The list itself is not cleared, so it still
        // refers to its programs after they are pooled.
        if (null == list || list.size() <= 0) {
            return;
        }
        // If the list holds the same program twice, the second release throws
        // IllegalStateException, unless the pool was full when the first copy was offered.
        for (int i = 0, n = list.size(); i < n; i++) {
            EpgProgram instance = list.get(i);
            reset(instance);
        }
    }

    private static void reset(EpgProgram instance) {
        instance.setContentId(null);
        instance.setProgramName(null);
        instance.setStartTime(null);
        instance.setEndTime(null);
        instance.setRemark(null);
        instance.setType(null);
        instance.setDesc(null);
        instance.setFlag(0);

        // Date, start and stop are reset to empty strings, not null like the other text fields.
        instance.setDate("");
        instance.setStart("");
        instance.setStop("");
        // The return value is ignored, so a program offered to a full pool is simply dropped.
        sInstance.release(instance);
    }

    public static void destroy() {
        sInstance.clear();
        sInstance = null;
    }
}
