/*
 * Hides the soft keyboard by setting the activity window's soft input mode to always hidden.
 */
package com.lordazo.quran.utilities;

import android.app.Activity;
import android.view.WindowManager;

public class SystemUtils {
    public static void forceCloseKeyboard(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
