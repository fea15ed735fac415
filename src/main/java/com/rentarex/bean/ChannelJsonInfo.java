/*
 * Mutable pair of start and end indexes, set together by the constructor and changeable later
 * through setters; the class checks no order or range between them.
 */
package com.rentarex.bean;

public final class ChannelJsonInfo {

    private int startIndex;

    private int endIndex;

    public ChannelJsonInfo(int startIndex, int endIndex) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public final int getEndIndex() {
        return this.endIndex;
    }

    public final int getStartIndex() {
        return this.startIndex;
    }

    public final void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public final void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }
}
