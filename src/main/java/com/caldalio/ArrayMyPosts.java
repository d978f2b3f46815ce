/*
 * Holds one of the user's own posts as a mutable Serializable bean: the constructor fills every
 * field in one call, and paired accessors read or replace each field later. Unlike the other post
 * records, it keeps postDateEpoc as a long beside the String postDate, while the comment, share
 * and like counts remain Strings. Image details and likes are ArrayLists held by reference, and
 * currentImgPos tracks a position within the images.
 */
package com.caldalio;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Lacking a declared serialVersionUID, the derived one changes with the field set, so older
 * serialized copies stop loading after edits.
 */
public class ArrayMyPosts implements Serializable {
    private String postid;
    private String photoUrl;
    private String displayName;
    private String postDate;
    private String text;
    ArrayList<ArrayUserImages> imagesdetails;
    /**
     * Package-private and starting at 0; the setter stores any int, so callers keep it below
     * imagesdetails.size().
     */
    int currentImgPos = 0;
    private String videoLink;
    private String postuserid;
    ArrayList<ArrayUsersLikeMyPost> arrmypostslikes;
    private String originName;
    private String originPostId;
    private String originUserId;
    /**
     * Stored as a long, so posts can be compared by it numerically, which the String postDate does
     * not allow.
     */
    private long postDateEpoc;
    private String commentcount;
    private String sharecount;
    /**
     * Holds the like total read through getLikeCount; as a String it must be parsed before it is
     * changed.
     */
    private String count;
    private boolean isPostLikeByMe;

    public ArrayMyPosts() {

    }

    /**
     * Seventeen positional arguments: postuserid comes right after videoLink, postDateEpoc is the
     * only long, and the lists are kept as passed, without copying.
     */
    public ArrayMyPosts(String postid, String photoUrl, String displayName, String postDate, String text, ArrayList<ArrayUserImages> imagesdetails, String videoLink, String postuserid, ArrayList<ArrayUsersLikeMyPost> arrmypostslikes, String originName, String originPostId, String originUserId, long postDateEpoc, String commentcount, String sharecount, String count, boolean isPostLikeByMe) {
        this.postid = postid;
        this.photoUrl = photoUrl;
        this.displayName = displayName;
        this.postDate = postDate;
        this.text = text;
        this.imagesdetails = imagesdetails;
        this.videoLink = videoLink;
        this.postuserid = postuserid;
        this.arrmypostslikes = arrmypostslikes;
        this.originName = originName;
        this.originPostId = originPostId;
        this.originUserId = originUserId;
        this.postDateEpoc = postDateEpoc;
        this.commentcount = commentcount;
        this.sharecount = sharecount;
        this.count = count;
        this.isPostLikeByMe = isPostLikeByMe;
    }

    public void setMyPostid(String postid) {
        this.postid = postid;
    }

    public String getMyPostid() {
        return postid;
    }

    public void setMyPostPhotourl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getMyPostPhotourl() {
        return photoUrl;
    }


    public void setMyPostDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getMyPostDisplayName() {
        return displayName;
    }


    public void setMyPostDate(String postDate) {
        this.postDate = postDate;
    }

    public String getMyPostDate() {
        return postDate;
    }

    public void setMyPostText(String text) {
        this.text = text;
    }

    public String getMyPostText() {
        return text;
    }


    public void setMyPostImageSrc(ArrayList<ArrayUserImages> imagesdetails) {
        this.imagesdetails = imagesdetails;
    }

    /**
     * Returns the stored list itself, so adding or removing through it changes this post's images.
     */
    public ArrayList<ArrayUserImages> getMyPostImageSrc() {
        return imagesdetails;
    }

    public void setMyPostVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public String getMyPostVideoLink() {
        return videoLink;
    }

    public void setMyPostlikes(ArrayList<ArrayUsersLikeMyPost> arrmypostslikes) {
        this.arrmypostslikes = arrmypostslikes;
    }

    /**
     * Returns the same like list that was set, or null if none was.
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


    public String getpostuserid() {
        return postuserid;
    }


    public void setpostuserid(String postuserid) {
        this.postuserid = postuserid;
    }

    /**
     * The origin accessors carry an AllPost prefix like those in the all-posts record, yet each
     * reads or writes this class's own origin field.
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

    public void setAllpostDateEpoc(long postDateEpoc) {
        this.postDateEpoc = postDateEpoc;
    }

    /**
     * Returns 0 when the no-arg constructor was used and no value was set.
     */
    public long getAllpostDateEpoc() {
        return postDateEpoc;
    }

    public void setCommentCount(String commentcount) {
        this.commentcount = commentcount;
    }


    public String getCommentCount() {
        return commentcount;
    }

    public void setShareCount(String sharecount) {
        this.sharecount = sharecount;
    }

    public String getShareCount() {
        return sharecount;
    }


    public void setLikeCount(String count) {
        this.count = count;
    }


    public String getLikeCount() {
        return count;
    }

}
