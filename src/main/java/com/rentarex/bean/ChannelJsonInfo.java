package com.rentarex.bean;

/**
 * Holds a start and end index pair. Nothing checks that start is not past end.
 */
public final class ChannelJsonInfo {

    private int startIndex;

    private int endIndex;

    public ChannelJsonInfo(int i, int i2) {
        this.startIndex = i;
        this.endIndex = i2;
    }

    public final int getEndIndex() {
        return this.endIndex;
    }

    public final int getStartIndex() {
        return this.startIndex;
    }

    public final void setEndIndex(int i) {
        this.endIndex = i;
    }

    public final void setStartIndex(int i) {
        this.startIndex = i;
    }
}
