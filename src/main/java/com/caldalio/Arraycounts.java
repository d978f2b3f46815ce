/*
 * Keeps a comment count and a share count as Strings in a Serializable object, stored and returned
 * without parsing.
 */
package com.caldalio;

import java.io.Serializable;

public class Arraycounts implements Serializable {

    public Arraycounts() {
    }

    public Arraycounts(String commentcount, String sharecount ) {
        this.commentcount = commentcount;
        this.sharecount = sharecount;

    }

    public void setCommentCount(String commentcount)
    {
        this.commentcount=commentcount;
    }

    public String getCommentCount()
    {
        return commentcount;
    }

    /**
     * Counts are text, so any arithmetic happens outside: parse, add, and store back, so "4"
     * becomes "5". Null or non-digit text makes Integer.parseInt throw NumberFormatException.
     */
    public void setShareCount(String sharecount)
    {
        this.sharecount=sharecount;
    }

    public String getShareCount()
    {
        return sharecount;
    }

    private String commentcount;
    private String sharecount;

}
