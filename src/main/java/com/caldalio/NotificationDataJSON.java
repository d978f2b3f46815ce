/*
 * Holds one notification's fields: an int id and eight strings, each set through the constructor
 * or its own setter and read back by a matching getter. Nothing is checked or derived, so any
 * value, null included, is stored as given.
 */
package com.caldalio;

public class NotificationDataJSON {
	private int id;
	private String photoUrl, strfrienduserId, userId, status, notificationMessage, postId, notificationType, displayName;

	/**
	 * The first parameter is stored as id. The remaining strings are stored in the order
	 * given, including strfrienduserId before userId.
	 */
	NotificationDataJSON(int id, String photoUrl, String strfrienduserId, String userId, String status, String notificationMessage,
	                     String postId, String notificationType,
	                     String displayName) {
		// Each argument goes into its own field with no defaults applied, so a missing value has
		// to be passed as null.
		this.id = id;
		this.photoUrl = photoUrl;
		this.strfrienduserId = strfrienduserId;
		this.userId = userId;
		this.status = status;
		this.notificationMessage = notificationMessage;
		this.postId = postId;
		this.notificationType = notificationType;
		this.displayName = displayName;

	}

	public void setid(int id) {
		this.id = id;
	}

	public int getid() {
		return this.id;
	}

	/**
	 * The friend user id and the plain userId are separate fields; this pair reads and writes only
	 * strfrienduserId.
	 */
	public void setFriendUserId(String strfrienduserid) {
		this.strfrienduserId = strfrienduserid;
	}

	public String getFriendUserId() {
		return this.strfrienduserId;
	}

	public void setphotoUrl(String photourl) {
		this.photoUrl = photourl;
	}

	public String getphotoUrl() {
		return this.photoUrl;
	}

	public void setuserid(String userId) {
		this.userId = userId;
	}

	public String getuserid() {
		return this.userId;
	}

	public void setstatus(String status) {
		this.status = status;
	}

	public String getstatus() {
		return this.status;
	}

	public void setpostId(String postId) {
		this.postId = postId;
	}

	public String getpostId() {
		return this.postId;
	}

	public void setNotificationMessage(String nmgs) {
		this.notificationMessage = nmgs;
	}

	public String getNotificationMessage() {
		return this.notificationMessage;
	}

	public void setNotificationType(String ntyp) {
		this.notificationType = ntyp;
	}

	public String getNotificationType() {
		return this.notificationType;
	}


	public void setDisplayName(String diplay) {
		this.displayName = diplay;
	}

	public String getDisplayName() {
		return this.displayName;
	}


}
