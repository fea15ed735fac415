/*
 * Mutable record for one playback source, combining strings such as host, protocol, format and
 * session with long counters, byte totals and one nested BlockIoStat. Fields have package access,
 * so classes in com.norvanex.bean.request can read or write them without the accessors. Objects
 * come from the implicit no-argument constructor and are filled through setters. Primitives start
 * at 0 and references at null, and no field is checked against any other.
 */
package com.norvanex.bean.request;

public class PlaySource {

    /**
     * Long counters and times read 0 when never set, which is the same as a measured 0. Their
     * setters accept any long, negatives included.
     */
    long announce_count;

    long boot_time;

    /**
     * String fields start null and keep whatever the setter is given, including null or empty
     * values.
     */
    String buss;

    long caton_count;

    long caton_duration;

    String cause;

    long delay;

    /**
     * The only nested object field. It stays null until setBlock_io_stat is called, and toString
     * prints it through BlockIoStat.toString.
     */
    BlockIoStat block_io_stat;

    long duration;

    String entry;

    /**
     * Held as a long, unlike errs below, which is an int.
     */
    long err;

    /**
     * Stored as an int although getErrs returns long. Because the setter takes an int, values
     * outside the int range cannot be kept here.
     */
    int errs;

    long express;

    String file_id;

    String format;

    long gop_duration;

    String group;

    long hit_cache_bytes;

    String host;

    String id;

    long in_latency;

    String lang;

    String media;

    long media_duration;

    long media_spent;

    String proxy_mode;

    String p2p_mode;

    long peers_count;

    String play_params;

    String player;

    String program;

    String protocol;

    String quality;

    long recv_duration;

    long recv_origin_bytes;

    long recv_peer_bytes;

    long render_spent;

    long rtt;

    long schedule_spent;

    long seek_count;

    long serial;

    long size;

    String source;

    long source_count;

    long start_moment;

    String trans_id;

    String type;

    String vcodec;

    long priority;

    /**
     * bussTime and preAuth use camel case instead of the snake_case used around them, and their
     * accessors follow the same spelling, getBussTime and getPreAuth.
     */
    long bussTime;

    String preAuth;

    long gslb_priority;

    String net_type;

    long index_spent;

    String session;

    long play_duration;

    long avg_rtt;

    long dev_rtt;

    long avg_bandwidth;

    long dev_bandwidth;

    long recv_cdp_bytes;

    long duplication;

    long send_origin_bytes;

    long send_peer_bytes;

    /**
     * Held as an int, unlike most counters here, and both of its accessors use int.
     */
    int protocol_exchange_count;

    String rangerVer;

    /**
     * Each getter returns its field and each setter assigns it with no validation. getErrs is the
     * only accessor that changes type, widening int to long.
     */
    public int getProtocol_exchange_count() {
        return protocol_exchange_count;
    }

    public void setProtocol_exchange_count(int protocol_exchange_count) {
        this.protocol_exchange_count = protocol_exchange_count;
    }

    public String getRangerVer() {
        return rangerVer;
    }

    public void setRangerVer(String rangerVer) {
        this.rangerVer = rangerVer;
    }

    public long getSend_origin_bytes() {
        return send_origin_bytes;
    }

    public void setSend_origin_bytes(long send_origin_bytes) {
        this.send_origin_bytes = send_origin_bytes;
    }

    public long getSend_peer_bytes() {
        return send_peer_bytes;
    }

    public void setSend_peer_bytes(long send_peer_bytes) {
        this.send_peer_bytes = send_peer_bytes;
    }

    public long getAvg_rtt() {
        return avg_rtt;
    }

    public void setAvg_rtt(long avg_rtt) {
        this.avg_rtt = avg_rtt;
    }

    public long getDev_rtt() {
        return dev_rtt;
    }

    public void setDev_rtt(long dev_rtt) {
        this.dev_rtt = dev_rtt;
    }

    public long getAvg_bandwidth() {
        return avg_bandwidth;
    }

    public void setAvg_bandwidth(long avg_bandwidth) {
        this.avg_bandwidth = avg_bandwidth;
    }

    public long getDev_bandwidth() {
        return dev_bandwidth;
    }

    public void setDev_bandwidth(long dev_bandwidth) {
        this.dev_bandwidth = dev_bandwidth;
    }

    public long getRecv_cdp_bytes() {
        return recv_cdp_bytes;
    }

    public void setRecv_cdp_bytes(long recv_cdp_bytes) {
        this.recv_cdp_bytes = recv_cdp_bytes;
    }

    public long getDuplication() {
        return duplication;
    }

    public void setDuplication(long duplication) {
        this.duplication = duplication;
    }

