/*
 * Holds one user's profile as a Serializable bean: twenty-one String fields and two ArrayList
 * fields, one of ArrayUpasanaKendra and one of ArrayUsersLikedPost entries. Values go in either
 * all at once through the 23-argument constructor or one by one through the setters after the
 * empty constructor. Each getter hands back exactly what was last stored. No method validates,
 * converts, copies or derives anything, so nulls, empty strings and any text in the flag-like
 * fields pass through unchanged.
 */
package com.caldalio;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping members changes it, and instances written before the change then fail to deserialize
 * with InvalidClassException. Writing an instance also requires every element in both lists to be
 * Serializable.
 */
public class ArrayUserData implements Serializable {

    /**
     * Leaves every field null, both lists included; callers fill it through the setters.
     */
    public ArrayUserData() {
    }
    /**
     * Parameter order differs from field order: ramnaamBankAccntNo, chandikaCurrencyEmailAddress
     * and isAADMCourseCompleted come right after registrationYear, and comingSinceDate only after
     * them. Because 21 of the 23 arguments are Strings, passing them in field order still
     * compiles. For example, a date given as the eighth argument lands in ramnaamBankAccntNo.
     */
    public ArrayUserData(String displayName, String photoUrl, String email, String gender, String uid, String userType,
                  String registrationYear, String ramnaamBankAccntNo, String chandikaCurrencyEmailAddress,
                  String isAADMCourseCompleted, String comingSinceDate, String visitSHGGKendra, String is16RoundsOfTrivikramGajarCompleted,
                  String isPanchasheelCompleted, String performAnnualPrapatti,String performPadukaPoojan,
                  String performHC108, String performAC108, String holyScriptures,
                  ArrayList<ArrayUpasanaKendra> arrupasanakendra, String phoneNumber,
                  String isTermsAndCondAccepted, ArrayList<ArrayUsersLikedPost> arruserlikedpost ) {
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.email = email;
        this.gender = gender;
        this.uid = uid;
        this.userType = userType;
        this.registrationYear = registrationYear;
        this.comingSinceDate = comingSinceDate;
        this.visitSHGGKendra = visitSHGGKendra;
        // Keeps the caller's list itself, not a copy, so later changes to that list show up in
        // this object.
        this.arrupasanakendra = arrupasanakendra;
        this.ramnaamBankAccntNo= ramnaamBankAccntNo;
        this.chandikaCurrencyEmailAddress = chandikaCurrencyEmailAddress;
        this.isAADMCourseCompleted = isAADMCourseCompleted;
        this.is16RoundsOfTrivikramGajarCompleted = is16RoundsOfTrivikramGajarCompleted;
        this.isPanchasheelCompleted = isPanchasheelCompleted;
        this.performAnnualPrapatti=performAnnualPrapatti;
        this.performPadukaPoojan=performPadukaPoojan;
        this.performHC108=performHC108;
        this.performAC108=performAC108;
        this.holyScriptures = holyScriptures;
        this.phoneNumber=phoneNumber;
        this.isTermsAndCondAccepted = isTermsAndCondAccepted;
        this.arruserlikedpost = arruserlikedpost;
    }

    /**
     * Writes displayName; getUserName reads the same field.
     */
    public void setUserName(String displayName)
    {
        this.displayName=displayName;
    }

    public String getUserName()
    {
        return displayName;
    }

    public void setPhotourl(String photoURL)
    {
        this.photoUrl=photoURL;
    }

    public String getPhotourl()
    {
        return photoUrl;
    }

    public void setuseremail(String email)
    {
        this.email=email;
    }

    public String getuseremail()
    {
        return email;
    }

    public void setusergender(String gender)
    {
        this.gender=gender;
    }

    public String getusergender()
    {
        return gender;
    }

    public void setuseruid(String uid)
    {
        this.uid=uid;
    }

    public String getuseruid()
    {
        return uid;
    }

    public void setuseruserType(String userType)
    {
        this.userType=userType;
    }

    public String getuseruserType()
    {
        return userType;
    }

    public void setuserregistrationYear(String registrationYear)
    {
        this.registrationYear=registrationYear;
    }

    public String getuseruregistrationYear()
    {
        return registrationYear;
    }

    public void setuserramnaamBankAccntNo(String ramnaamBankAccntNo)
    {
        this.ramnaamBankAccntNo=ramnaamBankAccntNo;
    }

    public String getuserramnaamBankAccntNo()
    {
        return ramnaamBankAccntNo;
    }

    public void setuserchandikaCurrencyEmailAddress(String chandikaCurrencyEmailAddress)
    {
        this.chandikaCurrencyEmailAddress=chandikaCurrencyEmailAddress;
    }

    public String getuserchandikaCurrencyEmailAddress()
    {
        return chandikaCurrencyEmailAddress;
    }

