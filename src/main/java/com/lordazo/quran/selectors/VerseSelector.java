/*
 * Builds the row labels "1" to numberOfVerses when the dialog is created, and checks the current
 * verse's row. A tap turns the row back into a verse number for MainActivity.verseSelectorClicked
 * and closes the dialog; cancel closes it without a call.
 */
package com.lordazo.quran.selectors;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.lordazo.quran.MainActivity;
import com.lordazo.quran.R;

import java.util.Locale;

/**
 * Single-choice dialog listing the verses 1 to n of the chapter, the current one checked. A tap
 * returns the verse number, not the row.
 */
public class VerseSelector extends DialogFragment {
    String title;
    int numberOfVerses;
    int currentVerse;

    /**
     * Must run before the dialog is created. currentVerse counts from 1.
     */
    public void setParameters(String title, int numberOfVerses, int currentVerse) {
        this.title = title;
        this.numberOfVerses = numberOfVerses;
        this.currentVerse = currentVerse;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // When numberOfVerses is 0, the list is empty; a negative value makes the array allocation
        // throw.
        String[] itemsArray = new String[numberOfVerses];
        for (int i = 0; i < itemsArray.length; i++) {
            // Locale.US keeps the labels in Western digits.
            itemsArray[i] = String.format(Locale.US, "%d", i + 1);
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(title);
        // Row i is verse i + 1.
        alertDialogBuilder.setSingleChoiceItems(itemsArray, currentVerse - 1, new DialogInterface.OnClickListener() {
            // This is when choice is clicked
            public void onClick(DialogInterface dialog, int which) {
                MainActivity callingActivity = (MainActivity)getActivity();
                // Example: a tap on the third row sends 3.
                callingActivity.verseSelectorClicked(which + 1);
                dialog.dismiss();
            }
        })

            .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            // When the negative button is pressed
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        return alertDialogBuilder.create();
    }

}
