/*
 * Holds one comment as a mutable Serializable bean, filled all at once by the constructor or field
 * by field through its setters, with each getter returning the stored value unchanged.
 */
package com.caldalio;

import java.io.Serializable;

public class ArrayComments implements Serializable {

    private String commentText;
    private String displayName;
    private String photoUrl;
    private String id;
    private String userId;
    /**
     * The only numeric field, held as an int, so its values are limited to the int range and
     * nothing here parses them from text.
     */
    private int commentEpoc;
    private String postUserid;
    /**
     * Kept as a String, so callers must parse it before doing arithmetic on it.
     */
    private String commentCount;

    public ArrayComments() {
    }

    /**
     * commentEpoc is the last parameter even though it is declared before postUserid, and the
     * String ids sit side by side, so swapped arguments compile without error.
     */
    public ArrayComments(String commentText, String displayName, String photoUrl, String id, String userId, String postUserid, String commentCount, int commentEpoc) {
        this.commentText = commentText;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.id = id;
        this.userId = userId;
        this.postUserid = postUserid;
        this.commentCount = commentCount;
        this.commentEpoc = commentEpoc;
    }

    public void setMyPostCommentText(String commentText) {
        this.commentText = commentText;
    }

    public String getMyPostCommentText() {
        return commentText;
    }

    public void setMyPostCommentPhotourl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getMyPostCommentPhotourl() {
        return photoUrl;
    }


    public void setMyPostCommentDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getMyPostCommentDisplayName() {
        return displayName;
    }


    public void setMyPostCommentid(String id) {
        this.id = id;
    }

    public String getMyPostCommentid() {
        return id;
    }

    public void setMyPostCommentuserId(String userId) {
        this.userId = userId;
    }

    public String getMyPostCommentuserId() {
        return userId;
    }

    public void setMyPostCommentpostUserid(String postUserid) {
        this.postUserid = postUserid;
    }

    public String getMyPostCommentpostUserid() {
        return postUserid;
    }

    public void setMyPostCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getMyPostCommentCount() {
        return commentCount;
    }

    public void setMyPostCommentEpoc(int commentEpoc) {
        this.commentEpoc = commentEpoc;
    }

    /**
     * Returns 0 for an instance built with the no-arg constructor and never set.
     */
    public int getMyPostCommentEpoc() {
        return commentEpoc;
    }

}
