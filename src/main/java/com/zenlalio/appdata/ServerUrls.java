/*
 * Holds two configuration server URLs and two log receiver base URLs as public constant arrays.
 */
package com.zenlalio.appdata;

public final class ServerUrls {
    public final static String[] configServers = new String[]{"http://cfg2.stats.example/AppCfg/AppCfg", "http://cfg3.stats.example/AppCfg/AppCfg"};
    public final static String[] logServers = new String[]{"http://log2.stats.example/AppDataReceiver/", "http://log1.stats.example/AppDataReceiver/"};
}
