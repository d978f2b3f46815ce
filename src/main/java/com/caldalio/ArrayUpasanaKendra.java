/*
 * Holds a code and a name as Strings in a Serializable bean, filled by the two-argument
 * constructor or by the setters.
 */
package com.caldalio;

import java.io.Serializable;

public class ArrayUpasanaKendra implements Serializable {

    private String code;
    private String name;

    public ArrayUpasanaKendra() {

    }

    public ArrayUpasanaKendra(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public void setUpasanaKendracode(String code) {
        this.code = code;
    }

    public String getUpasanaKendracode() {
        return code;
    }

    public void setUpasanaKendraname(String name) {
        this.name = name;
    }

    /**
     * Returns name, not code, though its name starts like getUpasanaKendracode.
     */
    public String getUpasanaKendracodeName() {
        return name;
    }

}
