package com.lordazo.quran.selectors;

import android.app.DialogFragment;

// PLACEHOLDER: replaced by the selectors issue.
public class TextbookSelector extends DialogFragment {
    String title;
    String[] namesArray;
    int index;
    public void setTitle(String s) { title = s; }
    public void setNamesArray(String[] arr) { namesArray = arr; }
    public String[] getNamesArray() { return namesArray; }
    public void setIndex(int n) { index = n; }
}
