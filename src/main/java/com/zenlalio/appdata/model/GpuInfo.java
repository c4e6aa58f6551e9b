package com.zenlalio.appdata.model;

/**
 * GPU vendor and renderer strings as reported by OpenGL.
 */
public class GpuInfo {
    public String vendor;
    public String renderer;
}
