package com.norvalio.jni.bean;

import java.util.List;

/**
 * The program description handed to the engine: what to play, in which quality and language, with
 * its buffer sizes and start position in nanoseconds, and the sources to take it from.
 */
public class ProgramInfo {
    private String program_code;
    private String type;
    private String name;
    private String quality;
    private long total_buffer;
    private long switch_buffer;
    private List<Sources> sources;
    private long start_position;
    private String source_id;
    private String stream_type;
    private String lang;

    public ProgramInfo(String programCode, String type, String name, String quality, long totalBuffer, long switchBuffer,
                       List<Sources> sources, long startPosition, String sourceId, String streamType) {
        this.program_code = programCode;
        this.type = type;
        this.name = name;
        this.quality = quality;
        this.total_buffer = totalBuffer;
        this.switch_buffer = switchBuffer;
        this.sources = sources;
        this.start_position = startPosition;
        this.source_id = sourceId;
        this.stream_type = streamType;
    }

    public String getProgram_code() {
        return program_code;
    }

    public List<Sources> getSources() {
        return sources;
    }

    public String getDesc() {
        return name;
    }

    public String getQuality() {
        return quality;
    }

    public String getLang() {
        return lang;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
