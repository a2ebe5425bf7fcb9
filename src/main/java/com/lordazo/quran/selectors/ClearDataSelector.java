/*
 * A multi-choice dialog with three fixed rows. Their ticks are kept in a local boolean array that
 * the item listener updates. The clear button passes that array to
 * MainActivity.returningFromClearDataSelector, whose flags TaskClearData reads by position. Cancel
 * just closes the dialog.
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
 * Multi-choice dialog for picking what to clear: downloaded texts, downloaded audio and the
 * cache. Nothing starts ticked, and the states go back only when the clear button is pressed.
 */
public class ClearDataSelector extends DialogFragment {
    String title;
    /**
     * Kept as given. The activity hands over none, and the three rows use this dialog's own
     * strings.
     */
    String[] namesArray;

    public void setTitle(String s) {
        // The title is read only when the dialog is created, so it must be set before the dialog
        // is shown.
        title = s;
    }

    public void setNamesArray(String[] arr) {
        namesArray = arr;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The row order is what gives each flag its meaning: index 0 is texts, 1 is audio and 2 is
        // the cache, matching TaskClearData's reads.
        String[] itemsArray = new String[] {
                getResources().getString(R.string.downloaded_texts),
                getResources().getString(R.string.downloaded_audio),
                getResources().getString(R.string.cache)};
        // Indexed like the rows, and new each time so an earlier pick is not carried over.
        final boolean[] statesArray = new boolean[itemsArray.length];

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(title);
        // Passing statesArray as the checked states and writing each click back into it keeps the
        // array in step with the ticks.
        alertDialogBuilder.setMultiChoiceItems(itemsArray, statesArray, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                statesArray[which] = isChecked;
            }
        })

            .setPositiveButton(R.string.clear_data, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // The cast requires that the dialog is shown from a MainActivity.
                    MainActivity callingActivity = (MainActivity)getActivity();
                    // The activity runs nothing when no row is ticked.
                    callingActivity.returningFromClearDataSelector(statesArray);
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
