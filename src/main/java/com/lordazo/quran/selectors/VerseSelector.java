package com.lordazo.quran.selectors;

import android.app.DialogFragment;

// PLACEHOLDER: replaced by the selectors issue.
public class VerseSelector extends DialogFragment {
    public void setParameters(String title, int numberOfVerses, int currentVerse) { }
}
