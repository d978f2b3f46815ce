/*
 * Serializable holder for one friend entry: name, photo URL, acceptance status, user type and user
 * id, each a string with its own getter and setter. The four-argument constructor leaves userId
 * null, so it must be set through setuserId; the no-argument constructor leaves every field null.
 */
package com.caldalio;

import java.io.Serializable;

public class UserFriendData implements Serializable {
    private String name;
    private String photoUrl;
    private String acceptanceStatus;
    private String userType;
    private String userId;

    public UserFriendData() {}

    public UserFriendData(String name, String photoUrl, String acceptanceStatus, String userType) {
        this.name = name;
        this.photoUrl = photoUrl;
        this.acceptanceStatus = acceptanceStatus;
        this.userType = userType;
    }

    /**
     * Accessor names differ from the fields they touch: setUserName and getUserName work on name,
     * setPhotourl on photoUrl.
     */
    public void setUserName(String userName) {this.name = userName; }
    public String getUserName(){return  this.name;}
    public void setPhotourl(String photoUrl) {this.photoUrl = photoUrl; }
    public String getPhotourl(){return  this.photoUrl;}
    public void setuserId(String userId) {this.userId = userId; }
    public String getuserId(){return  this.userId;}
    public void setuserAceeptanceStatus(String acceptanceStatus) {this.acceptanceStatus = acceptanceStatus; }
    public String getuserAceeptanceStatus(){return  this.acceptanceStatus;}
    public void setuserType(String userType) {this.userType = userType; }
    public String getuserType(){return  this.userType;}
}
