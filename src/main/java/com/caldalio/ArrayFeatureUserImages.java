/*
 * Holds a caption, a name and a url as Strings for one featured-post image, as a Serializable bean
 * so it can sit inside an ArrayFeaturePost list that is serialized.
 */
package com.caldalio;

import java.io.Serializable;

public class ArrayFeatureUserImages implements Serializable {
    private String caption;
    private String name;
    private String url;

    public ArrayFeatureUserImages() {

    }

    /**
     * All three arguments are Strings in the order caption, name, url, so a swap compiles
     * unnoticed.
     */
    public ArrayFeatureUserImages(String caption, String name, String url) {
        this.caption = caption;
        this.name = name;
        this.url = url;
    }

    public void setFeatureUserImagesCaption(String caption) {
        this.caption = caption;
    }

    public String getFeatureUserImagesCaption() {
        return caption;
    }

    public void setFeatureUserImagesName(String name) {
        this.name = name;
    }

    public String getFeatureUserImagesName() {
        return name;
    }

    public void setFeatureUserImagesurl(String url) {
        this.url = url;
    }

    public String getFeatureUserImagesurl() {
        return url;
    }
}
