/*
 * Lets the user pick translations to search in a multi-choice dialog while keeping the picks
 * within one language. Checking a row when the ticks already span two languages clears every row
 * first, and unchecking the last row checks another. Rows whose code is in
 * Constants.unsearchableLanguages cannot be checked and show a toast. setInfo and setStates must
 * run first; statesArray is the caller's array, edited in place and handed back to MainActivity on
 * select.
 */
package com.lordazo.quran.selectors;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.lordazo.quran.Constants;
import com.lordazo.quran.MainActivity;
import com.lordazo.quran.R;
import com.lordazo.quran.utilities.MessageUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class SearchTextbookSelector extends DialogFragment {
    Context context;
    String[] textbookNamesArray;
    String[] languagesArray;
    String[] languagesCodes;
    boolean[] statesArray;
    AlertDialog dialog; // Local reference to the created dialog
    SearchTextbookSelector textbookSelector = this;

    public static SearchTextbookSelector newInstance(int num) {
        return new SearchTextbookSelector();
    }

    /**
     * The three arrays are indexed alike: row i shows tbks[i], with language name lPair[i] and
     * code lCode[i].
     */
    public void setInfo(Context c, String[] lPair, String[] lCode, String[] tbks){
        context=c;
        textbookNamesArray = tbks;
        languagesArray = lPair;
        languagesCodes = lCode;
    }

    public void setStates(boolean[] s){
        statesArray = s;
    }






    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());


        String[] namesArray = new String[textbookNamesArray.length];
        for (int i=0; i<namesArray.length; i++){
            namesArray[i] = textbookNamesArray[i];
        }

        LayoutInflater inflater = (LayoutInflater)  context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View titleView = inflater.inflate(R.layout.custom_title_for_search_selector,null);

        alertDialogBuilder.setCustomTitle(titleView);

        alertDialogBuilder.setMultiChoiceItems(namesArray, statesArray, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                ListView list = ((AlertDialog) dialog).getListView();
                if (!Arrays.asList(Constants.unsearchableLanguages).contains(languagesCodes[which])) {
                    // AlertDialog writes the tap into the array it was given before calling this
                    // listener, so statesArray already holds the new check. e.g. with an en row
                    // checked, ticking a fr row clears every row, and then only the fr row is set
                    // again.
                    if (isChecked && isMultipleLanguagesSelected()) {
                        for (int i=0; i<statesArray.length; i++){
                            statesArray[i]=false;
                            list.setItemChecked(i, false);
                        }
                    }
                    statesArray[which] = isChecked;
                    list.setItemChecked(which, isChecked);

                    // If all selections are false then select the first entry (the second one if the first was just unchecked)
                    if (isAllSelectionsFalse()) {
                        // This is the fallback when no row is left checked. It checks row 0, or
                        // row 1 if row 0 was the one just unchecked, e.g. unchecking a lone row 0
                        // checks row 1.
                        int index=0;
                        if (which==0) {
                            index=1;
                        }
                        statesArray[index]=true;
                        list.setItemChecked(index, true);
                    }
                } else {
                    // An unsearchable row is forced back to unchecked on a tap, and unchecking
                    // such a row needs no action.
                    if (isChecked) {
                        statesArray[which] = false;
                        list.setItemChecked(which, false);
                        MessageUtils.showToast(context, languagesArray[which] + " is not searchable", Toast.LENGTH_SHORT);
                    }
                }
            }
        });





        alertDialogBuilder.setPositiveButton(R.string.select, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                MainActivity callingActivity = (MainActivity)getActivity();
                callingActivity.returningFromSearchTextbookSelector(statesArray);
                dialog.dismiss();
            }
        });
        dialog = alertDialogBuilder.create();
        return dialog;
    }

    /**
     * The loop walks languagesArray.length entries, so statesArray must be at least that long.
     */
    boolean isAllSelectionsFalse(){
        boolean result=true;
        for (int i=0; i<languagesArray.length; i++){
            if (statesArray[i]){
                result=false;
                break;
            }
        }
    return result;
    }

    /**
     * Counts the distinct languages among checked rows and stops at the second one. zh rows are
     * keyed with their textbook name as well, so two zh translations count as two languages.
     */
    boolean isMultipleLanguagesSelected(){
        boolean result=false;
        Set<String> set = new HashSet<>();
        for (int i=0; i<languagesArray.length; i++){
            String stringIntoSet = languagesCodes[i];
            if (languagesCodes[i].equals("zh")) {
                stringIntoSet += textbookNamesArray[i];
            }

            if (statesArray[i]) {
                set.add(stringIntoSet);
            }
            if (set.size()>1) {
                result=true;
                break;
            }
        }
    return result;
    }

}
