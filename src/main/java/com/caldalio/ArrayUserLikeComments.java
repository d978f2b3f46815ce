/*
 * Holds a user's photoUrl, displayName and userId as Strings in a Serializable object. Values come
 * from the three-argument constructor or the setters and are returned exactly as stored, null if
 * never set.
 */
package com.caldalio;

import java.io.Serializable;

public class ArrayUserLikeComments implements Serializable {

    public ArrayUserLikeComments() {
    }

    /**
     * Argument order is photoUrl, displayName, userId; all are Strings, so swapped arguments
     * compile without error.
     */
    public ArrayUserLikeComments(String photoUrl, String displayName, String userId ) {
        this.photoUrl = photoUrl;
        this.displayName = displayName;
        this.userId=userId;

    }

    public void setCommentsLikesPhotourl(String photoUrl)
    {
        this.photoUrl=photoUrl;
    }

    public String getCommentsLikesPhotourl()
    {
        return photoUrl;
    }

    public void setCommentsLikesDisplayName(String displayName)
    {
        this.displayName=displayName;
    }

    public String getCommentsLikesDisplayName()
    {
        return displayName;
    }

    public void setCommentsLikesuserId(String userId)
    {
        this.userId=userId;
    }

    public String getCommentsLikesuserId()
    {
        return userId;
    }



    private String photoUrl;
    private String displayName;
    private String userId;

}
