package com.lordazo.quran;

import android.content.Context;

// PLACEHOLDER: replaced by the downloads issue.
public class DownloadAndUnzip {
    public DownloadAndUnzip(MainActivity activity, Context context) { }
    public void get(int typeOfFile, String code, String name, int chapter) { }
    public void cancelDownload() { }
}
