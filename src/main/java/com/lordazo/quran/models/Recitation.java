/*
 * Describes one audio recitation as a plain bean: a name, a rate, a code, a seperator string, a
 * float scaling, two bismi flags and an enabled flag, each with a getter and setter.
 */
package com.lordazo.quran.models;

public class Recitation {

    private String name;
    private int rate;
    /**
     * The download recitation selector passes this code to FileUtils to check whether the
     * recitation is fully or partially on the device.
     */
    private String code;
    /**
     * The spelling seperator is part of the getter and setter names, so renaming the field changes
     * what callers must call.
     */
    private String seperator;
    private float scaling;
    private boolean bismiConnected;
    private boolean bismiSingle;
    private boolean enabled;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSeperator() {
        return seperator;
    }

    public void setSeperator(String seperator) {
        this.seperator = seperator;
    }

    public float getScaling() {
        return scaling;
    }

    public void setScaling(float scaling) {
        this.scaling = scaling;
    }

    public boolean isBismiConnected() {
        return bismiConnected;
    }

    public void setBismiConnected(boolean bismiConnected) {
        this.bismiConnected = bismiConnected;
    }

    public boolean isBismiSingle() {
        return bismiSingle;
    }

    public void setBismiSingle(boolean bismiSingle) {
        this.bismiSingle = bismiSingle;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
