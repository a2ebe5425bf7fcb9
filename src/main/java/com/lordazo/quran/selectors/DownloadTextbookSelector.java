/*
 * Lists translation texts in a single-choice dialog, ticking each one that FileUtils finds on the
 * device. Tapping a row only records selectedPosition. Nothing is sent to MainActivity until the
 * download button is pressed, and setParams must run before the dialog is built.
 */
package com.lordazo.quran.selectors;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.lordazo.quran.MainActivity;
import com.lordazo.quran.R;
import com.lordazo.quran.models.Textbook;
import com.lordazo.quran.utilities.FileUtils;

public class DownloadTextbookSelector extends DialogFragment {
    Context context;
    String title;
    Textbook[] textbook;
    String[] namesArray;
    String[] itemsArray;
    DownloadTextbookSelector textbookSelector = this;
    /**
     * Holds the last tapped row. As an int field it starts at 0, so pressing download without
     * tapping sends 0.
     */
    int selectedPosition;

    public static DownloadTextbookSelector newInstance(int num) {
        return new DownloadTextbookSelector();
    }

    public void setParams(Context c, String s, String[] arr, Textbook[] txtb){
        context=c;
        title = s;
        namesArray = arr;
        // textbook[i] must exist for every index of arr, because the tick check reads
        // textbook[i].getTranslationCode().
        textbook = txtb;
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction

        itemsArray = new String[namesArray.length];
        for (int i = 0; i < itemsArray.length; i++) {
            // e.g. a text found on the device shows as a tick plus three spaces before its name,
            // and one not found shows as six spaces.
            if (FileUtils.isTextbookOnDevice(context, textbook[i].getTranslationCode())){
                itemsArray[i]="\u2713   " + namesArray[i];
            } else {
                itemsArray[i]="      " + namesArray[i];
            }

        }



        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.SelectorWideStyle);
        alertDialogBuilder.setTitle(title);

        alertDialogBuilder.setSingleChoiceItems(itemsArray, -1, new DialogInterface.OnClickListener() {
            // This is when choice is clicked
            public void onClick(DialogInterface dialog, int id) {
                // Each tap overwrites this, so only the latest choice reaches the download button.
                selectedPosition = ((AlertDialog)dialog).getListView().getCheckedItemPosition();
            }
        }

        )
            // Positive button is pressed
            .setPositiveButton(getResources().getString(R.string.download), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    MainActivity callingActivity = (MainActivity)getActivity();
                    // getActivity() is cast to MainActivity, so the dialog must be hosted by that
                    // activity.
                    callingActivity.returningFromDownloadTextbookSelector(selectedPosition);
                    dialog.dismiss();
                }
            })

            .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            // When the negative button is pressed
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Closes the dialog
                        dialog.dismiss();
                    }
                });
        return alertDialogBuilder.create();
    }

}
