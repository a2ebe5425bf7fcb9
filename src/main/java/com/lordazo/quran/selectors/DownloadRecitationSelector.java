/*
 * Lists recitations in a single-choice dialog, marking with a check icon each one that FileUtils
 * reports as fully or partially on the device. It reports the tapped index to MainActivity
 * straight away. setParams must run before the dialog is built, and the names and recitations must
 * line up index for index.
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
import com.lordazo.quran.models.Recitation;
import com.lordazo.quran.utilities.FileUtils;

public class DownloadRecitationSelector extends DialogFragment {
    Context context;
    String title;
    Recitation[] recitation;
    String[] namesArray;
    String[] itemsArray;
    DownloadRecitationSelector recitationSelector = this;

    public static DownloadRecitationSelector newInstance(int num) {
        return new DownloadRecitationSelector();
    }

    /**
     * namesArray[i] is shown for recitation[i], so recitation needs at least as many entries as
     * namesArray.
     */
    public void setParams(Context c, String s, String[] arr, Recitation[] rec){
        context=c;
        title = s;
        namesArray = arr;
        recitation = rec;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction

        itemsArray = new String[namesArray.length];
        for (int i = 0; i < itemsArray.length; i++) {
            if (FileUtils.isRecitationFullyOrPartiallyOnDevice(context, recitation[i].getCode())){
                itemsArray[i]="\u2705 " + namesArray[i];
            } else {
                itemsArray[i]="      " + namesArray[i];
            }
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(title);
        // No item starts checked (-1), and there is no positive button, so a tap is itself the
        // choice.
        alertDialogBuilder.setSingleChoiceItems(itemsArray, -1, new DialogInterface.OnClickListener() {
            // This is when choice is clicked
            public void onClick(DialogInterface dialog, int id) {

                // ListView records the checked position before the click listener runs, so this is
                // the tapped row, e.g. tapping the third row sends 2 to MainActivity before the
                // dialog closes.
                int downloadIndex = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                MainActivity callingActivity = (MainActivity)getActivity();
                callingActivity.returningFromDownloadRecitationSelector(downloadIndex);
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
