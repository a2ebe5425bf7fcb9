/*
 * A read-only font entry with no setters, so its fields are filled only by reflection. If no
 * scaling is given, it stays 0, and that value is multiplied into the text size.
 */
package com.lordazo.quran.models;

/**
 * A font for the original text: its name, its code, its file under assets/fonts/ and the factor
 * applied on top of the text size.
 */
public class QuranFont {

    private String name;
    private String code;
    private String fileName;
    private float scaling;


    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getFileName() {
        return fileName;
    }

    public float getScaling() {
        return scaling;
    }

}
