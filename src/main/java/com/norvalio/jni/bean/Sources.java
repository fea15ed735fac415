package com.norvalio.jni.bean;

/**
 * One source of a program: a CDN's main and spare addresses, the stream path and its license.
 */
public class Sources {
    private int serial_number;
    private String media_code;
    private String main_addr;
    private String spared_addr;
    private String url;
    private String license;
    private String cdn_type;
    private String quality;
    private String main_addr_mark;
    private String spared_addr_mark;
    private String audio_tag;
    private String cdn_id;
    private String cdn_id_mark;
    private String rule_id_mark;
    private int weight;
    private String av_format;
    private String auth = "";

    public Sources(int serialNumber, String mediaCode, String mainAddr, String sparedAddr, String url, String license,
                   String cdnType, String quality, String mainAddrMark, String sparedAddrMark, String audioTag,
                   String cdnId, String cdnIdMark, String ruleIdMark, int weight) {
        this(serialNumber, mediaCode, mainAddr, sparedAddr, url, license, cdnType, quality, mainAddrMark, sparedAddrMark,
                audioTag, cdnId, cdnIdMark, ruleIdMark, weight, "");
    }

    public Sources(int serialNumber, String mediaCode, String mainAddr, String sparedAddr, String url, String license,
                   String cdnType, String quality, String mainAddrMark, String sparedAddrMark, String audioTag,
                   String cdnId, String cdnIdMark, String ruleIdMark, int weight, String avFormat) {
        this.serial_number = serialNumber;
        this.media_code = mediaCode;
        this.main_addr = mainAddr;
        this.spared_addr = sparedAddr;
        this.url = url;
        this.license = license;
        this.cdn_type = cdnType;
        this.quality = quality;
        this.main_addr_mark = mainAddrMark;
        this.spared_addr_mark = sparedAddrMark;
        this.audio_tag = audioTag;
        this.cdn_id = cdnId;
        this.cdn_id_mark = cdnIdMark;
        this.rule_id_mark = ruleIdMark;
        this.weight = weight;
        this.av_format = avFormat;
    }

    public String getMedia_code() {
        return media_code;
    }

    public String getMain_addr() {
        return main_addr;
    }

    public String getQuality() {
        return quality;
    }

    public String getLang() {
        return audio_tag;
    }

    public int getPriority() {
        return serial_number;
    }

    public String getTag() {
        return cdn_type;
    }

    public String getLicense() {
        return license;
    }

    public String getAuth() {
        return auth;
    }
}
