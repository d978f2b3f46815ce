/*
 * Holds an id, a name, a year and a list of Strings in a mutable Serializable bean, set together
 * by the constructor or one at a time through accessors.
 */
package com.caldalio;

import java.io.Serializable;
import java.util.ArrayList;

public class ArrayTemplateImg implements Serializable {
    private String id;
    private String name;
    private ArrayList<String> arraytemp;
    private String year;

    public ArrayTemplateImg() {

    }

    public ArrayTemplateImg(String id, String name, ArrayList<String> arraytemp, String year) {
        this.id = id;
        this.name = name;
        this.arraytemp = arraytemp;
        this.year = year;
    }

    public void setTempId(String id) {
        this.id = id;
    }

    public String getTempId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The list is stored and later returned as the same reference, so changes a caller makes to it
     * after setting show up here.
     */
    public void setArraytemp(ArrayList<String> arraytemp) {
        this.arraytemp = arraytemp;
    }

    public ArrayList<String> getArraytemp() {
        return arraytemp;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getYear() {
        return year;
    }
}