    /**
     * Completion and perform fields are plain text; nothing here turns them into booleans, so the
     * caller decides which strings count as done.
     */
    public void setuserisAADMCourseCompleted(String isAADMCourseCompleted)
    {
        this.isAADMCourseCompleted =isAADMCourseCompleted;
    }

    public String getuserisAADMCourseCompleted()
    {
        return isAADMCourseCompleted;
    }

    public void setusercomingSinceDate(String comingSinceDate)
    {
        this.comingSinceDate=comingSinceDate;
    }

    public String getusercomingSinceDate()
    {
        return comingSinceDate;
    }

    public void setuseris16RoundsOfTrivikramGajarCompleted(String is16RoundsOfTrivikramGajarCompleted)
    {
        this.is16RoundsOfTrivikramGajarCompleted =is16RoundsOfTrivikramGajarCompleted;
    }

    public String getuseris16RoundsOfTrivikramGajarCompleted()
    {
        return is16RoundsOfTrivikramGajarCompleted;
    }

    public void setuserisPanchasheelCompleted(String isPanchasheelCompleted)
    {
        this.isPanchasheelCompleted =isPanchasheelCompleted;
    }

    public String getuserisPanchasheelCompleted()
    {
        return isPanchasheelCompleted;
    }

    public void setuserperformAnnualPrapatti(String performAnnualPrapatti)
    {
        this.performAnnualPrapatti=performAnnualPrapatti;
    }

    public String getuserperformAnnualPrapatti()
    {
        return performAnnualPrapatti;
    }

    public void setuserperformPadukaPoojan(String performPadukaPoojan)
    {
        this.performPadukaPoojan=performPadukaPoojan;
    }

    public String getuserperformPadukaPoojan()
    {
        return performPadukaPoojan;
    }

    public void setuserperformHC108(String performHC108)
    {
        this.performHC108=performHC108;
    }

    public String getuserperformHC108()
    {
        return performHC108;
    }

    public void setuserperformAC108(String performAC108)
    {
        this.performAC108=performAC108;
    }

    public String getuserperformAC108()
    {
        return performAC108;
    }

    public void setuserholyScriptures(String holyScriptures)
    {
        this.holyScriptures=holyScriptures;
    }

    public String getuserholyScriptures()
    {
        return holyScriptures;
    }

    public void setuserphoneNumber(String phoneNumber)
    {
        this.phoneNumber=phoneNumber;
    }

    public String getuserphoneNumber()
    {
        return phoneNumber;
    }

    public void setuservisitSHGGKendra(String visitSHGGKendra)
    {
        this.visitSHGGKendra=visitSHGGKendra;
    }

    public String getuservisitSHGGKendra()
    {
        return visitSHGGKendra;
    }

    public void setuserupasanaKendra(ArrayList<ArrayUpasanaKendra> arrupasanakendra)
    {
        this.arrupasanakendra=arrupasanakendra;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * object. It is null after the empty constructor unless set.
     */
    public ArrayList<ArrayUpasanaKendra> getuserupasanaKendra()
    {
        return arrupasanakendra;
    }

    public void setisTermsAndCondAccepted(String isTermsAndCondAccepted)
    {
        this.isTermsAndCondAccepted=isTermsAndCondAccepted;
    }

    /**
     * Returns whatever acceptance text was stored, or null if it was never set; no default is
     * applied.
     */
    public String getisTermsAndCondAccepted()
    {
        return isTermsAndCondAccepted;
    }

    public void setUsersPostsLiked(ArrayList<ArrayUsersLikedPost> arruserlikedpost)
    {
        this.arruserlikedpost= arruserlikedpost;
    }

    /**
     * Shares the list the same way as getuserupasanaKendra: the liked-post list is returned
     * without copying.
     */
    public ArrayList<ArrayUsersLikedPost> getUsersPostsLiked()
    {
        return arruserlikedpost;
    }



    /**
     * Field declarations follow the accessors; all start as null.
     */
    private String displayName;
    private String photoUrl;
    private String email;
    private String gender;
    private String uid;
    private String userType;
    private String registrationYear;
    private String comingSinceDate;
    private String visitSHGGKendra;
    /**
     * Has no private modifier, so any class in com.caldalio can read or replace it directly
     * without going through the setter.
     */
    ArrayList<ArrayUpasanaKendra> arrupasanakendra;
    private String ramnaamBankAccntNo;
    private String chandikaCurrencyEmailAddress;
    private String isAADMCourseCompleted;
    private String is16RoundsOfTrivikramGajarCompleted;
    private String isPanchasheelCompleted;
    private String performAnnualPrapatti;
    private String performPadukaPoojan;
    private String performHC108;
    private String performAC108;
    private String holyScriptures;
    private String phoneNumber;
    private String isTermsAndCondAccepted;
    /**
     * Package-private like arrupasanakendra; direct assignments from the package bypass
     * setUsersPostsLiked.
     */
    ArrayList<ArrayUsersLikedPost> arruserlikedpost;

}
