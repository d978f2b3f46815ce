package com.caldalio;

/**
 * One pending friend request, held in NotificationDataJSON's fields and read through its getters.
 */
public class Model_FriendRequest extends NotificationDataJSON {

    public Model_FriendRequest(String photoUrl, String friendUserId, String userId, String status, String displayName) {
        super(0, photoUrl, friendUserId, userId, status, null, null, "NEW_FRIEND_REQUEST", displayName);
    }
}
