/*
 * Runs in the background to delete the data picked in the clear-data dialog. The progress dialog
 * is shown before the work and dismissed after it, on the UI thread. The caller must pass three
 * flags in the order of the dialog's rows: downloaded texts, downloaded audio, cache. After the
 * dialog is dismissed, a toast confirms the deletion.
 */
package com.lordazo.quran;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.lordazo.quran.utilities.MessageUtils;

import java.io.File;

/**
 * Deletes what the clear-data dialog picked, in the background, while the activity's
 * clearDataProgressDialog shows. The states are, in order: downloaded texts, downloaded audio,
 * the cache.
 */
public class TaskClearData extends AsyncTask<Boolean, Void, Void> {
    Context context;
    MainActivity activity;

    public TaskClearData(Context context, MainActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        // onPreExecute runs on the UI thread before doInBackground starts, so the dialog is
        // visible for the whole deletion.
        activity.clearDataProgressDialog.show();
    }

    @Override
    protected Void doInBackground(Boolean... states) {
        // states must hold at least three values; a shorter array throws when a missing flag is
        // read.
        File downloads = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (states[0]) deleteRecursively(new File(downloads, "text"));
        if (states[1]) deleteRecursively(new File(downloads, "audio"));
        // The cache folder itself belongs to the system, so only what it holds goes.
        if (states[2]) {
            File[] files = context.getCacheDir().listFiles();
            if (files != null) {
                for (File file : files) deleteRecursively(file);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // onPostExecute runs on the UI thread, where dismissing the dialog and showing a toast are
        // allowed.
        activity.clearDataProgressDialog.dismiss();
        MessageUtils.showToast(context, context.getString(R.string.data_cleared), Toast.LENGTH_SHORT);
    }

    /**
     * A missing file is left as it is.
     */
    static void deleteRecursively(File file) {
        // listFiles returns null for a plain file or a missing path, and that is what ends the
        // recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteRecursively(child);
        }
        // Children are removed first because File.delete fails on a folder that is not empty.
        file.delete();
    }
}
