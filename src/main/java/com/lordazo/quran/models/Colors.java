/*
 * A read-only colour scheme: name and code identify it, and six strings give its colours. The
 * class has no constructor arguments or setters, so its fields are filled only by reflection and
 * stay null when their keys are missing.
 */
package com.lordazo.quran.models;

/**
 * A colour scheme of the verse list; each colour is a string that Color.parseColor reads.
 */
public class Colors {

    private String name;
    private String code;
    private String background;
    private String title;
    private String line;
    private String selected;
    private String text;
    private String number;


    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getBackground() {
        return background;
    }

    public String getTitle() {
        return title;
    }

    public String getLine() {
        return line;
    }

    public String getSelected() {
        return selected;
    }

    public String getText() {
        return text;
    }

    public String getNumber() {
        return number;
    }

}
