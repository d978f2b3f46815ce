/*
 * Wraps one post id String in a Serializable object; ArrayUserData and ArrayUserDetails keep lists
 * of these.
 */
package com.caldalio;

import java.io.Serializable;

public class ArrayUsersLikedPost implements Serializable {

    public ArrayUsersLikedPost() {
    }

    public ArrayUsersLikedPost(String postId) {
        this.postId = postId;
    }

    public void setUsersLikedPostId(String postId)
    {
        this.postId=postId;
    }

    public String getUsersLikedPostId()
    {
        return postId;
    }

    private String postId;

}
