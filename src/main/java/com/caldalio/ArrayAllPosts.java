/*
 * Holds one feed post as a mutable bean: a constructor fills every field in one call, and paired
 * setters and getters read or replace each field afterwards. Most values are kept as Strings, the
 * counts included, so any arithmetic on them needs parsing by the caller. Image details and likes
 * are lists held by reference, and currentImgPos records a position in the image list. The class
 * is Serializable, so an instance can go through Java object serialization as long as the list
 * elements are serializable too.
 */
package com.caldalio;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * With no declared serialVersionUID, Java derives one from the class shape, so adding or removing
 * fields makes earlier serialized copies unreadable.
 */
public class ArrayAllPosts implements Serializable {
    /**
     * Package-private and 0 after either constructor; the setter takes any int, so keeping it
     * within the image list's size is left to callers.
     */
    int currentImgPos = 0;
    private String photoUrl;
    private String displayName;
    private String postDate;
    private String text;
    ArrayList<ArrayUserImages> allpostimagesdetails;
    private String videoLink;
    ArrayList<ArrayUsersLikeMyPost> arrmypostslikes;
    private String allpostuserid;
    private String postId;
    /**
     * commentcount, sharecount and count are Strings, so a like count of "5" must be parsed before
     * it can be incremented and turned back into text.
     */
    private String commentcount;
    private String sharecount;
    private String originName;
    private String originPostId;
    private String originUserId;
    private String count;
    private boolean isPostLikeByMe;


    public ArrayAllPosts() {

    }

    /**
     * Arguments are positional and many are Strings, so their order matters: sharecount comes
     * after originUserId, not after commentcount as the field list has it, and both lists are
     * stored as passed, without copying.
     */
    public ArrayAllPosts(String photoUrl, String displayName, String postDate, String text, ArrayList<ArrayUserImages> allpostimagesdetails, String videoLink, ArrayList<ArrayUsersLikeMyPost> arrmypostslikes, String allpostuserid, String postId, String commentcount, String originName, String originPostId, String originUserId, String sharecount, String count, boolean isPostLikeByMe) {
        this.photoUrl = photoUrl;
        this.displayName = displayName;
        this.postDate = postDate;
        this.text = text;
        this.allpostimagesdetails = allpostimagesdetails;
        this.videoLink = videoLink;
        this.arrmypostslikes = arrmypostslikes;
        this.allpostuserid = allpostuserid;
        this.postId = postId;
        this.commentcount = commentcount;
        this.sharecount = sharecount;
        this.originName = originName;
        this.originPostId = originPostId;
        this.originUserId = originUserId;
        this.count = count;
        this.isPostLikeByMe = isPostLikeByMe;
    }

    public void setAllPostPhotourl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getAllPostPhotourl() {
        return photoUrl;
    }

    public void setAllPostDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAllPostDisplayName() {
        return displayName;
    }

    public void setAllPostDate(String postDate) {
        this.postDate = postDate;
    }

    public String getAllPostDate() {
        return postDate;
    }

    public void setAllPostText(String text) {
        this.text = text;
    }

    public String getAllPostText() {
        return text;
    }

    public void setAllPostImageSrc(ArrayList<ArrayUserImages> allpostimagesdetails) {
        this.allpostimagesdetails = allpostimagesdetails;
    }

    /**
     * Returns the stored list itself, so adding or removing images through it changes this post.
     */
    public ArrayList<ArrayUserImages> getAllPostImageSrc() {
        return allpostimagesdetails;
    }

    public void setAllPostMyPostVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public String getAllPostVideoLink() {
        return videoLink;
    }

    public void setAllPostMyPostlikes(ArrayList<ArrayUsersLikeMyPost> arrmypostslikes) {
        this.arrmypostslikes = arrmypostslikes;
    }

    /**
     * Same reference as the one last set, or null when the no-arg constructor was used and no list
     * was set.
     */
    public ArrayList<ArrayUsersLikeMyPost> getAllPostlikes() {
        return arrmypostslikes;
    }

    public void setCurrentImgPos(int currentImgPos) {
        this.currentImgPos = currentImgPos;
    }

    public int getCurrentImgPos() {
        return currentImgPos;
    }

    public void setAllPostId(String postId) {
        this.postId = postId;
    }


    public String getAllPostId() {
        return postId;
    }

    public void setAllPostuserid(String allpostuserid) {
        this.allpostuserid = allpostuserid;
    }


    public String getAllPostuserid() {
        return allpostuserid;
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

    public void setIsPostLikeByMe(boolean isPostLikeByMe) {
        this.isPostLikeByMe = isPostLikeByMe;
    }

    public boolean getIsPostLikeByMe() {
        return isPostLikeByMe;
    }

}
