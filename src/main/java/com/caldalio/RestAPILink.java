/*
 * Holds the web addresses of the backend's callable functions as string constants, each built by
 * appending one function name to a shared base address. It has no state or behaviour beyond these
 * values.
 */
package com.caldalio;

public class RestAPILink {

    public static final String MAIN_DOMAIN = "https://cloud-functions.example/";

    public static final String USER_LOGIN = MAIN_DOMAIN + "updateUserDataAfterLogin";
    public static final String VERIFY_MANDETORY_CHECK = MAIN_DOMAIN + "verifyMandatoryChecks";
    public static final String ACCEPT_TERMS_AND_CONDITIONS = MAIN_DOMAIN + "acceptGenderAndTermsOfUse";
    public static final String UPDATE_DISPLAY_NAME = MAIN_DOMAIN + "updateDisplayName";
    public static final String UPDATE_USER_PROFILE_DATA = MAIN_DOMAIN + "updateUserProfileData";
    public static final String ADD_POST = MAIN_DOMAIN + "submitPost";
    public static final String NOTIFICATION_TOKEN = MAIN_DOMAIN + "submitToken";
    public static final String ENCRYPT_PHONE_NUMBER = MAIN_DOMAIN + "encryptPhoneNumber";
    public static final String SAVE_ENCRYPTED_PHONE_NUMBER = MAIN_DOMAIN + "saveEncryptedPhoneNumber";
    /**
     * Constant names and function names do not always match (this one calls removePostLike, and
     * SHARE_USRE_POST calls shareUserPost), so go by the string when tracing a request.
     */
    public static final String UNLIKE_THIS_POST = MAIN_DOMAIN + "removePostLike";
    public static final String LIKE_THIS_POST = MAIN_DOMAIN + "likeThisPost";
    public static final String ABUSE_POST = MAIN_DOMAIN + "reportPostAsAbuse";
    public static final String LIKE_THIS_COMMENT = MAIN_DOMAIN + "likeThisComment";
    public static final String UNLIKE_THIS_COMMENT = MAIN_DOMAIN + "removeCommentLike";
    public static final String BLOCK_USER = MAIN_DOMAIN + "blockUser";
    public static final String UNBLOCK_USER = MAIN_DOMAIN + "unblockUser";
    public static final String SHARE_USRE_POST = MAIN_DOMAIN + "shareUserPost";
    public static final String PROCESS_FRIEND_REQUEST = MAIN_DOMAIN + "processFriendRequest";
    public static final String ADD_FRIEND_REQUEST = MAIN_DOMAIN + "addFriendRequest";
    public static final String DELETE_POST = MAIN_DOMAIN + "deleteUserPost";
    public static final String ADD_COMMENT = MAIN_DOMAIN + "addPostComment";
    public static final String DELETE_COMMENT = MAIN_DOMAIN + "deletePostComment";
    public static final String ADD_LIVE_COMMENT = MAIN_DOMAIN + "addLivestreamingComment";
    public static final String DELETE_COMMENT_LIVE_STREAMING = MAIN_DOMAIN + "deleteLivestreamingComment";
}
