/*
 * Pairs a caption with an image String in a Serializable bean; both fields are public, so they can
 * be read or set directly as well as through the accessors.
 */
package com.caldalio;

import java.io.Serializable;

public class ArrayImageData implements Serializable {

    public String caption;
    public String image;

    public ArrayImageData() {

    }

    public ArrayImageData(String caption, String image) {
        this.caption = caption;
        this.image = image;
    }

    public void setImageCaption(String caption) {
        this.caption = caption;
    }

    public String getImageCaption() {
        return caption;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

}
