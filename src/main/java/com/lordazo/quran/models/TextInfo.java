/*
 * A text slot's state: a mutable index into the textbooks and an enabled flag. Besides the direct
 * setter, the index can also be set by matching a translation code against the given textbooks.
 */
package com.lordazo.quran.models;

/**
 * One text slot of the screen: which textbook it shows (an index into the enabled textbooks) and
 * whether it is switched on.
 */
public class TextInfo {

    private int index;
    private boolean enabled;


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Points the slot at the textbook with this translation code; an unknown code leaves the index
     * as it was.
     */
    public void setIndex(String translationCode, Textbook[] textbooks) {
        // The first textbook with an equal code wins. equals is called on each textbook's code, so
        // those codes must be non-null.
        for (int i = 0; i < textbooks.length; i++) {
            if (textbooks[i].getTranslationCode().equals(translationCode)) {
                index = i;
                break;
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