    public long getPlay_duration() {
        return play_duration;
    }

    public void setPlay_duration(long play_duration) {
        this.play_duration = play_duration;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public long getIndex_spent() {
        return index_spent;
    }

    public void setIndex_spent(long index_spent) {
        this.index_spent = index_spent;
    }

    public String getNet_type() {
        return net_type;
    }

    public void setNet_type(String net_type) {
        this.net_type = net_type;
    }

    public long getGslb_priority() {
        return gslb_priority;
    }

    public void setGslb_priority(long gslb_priority) {
        this.gslb_priority = gslb_priority;
    }

    public long getBussTime() {
        return bussTime;
    }

    public void setBussTime(long bussTime) {
        this.bussTime = bussTime;
    }

    public String getPreAuth() {
        return preAuth;
    }

    public void setPreAuth(String preAuth) {
        this.preAuth = preAuth;
    }

    public long getAnnounce_count() {
        return announce_count;
    }

    public void setAnnounce_count(long announce_count) {
        this.announce_count = announce_count;
    }

    public long getBoot_time() {
        return boot_time;
    }

    public void setBoot_time(long boot_time) {
        this.boot_time = boot_time;
    }

    public String getBuss() {
        return buss;
    }

    public void setBuss(String buss) {
        this.buss = buss;
    }

    public long getCaton_count() {
        return caton_count;
    }

    public void setCaton_count(long caton_count) {
        this.caton_count = caton_count;
    }

    public long getCaton_duration() {
        return caton_duration;
    }

    public void setCaton_duration(long caton_duration) {
        this.caton_duration = caton_duration;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    /**
     * Returns the held BlockIoStat itself, so changes made through it alter this record; the
     * result is null when the field was never set.
     */
    public BlockIoStat getBlock_io_stat() {
        return block_io_stat;
    }

    /**
     * Keeps the caller's object rather than a copy. Passing null clears the field, and toString
     * then shows block_io_stat=null.
     */
    public void setBlock_io_stat(BlockIoStat block_io_stat) {
        this.block_io_stat = block_io_stat;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public long getErr() {
        return err;
    }

    public void setErr(long err) {
        this.err = err;
    }

    /**
     * Widens the int field to long, so errs 3 is returned as 3L, while the setter still takes an
     * int.
     */
    public long getErrs() {
        return errs;
    }

    public void setErrs(int errs) {
        this.errs = errs;
    }

    public long getExpress() { return express; }

    public void setExpress(long express) { this.express = express; }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public long getGop_duration() {
        return gop_duration;
    }

    public void setGop_duration(long gop_duration) {
        this.gop_duration = gop_duration;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public long getHit_cache_bytes() {
        return hit_cache_bytes;
    }

    public void setHit_cache_bytes(long hit_cache_bytes) {
        this.hit_cache_bytes = hit_cache_bytes;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getIn_latency() {
        return in_latency;
    }

    public void setIn_latency(long in_latency) {
        this.in_latency = in_latency;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public long getMedia_duration() {
        return media_duration;
    }

    public void setMedia_duration(long media_duration) {
        this.media_duration = media_duration;
    }

    public long getMedia_spent() {
        return media_spent;
    }

    public void setMedia_spent(long media_spent) {
        this.media_spent = media_spent;
    }

    public String getProxy_mode() {
        return proxy_mode;
    }

    public void setProxy_mode(String proxy_mode) {
        this.proxy_mode = proxy_mode;
    }

    public String getP2p_mode() {
        return p2p_mode;
    }

    public void setP2p_mode(String p2p_mode) {
        this.p2p_mode = p2p_mode;
    }

    public long getPeers_count() {
        return peers_count;
    }

    public void setPeers_count(long peers_count) {
        this.peers_count = peers_count;
    }

    public String getPlay_params() {
        return play_params;
    }

    public void setPlay_params(String play_params) {
        this.play_params = play_params;
    }

    public String getPlayer() {
        return player;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public long getRecv_duration() {
        return recv_duration;
    }

    public void setRecv_duration(long recv_duration) {
        this.recv_duration = recv_duration;
    }

    public long getRecv_origin_bytes() {
        return recv_origin_bytes;
    }

    public void setRecv_origin_bytes(long recv_origin_bytes) {
        this.recv_origin_bytes = recv_origin_bytes;
    }

    public long getRecv_peer_bytes() {
        return recv_peer_bytes;
    }

    public void setRecv_peer_bytes(long recv_peer_bytes) {
        this.recv_peer_bytes = recv_peer_bytes;
    }

    public long getRender_spent() {
        return render_spent;
    }

    public void setRender_spent(long render_spent) {
        this.render_spent = render_spent;
    }

    public long getRtt() {
        return rtt;
    }

    public void setRtt(long rtt) {
        this.rtt = rtt;
    }

    public long getSchedule_spent() {
        return schedule_spent;
    }

    public void setSchedule_spent(long schedule_spent) {
        this.schedule_spent = schedule_spent;
    }

    public long getSeek_count() {
        return seek_count;
    }

    public void setSeek_count(long seek_count) {
        this.seek_count = seek_count;
    }

    public long getSerial() {
        return serial;
    }

    public void setSerial(long serial) {
        this.serial = serial;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getSource_count() {
        return source_count;
    }

    public void setSource_count(long source_count) {
        this.source_count = source_count;
    }

    public long getStart_moment() {
        return start_moment;
    }

    public void setStart_moment(long start_moment) {
        this.start_moment = start_moment;
    }

    public String getTrans_id() {
        return trans_id;
    }

    public void setTrans_id(String trans_id) {
        this.trans_id = trans_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVcodec() {
        return vcodec;
    }

    public void setVcodec(String vcodec) {
        this.vcodec = vcodec;
    }

    public long getPriority() {
        return priority;
    }

    public void setPriority(long priority) {
        this.priority = priority;
    }

    /**
     * Builds one line for logs, with strings wrapped in single quotes and numbers left bare.
     * block_io_stat is inlined as its own toString text, for example
     * block_io_stat=BlockIoStat{read_count=0, ...}, or as block_io_stat=null when unset. A fresh
     * record therefore begins PlaySource{announce_count=0, boot_time=0, buss='null', ...}.
     */
    @Override
    public String toString() {
        return "PlaySource{" +
                "announce_count=" + announce_count +
                ", boot_time=" + boot_time +
                ", buss='" + buss + '\'' +
                ", caton_count=" + caton_count +
                ", caton_duration=" + caton_duration +
                ", cause='" + cause + '\'' +
                ", delay=" + delay +
                ", block_io_stat=" + block_io_stat +
                ", duration=" + duration +
                ", entry='" + entry + '\'' +
                ", err=" + err +
                ", errs=" + errs +
                ", express=" + express +
                ", file_id='" + file_id + '\'' +
                ", format='" + format + '\'' +
                ", gop_duration=" + gop_duration +
                ", group='" + group + '\'' +
                ", hit_cache_bytes=" + hit_cache_bytes +
                ", host='" + host + '\'' +
                ", id='" + id + '\'' +
                ", in_latency=" + in_latency +
                ", lang='" + lang + '\'' +
                ", media='" + media + '\'' +
                ", media_duration=" + media_duration +
                ", media_spent=" + media_spent +
                ", proxy_mode='" + proxy_mode + '\'' +
                ", p2p_mode='" + p2p_mode + '\'' +
                ", peers_count=" + peers_count +
                ", play_params='" + play_params + '\'' +
                ", player='" + player + '\'' +
                ", program='" + program + '\'' +
                ", protocol='" + protocol + '\'' +
                ", quality='" + quality + '\'' +
                ", recv_duration=" + recv_duration +
                ", recv_origin_bytes=" + recv_origin_bytes +
                ", recv_peer_bytes=" + recv_peer_bytes +
                ", render_spent=" + render_spent +
                ", rtt=" + rtt +
                ", schedule_spent=" + schedule_spent +
                ", seek_count=" + seek_count +
                ", serial=" + serial +
                ", size=" + size +
                ", source='" + source + '\'' +
                ", source_count=" + source_count +
                ", start_moment=" + start_moment +
                ", trans_id='" + trans_id + '\'' +
                ", type='" + type + '\'' +
                ", vcodec='" + vcodec + '\'' +
                ", priority=" + priority +
                ", bussTime=" + bussTime +
                ", preAuth='" + preAuth + '\'' +
                ", gslb_priority=" + gslb_priority +
                ", net_type='" + net_type + '\'' +
                ", index_spent=" + index_spent +
                ", session='" + session + '\'' +
                ", play_duration=" + play_duration +
                ", avg_rtt=" + avg_rtt +
                ", dev_rtt=" + dev_rtt +
                ", avg_bandwidth=" + avg_bandwidth +
                ", dev_bandwidth=" + dev_bandwidth +
                ", recv_cdp_bytes=" + recv_cdp_bytes +
                ", duplication=" + duplication +
                ", send_origin_bytes=" + send_origin_bytes +
                ", send_peer_bytes=" + send_peer_bytes +
                ", rangerVer='" + rangerVer + '\'' +
                '}';
    }
}
