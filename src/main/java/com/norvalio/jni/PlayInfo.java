package com.norvalio.jni;

/**
 * What the engine reports about the source it plays: which source and server, traffic and timing.
 */
public class PlayInfo {
    public String tag = "";
    public String source_url = "";
    public String server_code;
    public String slb_code;
    public Integer source_weight_in_use;
    public String source_id_code;
    public String rule_id_code;
    public String group = "";
    public int source_count;
    public long recv_bytes;
    public long media_spent;
    public long express;
    public long p2p_err;
    public long recv_peer_bytes;
    public long send_peer_bytes;
    public long peer_num = -1;
    public long in_latency;
    public long out_latency;
    public long delay;
    public int serial = 1;
}
