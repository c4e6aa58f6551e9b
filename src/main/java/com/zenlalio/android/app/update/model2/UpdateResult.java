package com.zenlalio.android.app.update.model2;

/**
 * The outcome of a push message as it is queued, stored (keyed by message) and sent back to the server.
 */
public class UpdateResult {

    private String message;
    private Long timestamp;
    private Integer code;
    private String sign;
    private long delayMs;
    private String note;
    private String path;
    private String version;
    private String channel;
    private String source;
    private String extra;
    private String mirror;
    private String target;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setDelayMs(long delayMs) {
        this.delayMs = delayMs;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMirror(String mirror) {
        this.mirror = mirror;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
