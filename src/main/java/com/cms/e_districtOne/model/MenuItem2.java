/*
 * Key and value string pair, set only through the constructor; the no-argument constructor leaves
 * both null.
 */
package com.cms.e_districtOne.model;

public class MenuItem2 {
    private String key;
    private String value;

    public MenuItem2() {
    }

    public MenuItem2(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {

        return value;
    }
}
