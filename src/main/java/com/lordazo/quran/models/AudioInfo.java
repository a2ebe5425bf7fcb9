/*
 * A mutable pair of an index and an enabled flag for one recitation slot; until set, they are 0
 * and false.
 */
package com.lordazo.quran.models;

/**
 * One recitation slot: which recitation it plays (an index into the enabled recitations) and
 * whether it is switched on.
 */
public class AudioInfo {

    private int index;
    private boolean enabled;


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
