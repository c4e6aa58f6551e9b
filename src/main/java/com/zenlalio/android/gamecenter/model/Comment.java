/*
 * Comment record with a score, author fields, counts and flags, holding nested replies of the same
 * type.
 */
package com.zenlalio.android.gamecenter.model;

import com.zenlalio.android.gamecenter.xml.XmlResult;

import java.util.ArrayList;

public class Comment extends XmlResult {
    private static final long SERIAL_ID = -2504275663998373108L;

    public static final String TYPE_ERROR = "error";
    public static final String TYPE_COMMENT = "comment";
    public static final String TYPE_REPLY = "reply";
    public double score;
    public int level;
    public String title;
    public String content;
    public String nickname;
    public String avatarUrl;
    public long createTime;
    public int likeCount;
    public int replyCount;
    public boolean deleted;
    public boolean liked;
    public ArrayList<Comment> replies;

    /**
     * The reply list is created on the first addReply, so replies stays null for a comment that
     * never got one.
     */
    public void addReply(Comment reply) {
        if (replies == null) {
            replies = new ArrayList<Comment>();
        }
        replies.add(reply);
    }

    /**
     * Needs a reply at index; before any addReply, replies is null and this throws
     * NullPointerException.
     */
    public Comment getReply(int index) {
        return replies.get(index);
    }
}
