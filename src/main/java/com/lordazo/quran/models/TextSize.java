/*
 * A read-only size step whose fields have no setters, so they are filled by reflection. If no
 * scaling is given, it stays 0.
 */
package com.lordazo.quran.models;

/**
 * One step of the text size: its name, its code for the defaults and the factor applied to the
 * default verse text size.
 */
public class TextSize {

    private String name;
    private String code;
    private float scaling;


    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public float getScaling() {
        return scaling;
    }

}
