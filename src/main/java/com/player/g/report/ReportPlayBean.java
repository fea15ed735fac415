/*
 * Holds one playback report record of peer traffic, latency, delay, rtt and identifiers, with
 * getters and a toString for logging. The full constructor fills every field except sourceIdCode
 * and ruleIdCode, which are set only through their setters; the no-argument constructor leaves
 * numbers at zero and strings null. pullStreamTime, cache, format and rtt have getters but no
 * setters, so after construction they change only through direct field access within the package.
 */
package com.player.g.report;

public class ReportPlayBean {
    /**
     * Package-private like every field here, so classes in com.player.g.report can read and write
     * fields directly, bypassing the setters.
     */
    int serial;
    long p2pErr;
    long recvPeerBytes;
    long sendPeerBytes;
    long pullStreamTime;
    String transId;
    long express;
    long inLatency;
    long outLatency;
    long recvbytes;
    long delay;

    String cache;
    String format;//格式

    /**
     * Not set by the full constructor; stays null until setSourceIdCode is called, and toString
     * then prints the word null.
     */
    String sourceIdCode;
    String ruleIdCode;
    long rtt;


    public ReportPlayBean() {

    }
    /**
     * Parameter order differs from field order: serial comes after delay, then format, cache and
     * rtt; positional callers must match this order, since many adjacent parameters share the long
     * type and a swap would still compile.
     */
    public ReportPlayBean(long p2pErr, long recvPeerBytes, long sendPeerBytes, long pullStreamTime, String transId, long express,
                          long inLatency, long outLatency, long recvbytes, long delay, int serial, String format,String cache, long rtt) {
        this.p2pErr = p2pErr;
        this.recvPeerBytes = recvPeerBytes;
        this.sendPeerBytes = sendPeerBytes;
        this.pullStreamTime = pullStreamTime;
        this.transId = transId;
        this.express = express;
        this.inLatency = inLatency;
        this.outLatency = outLatency;
        this.recvbytes = recvbytes;
        this.delay = delay;
        this.serial = serial;
        this.format=format;
        this.cache=cache;
        this.rtt= rtt;
    }

    public long getP2pErr() {
        return p2pErr;
    }

    public void setP2pErr(long p2pErr) {
        this.p2pErr = p2pErr;
    }

    public long getRecvPeerBytes() {
        return recvPeerBytes;
    }

    public void setRecvPeerBytes(long recvPeerBytes) {
        this.recvPeerBytes = recvPeerBytes;
    }

    public long getSendPeerBytes() {
        return sendPeerBytes;
    }

    public void setSendPeerBytes(long sendPeerBytes) {
        this.sendPeerBytes = sendPeerBytes;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public long getExpress() {
        return express;
    }

    public void setExpress(long express) {
        this.express = express;
    }

    public long getInLatency() {
        return inLatency;
    }

    public void setInLatency(long inLatency) {
        this.inLatency = inLatency;
    }

    public long getOutLatency() {
        return outLatency;
    }

    public void setOutLatency(long outLatency) {
        this.outLatency = outLatency;
    }

    public long getPullStreamTime() {
        return pullStreamTime;
    }

    public void setRecvbytes(long recvbytes) {
        this.recvbytes = recvbytes;
    }

    public long getRecvbytes() {
        return recvbytes;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long getDelay() {
        return delay;
    }

    public int getSerial() {
        return serial;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public String getCache() {
        return cache;
    }

    public String getFormat() {
        return format;
    }

    public String getRuleIdCode() {
        return ruleIdCode;
    }

    public void setRuleIdCode(String ruleIdCode) {
        this.ruleIdCode = ruleIdCode;
    }

    public String getSourceIdCode() {
        return sourceIdCode;
    }

    public void setSourceIdCode(String sourceIdCode) {
        this.sourceIdCode = sourceIdCode;
    }

    public long  getRtt() {
        return rtt;
    }

    @Override
    public String toString() {
        // Quotes transId, cache and format in single quotes but prints sourceIdCode and ruleIdCode
        // unquoted under snake_case keys, so anything parsing this line must handle both forms.
        return "ReportPlayBean{" +
                "p2pErr=" + p2pErr +
                ", recvPeerBytes=" + recvPeerBytes +
                ", sendPeerBytes=" + sendPeerBytes +
                ", pullStreamTime=" + pullStreamTime +
                ", transId='" + transId + '\'' +
                ", express=" + express +
                ", inLatency=" + inLatency +
                ", outLatency=" + outLatency +
                ", recvbytes=" + recvbytes +
                ", delay=" + delay +
                ", serial=" + serial +
                ", cache='" + cache + '\'' +
                ", format='" + format + '\'' +
                ", source_id_code="+sourceIdCode+
                ", rule_id_code="+ruleIdCode+
                ", rtt="+rtt+
                '}';
    }
}
