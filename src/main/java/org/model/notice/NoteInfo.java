package org.model.notice;

import java.util.List;

/**
 * The notice service's answer: status "1" when a system notice is on, its text, how long it shows
 * (seconds) and its type, and the per-channel notices.
 */
public class NoteInfo {
    private String status;
    private String info;
    private long duration;
    private String type;
    private List<NoteInner> inner;

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public long getDuration() {
        return duration;
    }

    public String getType() {
        return type;
    }

    public List<NoteInner> getInner() {
        return inner;
    }

    @Override
    public String toString() {
        return "NoteInfo{status='" + status + "', info='" + info + "', duration=" + duration
                + ", type='" + type + "', inner=" + inner + '}';
    }
}
