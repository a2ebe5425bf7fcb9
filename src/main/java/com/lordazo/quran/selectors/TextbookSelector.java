/*
 * A single-choice dialog over namesArray, opening with the row at index checked. A tap calls
 * MainActivity.textbookSelectorClicked with this fragment and the row, so the activity can compare
 * the fragment against its own two instances. Cancel closes the dialog without a call.
 */
package com.lordazo.quran.selectors;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.lordazo.quran.MainActivity;
import com.lordazo.quran.R;

/**
 * Single-choice dialog for picking text 1 or text 2. A tap returns the choice at once, with this
 * selector, so the activity can tell which of its two selectors was used.
 */
public class TextbookSelector extends DialogFragment {
    String title;
    String[] namesArray;
    int index;
    /**
     * This is held so that the anonymous listener, where this means the listener itself, can pass
     * the fragment to the activity.
     */
    TextbookSelector textbookSelector = this;

    public void setTitle(String s) {
        title = s;
    }

    public void setNamesArray(String[] arr) {
        namesArray = arr;
    }

    public String[] getNamesArray() {
        return namesArray;
    }

    /**
     * The row checked when the dialog opens, the textbook shown now.
     */
    public void setIndex(int n) {
        index = n;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(title);
        // index must be a valid row of namesArray, or -1 for no checked row.
        alertDialogBuilder.setSingleChoiceItems(namesArray, index, new DialogInterface.OnClickListener() {
            // This is when choice is clicked
            public void onClick(DialogInterface dialog, int which) {
                MainActivity callingActivity = (MainActivity)getActivity();
                // which is a row of namesArray; the activity maps it back to a textbook.
                callingActivity.textbookSelectorClicked(textbookSelector, which);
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
