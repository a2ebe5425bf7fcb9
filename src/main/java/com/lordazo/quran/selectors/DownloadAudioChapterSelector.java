/*
 * Shows a multi-choice dialog of chapters for one recitation, putting a tick on each chapter whose
 * audio FileUtils finds on the device, and hands the checked chapters to MainActivity. The caller
 * must call setParams and setRecitation before the dialog is created, because onCreateDialog reads
 * both. Row 0 toggles all rows, and rows 1 to 114 stand for chapters. The returned array drops row
 * 0, so its index i means row i+1.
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
import com.lordazo.quran.models.Chapter;
import com.lordazo.quran.utilities.FileUtils;

public class DownloadAudioChapterSelector extends DialogFragment {
    Context context;
    String title;
    Chapter[] chapters;
    String[] namesArray;
    DownloadAudioChapterSelector chapterSelector = this;
    String[] itemsArray;
    String recitationCode;
    int recitationIndex;

    /**
     * The list of names carries the all row at index 0, so chapters[i-1] lines up with
     * namesArray[i].
     */
    public void setParams(Context c, String s, String[] arr, Chapter[] chp){
        context=c;
        title = s;
        namesArray = arr;
        chapters = chp;
    }

    public void setRecitation(int i, String rec){
        recitationIndex = i;
        recitationCode = rec;
    }

    public void setTitle(String str){
        title=str;
    }

    public static DownloadAudioChapterSelector newInstance(int num) {
        return new DownloadAudioChapterSelector();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction

        itemsArray = new String[namesArray.length];
        // Row 0 never gets a tick. The loop starts at 1 and checks chapters[i-1], e.g. row 3 is
        // tested with chapters[2]'s verse count.
        itemsArray[0] = "      " + namesArray[0];
        for (int i = 1; i < itemsArray.length; i++) {
            if (FileUtils.isChapterAudioOnDevice(context, recitationCode, i, chapters[i-1].getNumberOfVerses())) {
                itemsArray[i] = "\u2713   " + namesArray[i];
            } else {
                itemsArray[i] = "      " + namesArray[i];
            }
        }


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.SelectorWideStyle);
        alertDialogBuilder.setTitle(title);

        // The array has 115 slots, one for the all row and 114 for chapters, and every slot starts
        // unchecked so no row is preselected.
        final boolean[] statesArray = new boolean[115];
        for (int i=0; i<statesArray.length; i++){
            statesArray[i]=false;
        }

        alertDialogBuilder.setMultiChoiceItems(itemsArray, statesArray, new DialogInterface.OnMultiChoiceClickListener() {


            @Override
            public void onClick(DialogInterface dialog, int indexSelected, boolean isChecked) {
            // This is when choice is clicked
                if (indexSelected==0){
                // If "ALL" is selected highlight and enable all chapters
                    for (int i=0; i<114; i++){
                        // Each chapter row is also set on the list view so the visible check marks
                        // follow the all toggle. statesArray[0] itself is not written here.
                        statesArray[i+1]=isChecked;
                        ((AlertDialog)dialog).getListView().setItemChecked(i+1, isChecked);
                    }
                } else {
                // Otherwise behave normally
                    statesArray[indexSelected]=isChecked;
                }
            }
        })

            .setPositiveButton(R.string.download_button, new DialogInterface.OnClickListener() {
            // When the positive button is pressed
                @Override
                public void onClick(DialogInterface dialog, int id) {

                    // Copies rows 1 to 114 into a 114-slot array, e.g. a checked row 5 sets
                    // arrayToReturn[4]. anythingToDownload records whether any slot is true.
                    boolean[] arrayToReturn = new boolean[114];
                    boolean anythingToDownload=false;
                    for (int i = 0; i < arrayToReturn.length; i++) {
                        arrayToReturn[i] = statesArray[i+1];
                        if (arrayToReturn[i]) {
                            anythingToDownload = true;
                        }
                    }

                    MainActivity callingActivity = (MainActivity)getActivity();

                    // When nothing is checked, MainActivity is not called and the dialog just
                    // closes.
                    if (anythingToDownload) {
                    // If there is something to download then return the results
                        callingActivity.returningFromDownloadAudioChapterSelector(arrayToReturn, recitationIndex);
                    }

                    dialog.dismiss();
                }
            })

                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                // Cancel button
                @Override
                    public void onClick(DialogInterface dialog, int id) {

                    dialog.dismiss();
                }
            });
        return alertDialogBuilder.create();
    }

}
