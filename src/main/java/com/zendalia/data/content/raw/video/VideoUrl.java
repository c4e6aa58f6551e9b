/*
 * Holds one playable address of a video and its platform type; VideoDetail.toString includes this
 * bracketed form for each URL.
 */
package com.zendalia.data.content.raw.video;

public class VideoUrl {
    public String url = "";
    public int platformType = 0;

    @Override
    public String toString() {
        return "[videoUrl=" + url + ";platformType=" + platformType + "]";
    }
}
