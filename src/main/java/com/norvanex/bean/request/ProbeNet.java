/*
 * Mutable record of one network probe, holding target strings such as domain, ip, protocol and
 * tag, int err and port, and long downtime, duration and start_moment. Fields have package access,
 * so classes in the same package may bypass the accessors. Numbers start at 0 and strings at null,
 * and each setter stores its argument as given.
 */
package com.norvanex.bean.request;

public class ProbeNet {

    String cause;

    String domain;

    long downtime;

    long duration;

    /**
     * Held as an int, whereas PlaySource keeps err as a long, so the two records hold error values
     * of different widths.
     */
    int err;

    String id;

    String ip;

    /**
     * Any int is accepted, since nothing limits it to a port range; -1 or 70000 would be stored as
     * given.
     */
    int port;

    String protocol;

    String source;

    long start_moment;

    String tag;

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public long getDowntime() {
        return downtime;
    }

    public void setDowntime(long downtime) {
        this.downtime = downtime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getErr() {
        return err;
    }

    public void setErr(int err) {
        this.err = err;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getStart_moment() {
        return start_moment;
    }

    public void setStart_moment(long start_moment) {
        this.start_moment = start_moment;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Strings print in single quotes and numbers bare, so a fresh probe prints
     * ProbeNet{cause='null', domain='null', downtime=0, ...}.
     */
    @Override
    public String toString() {
        return "ProbeNet{" +
                "cause='" + cause + '\'' +
                ", domain='" + domain + '\'' +
                ", downtime=" + downtime +
                ", duration=" + duration +
                ", err=" + err +
                ", id='" + id + '\'' +
                ", ip='" + ip + '\'' +
                ", port=" + port +
                ", protocol='" + protocol + '\'' +
                ", source='" + source + '\'' +
                ", start_moment=" + start_moment +
                ", tag='" + tag + '\'' +
                '}';
    }
}
