/*
 * Holds one entry of descriptive text, an id, start values and a url as a mutable Serializable
 * bean, with every field a String, startEpoc included. The all-fields constructor takes them in
 * declaration order, and accessors read or replace each one; some accessor names differ from their
 * fields, as getVideoId for id and getVideoUrl for url.
 */
package com.caldalio;

import java.io.Serializable;

public class ArrayLiveStreaming implements Serializable {

    private String activeInd;
    private String desc;
    private String heading;
    private String id;
    private String startDate;
    private String startDateForDisplay;
    /**
     * A String rather than a number, so sorting or comparing by it needs parsing first; plain
     * string order puts "9" after "10".
     */
    private String startEpoc;
    private String subHeading;
    private String url;
    private String commentcount;

    public ArrayLiveStreaming() {

    }

    /**
     * Ten positional String arguments in field order; since all share one type, a misplaced
     * argument compiles and is stored silently.
     */
    public ArrayLiveStreaming(String activeInd, String desc, String heading, String id, String startDate, String startDateForDisplay, String startEpoc, String subHeading, String url, String commentcount) {
        this.activeInd = activeInd;
        this.desc = desc;
        this.heading = heading;
        this.id = id;
        this.startDate = startDate;
        this.startDateForDisplay = startDateForDisplay;
        this.startEpoc = startEpoc;
        this.subHeading = subHeading;
        this.url = url;
        this.commentcount = commentcount;
    }


    public void setActiveInd(String activeInd) {
        this.activeInd = activeInd;
    }

    public String getActiveInd() {
        return activeInd;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getHeading() {
        return heading;
    }

    public void setVideoId(String id) {
        this.id = id;
    }

    public String getVideoId() {
        return id;
    }

    public void setstartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getstartDate() {
        return startDate;
    }

    public void setStartEpoc(String startEpoc) {
        this.startEpoc = startEpoc;
    }

    /**
     * Reads startEpoc despite the getset prefix and pairs with setStartEpoc.
     */
    public String getsetStartEpoc() {
        return startEpoc;
    }

    public void setSubHeading(String subHeading) {
        this.subHeading = subHeading;
    }

    public String getSubHeading() {
        return subHeading;
    }

    public void setVideoUrl(String url) {
        this.url = url;
    }

    public String getVideoUrl() {
        return url;
    }

    public void setCommentcount(String commentcount) {
        this.commentcount = commentcount;
    }

    public String getCommentcount() {
        return commentcount;
    }

    /**
     * startDate and startDateForDisplay are separate fields, so setting one leaves the other
     * unchanged.
     */
    public void setstartDateForDisplay(String startDateForDisplay) {
        this.startDateForDisplay = startDateForDisplay;
    }

    public String getstartDateForDisplay() {
        return startDateForDisplay;
    }

}
