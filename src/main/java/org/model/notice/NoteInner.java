package org.model.notice;

import java.util.List;

/** A notice for the listed channels: its text and how long it shows (seconds). */
public class NoteInner {
    private List<String> channels;
    private String info;
    private long duration;

    public List<String> getChannels() {
        return channels;
    }

    public String getInfo() {
        return info;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "NoteInner{channels=" + channels + ", info='" + info + "', duration=" + duration + '}';
    }
}
