/*
 * Stores a photoUrl, displayName and userId as Strings, the same field set as
 * ArrayUserLikeComments but with its own accessor names. Values come from the constructor or
 * setters and are read back unchanged.
 */
package com.caldalio;

import java.io.Serializable;

public class ArrayUsersLikeMyPost implements Serializable {

    public ArrayUsersLikeMyPost() {
    }

    public ArrayUsersLikeMyPost(String photoUrl, String displayName, String userId ) {
        this.photoUrl = photoUrl;
        this.displayName = displayName;
        this.userId=userId;

    }

    public void setMyPostLikesPhotourl(String photoUrl)
    {
        this.photoUrl=photoUrl;
    }

    public String getMyPostLikesPhotourl()
    {
        return photoUrl;
    }

    public void setMyPostLikesDisplayName(String displayName)
    {
        this.displayName=displayName;
    }

    public String getMyPostLikesDisplayName()
    {
        return displayName;
    }

    /**
     * userId is stored as given; duplicate or empty ids are not rejected here.
     */
    public void setMyPostLikesuserId(String userId)
    {
        this.userId=userId;
    }

    public String getMyPostLikesuserId()
    {
        return userId;
    }



    private String photoUrl;
    private String displayName;
    private String userId;

}
