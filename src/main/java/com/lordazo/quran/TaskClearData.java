package com.lordazo.quran;

import android.content.Context;
import android.os.AsyncTask;

// PLACEHOLDER: replaced by the selectors and clear-data issue.
public class TaskClearData extends AsyncTask<Boolean, Void, Void> {
    public TaskClearData(Context context, MainActivity activity) { }
    @Override protected Void doInBackground(Boolean... states) { return null; }
}
