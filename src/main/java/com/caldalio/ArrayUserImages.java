/*
 * Holds one image's caption, name and url as Strings for serialization. The three-argument
 * constructor or the setters store them, and the getters return them unchanged, or null when never
 * set.
 */
package com.caldalio;

import java.io.Serializable;

public class ArrayUserImages implements Serializable {

    public ArrayUserImages() {
    }

    public ArrayUserImages(String caption, String name, String url ) {
        this.caption = caption;
        this.name = name;
        this.url=url;

    }

    public void setMyPostImagesCaption(String caption)
    {
        this.caption=caption;
    }

    public String getMyPostImagesCaption()
    {
        return caption;
    }

    public void setMyPostImagesName(String name)
    {
        this.name=name;
    }

    public String getMyPostImagesName()
    {
        return name;
    }

    /**
     * url is kept as raw text; nothing here parses or checks it.
     */
    public void setMyPostImagesurl(String url)
    {
        this.url=url;
    }

    public String getMyPostImagesurl()
    {
        return url;
    }



    private String caption;
    private String name;
    private String url;

}
