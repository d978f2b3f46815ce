/*
 * Holds one featured post as a mutable Serializable bean: a constructor sets most fields at once,
 * and paired accessors read or replace them later. It mirrors the all-posts record but keeps
 * images as ArrayFeatureUserImages entries and a featureduserid where that record has a post user
 * id. Counts are Strings, the image and like lists are held by reference, and currentImgPos tracks
 * a position in the image list.
 */
package com.caldalio;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Without a declared serialVersionUID, changing the field list changes the derived one, which
 * breaks reading earlier serialized copies.
 */
public class ArrayFeaturePost implements Serializable {

    private String postid;
    private String featureduserid;
    private String photoUrl;
    private String displayName;
    private String postDate;
    private String text;
    ArrayList<ArrayFeatureUserImages> featureimagesdetails;
    /**
     * Starts at 0; the setter does not check it against featureimagesdetails, so callers keep it
     * in range.
     */
    int currentImgPos = 0;
    private String videoLink;
    ArrayList<ArrayUsersLikeMyPost> arrmypostslikes;
    private String originName;
    private String originPostId;
    private String originUserId;
    private String count;
    private boolean isPostLikeByMe;
    /**
     * Not among the constructor parameters, so it stays null until setCommentCount is called.
     */
    private String commentcount;


    public ArrayFeaturePost() {

    }

    /**
     * featureduserid is the second argument, right after postid; commentcount and currentImgPos
     * are not parameters, and both lists are kept as the same references, not copies.
     */
    public ArrayFeaturePost(String postid, String featureduserid, String photoUrl, String displayName, String postDate, String text, ArrayList<ArrayFeatureUserImages> featureimagesdetails, String videoLink, ArrayList<ArrayUsersLikeMyPost> arrmypostslikes, String originName, String originPostId, String originUserId, String count, boolean isPostLikeByMe) {
        this.postid = postid;
        this.photoUrl = photoUrl;
        this.displayName = displayName;
        this.postDate = postDate;
        this.text = text;
        this.featureimagesdetails = featureimagesdetails;
        this.videoLink = videoLink;
        this.arrmypostslikes = arrmypostslikes;
        this.featureduserid = featureduserid;
        this.originName = originName;
        this.originPostId = originPostId;
        this.originUserId = originUserId;
        this.count = count;
        this.isPostLikeByMe = isPostLikeByMe;
    }

    public void setFeaturePostid(String postid) {
        this.postid = postid;
    }

    public String getFeaturePostid() {
        return postid;
    }

    public void setFeaturePostPhotourl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getFeaturePostPhotourl() {
        return photoUrl;
    }

    public void setFeaturePostDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFeaturePostDisplayName() {
        return displayName;
    }

    public void setFeaturePostDate(String postDate) {
        this.postDate = postDate;
    }

    public String getFeaturePostDate() {
        return postDate;
    }

    public void setFeaturePostText(String text) {
        this.text = text;
    }

    public String getFeaturePostText() {
        return text;
    }

    public void setFeaturePostImageSrc(ArrayList<ArrayFeatureUserImages> featureimagesdetails) {
        this.featureimagesdetails = featureimagesdetails;
    }

    /**
     * Returns the stored list itself, so edits made through it change this post.
     */
    public ArrayList<ArrayFeatureUserImages> getFeaturePostImageSrc() {
        return featureimagesdetails;
    }

    public void setFeaturePostMyPostVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public String getFeaturePostVideoLink() {
        return videoLink;
    }

    public void setFeaturePostMyPostlikes(ArrayList<ArrayUsersLikeMyPost> arrmypostslikes) {
        this.arrmypostslikes = arrmypostslikes;
    }

    /**
     * Lacks the FeaturePost prefix that its setter setFeaturePostMyPostlikes uses, yet both work
     * on arrmypostslikes.
     */
    public ArrayList<ArrayUsersLikeMyPost> getMyPostlikes() {
        return arrmypostslikes;
    }


    public void setCurrentImgPos(int currentImgPos) {
        this.currentImgPos = currentImgPos;
    }

    public int getCurrentImgPos() {
        return currentImgPos;
    }

    public String getfeatureduserid() {
        return featureduserid;
    }


    public void setfeatureduserid(String featureduserid) {
        this.featureduserid = featureduserid;
    }

    public void setCommentCount(String commentcount) {
        this.commentcount = commentcount;
    }

    public String getCommentCount() {
        return commentcount;
    }

    /**
     * These origin accessors carry the AllPost prefix but read and write this class's own
     * originName, originPostId and originUserId fields.
     */
    public void setAllPostoriginName(String originName) {
        this.originName = originName;
    }

    public String getAllPostoriginName() {
        return originName;
    }

    public void setAllPostoriginPostId(String originPostId) {
        this.originPostId = originPostId;
    }

    public String getAllPostoriginPostId() {
        return originPostId;
    }

    public void setAllPostoriginUserId(String originUserId) {
        this.originUserId = originUserId;
    }

    public String getAllPostoriginUserId() {
        return originUserId;
    }

    public void setLikeCount(String count) {
        this.count = count;
    }


    /**
     * count is a String, so a value such as "3" must be parsed before a new like is added.
     */
    public String getLikeCount() {
        return count;
    }
}
