package com.zenlalio.appdata.model;

/**
 * Bytes received (down) and sent (up) by the app since the last reading.
 */
public class TrafficInfo {
    public long down;
    public long up;
}
