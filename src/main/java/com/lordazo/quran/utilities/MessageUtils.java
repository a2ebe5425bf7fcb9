/*
 * Shows short messages as a toast or as a snackbar over the activity's verse list.
 * gotoSettingsSnackBar adds a settings action that calls back into MainActivity.
 */
package com.lordazo.quran.utilities;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

import com.lordazo.quran.MainActivity;
import com.lordazo.quran.R;

public class MessageUtils {

    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    /**
     * A snackbar with the message over the verse list.
     */
    public static void basicSnackBar(Activity activity, Context context, String message, int duration) {
        // The activity's layout must contain verses_view, since the snackbar is anchored to it.
        Snackbar.make(activity.findViewById(R.id.verses_view), message, duration).show();
    }

    /**
     * A snackbar whose action opens the settings drawer, where the downloaded text or recitation
     * can be picked.
     */
    public static void gotoSettingsSnackBar(final Activity activity, Context context, String message, int duration) {
        // The cast in the action means the activity passed in must be a MainActivity.
        Snackbar.make(activity.findViewById(R.id.verses_view), message, duration)
                .setAction(R.string.settings, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((MainActivity) activity).onClickSettingsButton();
                    }
                })
                .show();
    }
}
