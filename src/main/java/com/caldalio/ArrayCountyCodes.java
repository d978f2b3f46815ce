/*
 * Holds three String values, cntry_code, code and name, as a Serializable bean with a no-arg
 * constructor, an all-fields constructor and accessors with lowercase suffixes such as getcode.
 */
package com.caldalio;

import java.io.Serializable;

public class ArrayCountyCodes implements Serializable {

    private String cntry_code;
    private String code;
    private String name;

    public ArrayCountyCodes() {

    }

    /**
     * All three are Strings, so the order cntry_code, code, name is the only thing keeping them
     * apart.
     */
    public ArrayCountyCodes(String cntry_code, String code, String name) {
        this.cntry_code = cntry_code;
        this.code = code;
        this.name = name;
    }

    public void setcntry_code(String cntry_code) {
        this.cntry_code = cntry_code;
    }

    public String getcntry_code() {
        return cntry_code;
    }

    public void setcode(String code) {
        this.code = code;
    }

    public String getcode() {
        return code;
    }

    public void setname(String name) {
        this.name = name;
    }

    public String getname() {
        return name;
    }

}
