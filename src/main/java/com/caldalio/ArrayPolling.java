/*
 * Holds six String values in a Serializable bean, all set by the constructor; only activeInd and
 * endDate have accessors, under the names setFeaturePostid/getFeaturePostid and
 * setFeaturePostPhotourl/getFeaturePostPhotourl.
 */
package com.caldalio;

import java.io.Serializable;

public class ArrayPolling implements Serializable {
    private String activeInd;
    private String endDate;
    private String id;
    private String startDate;
    private String title;
    private String type;

    public ArrayPolling() {

    }

    public ArrayPolling(String activeInd, String endDate, String id, String startDate, String title, String type) {
        this.activeInd = activeInd;
        this.endDate = endDate;
        this.id = id;
        this.startDate = startDate;
        this.title = title;
        this.type = type;
    }

    /**
     * Writes activeInd, and getFeaturePostid reads the same field back.
     */
    public void setFeaturePostid(String activeInd) {
        this.activeInd = activeInd;
    }

    public String getFeaturePostid() {
        return activeInd;
    }

    /**
     * Writes endDate, which getFeaturePostPhotourl returns.
     */
    public void setFeaturePostPhotourl(String endDate) {
        this.endDate = endDate;
    }

    public String getFeaturePostPhotourl() {
        return endDate;
    }


}
