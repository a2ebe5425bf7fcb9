/*
 * A single-choice dialog over namesArray that opens with no row checked. A tap hands the row index
 * to MainActivity.textSizeSelectorClicked and closes the dialog; cancel closes it without a call.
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
 * Single-choice dialog for picking a text size. A tap returns the choice at once. No row starts
 * checked, since the activity hands over no current size.
 */
public class TextSizeSelector extends DialogFragment {
    String title;
    String[] namesArray;

    public void setTitle(String s) {
        title = s;
    }

    public void setNamesArray(String[] arr) {
        namesArray = arr;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(title);
        // -1 is the AlertDialog value for no checked item.
        alertDialogBuilder.setSingleChoiceItems(namesArray, -1, new DialogInterface.OnClickListener() {
            // This is when choice is clicked
            public void onClick(DialogInterface dialog, int which) {
                MainActivity callingActivity = (MainActivity)getActivity();
                // The row index is passed as is, so namesArray's order must match the order of the
                // sizes the activity holds.
                callingActivity.textSizeSelectorClicked(which);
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
