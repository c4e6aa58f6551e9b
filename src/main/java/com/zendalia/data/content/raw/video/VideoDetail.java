/*
 * Holds one video's details as filled by VideoDetailParser: texts, keywords, creation time,
 * playable URLs and recommended videos.
 */
package com.zendalia.data.content.raw.video;

import java.util.ArrayList;
import java.util.List;

public class VideoDetail {
    public String title = "";
    public String description = "";
    public String preview = "";
    public String typeTag = "";
    /**
     * Stays null when the keywords string is empty; otherwise it holds the pipe-separated parts.
     */
    public String[] keywords = null;
    /**
     * Milliseconds, converted from the seconds value in the response.
     */
    public long createTime = 0;
    /**
     * Kept as the text the server sent, not as a number.
     */
    public String viewCount = "";
    public List<VideoUrl> urls = new ArrayList<VideoUrl>();
    public List<HjVideoListItem> recommendations = new ArrayList<HjVideoListItem>();

    @Override
    public String toString() {
        StringBuffer detail = new StringBuffer();
        detail.append("title=" + title);
        detail.append(";ctime=" + createTime);
        for (VideoUrl item : urls) {
            detail.append(";" + item.toString());
        }
        for (HjVideoListItem item : recommendations) {
            detail.append(";" + item.toString());
        }
        return new String(detail);
    }
}
