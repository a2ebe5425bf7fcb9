/*
 * Fetches one zip with OkHttp on a background thread, saves it beside its destination, unpacks it
 * into a .part folder and renames that folder into place. The destination therefore only ever
 * holds a complete set. get starts the request and shows the shared progress dialog, save streams
 * the bytes and posts percentages, unzip extracts, and finish posts the outcome to the main
 * thread. The call field always names the latest download: cancelDownload acts on it, and finish
 * dismisses the dialog only for it.
 */
package com.lordazo.quran;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lordazo.quran.utilities.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a zip from the download server and unpacks it where FileUtils looks for it: type 0 a
 * textbook as text/<code>/NNN.txt, type 1 one chapter of a recitation as audio/<code>/<NNN>/...,
 * both under the app's downloads folder. The outcome goes back to the activity on the main thread:
 * status 0 done, 1 failed, 2 cancelled, with the fail reason where it is known.
 */
public class DownloadAndUnzip {

    /**
     * Prefix of the zip paths built in get.
     */
    private static final String BASE_URL = "http://download.reader-texts.example";

    private final MainActivity activity;
    private final Context context;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Progress and results are posted here because OkHttp runs its callbacks on its own threads.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Replaced by every get, so it names the latest download.
     */
    private Call call;
    /**
     * Created once and reused for every later download.
     */
    private ProgressDialog progressDialog;

    public DownloadAndUnzip(MainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * name appears only in the dialog, with the chapter added for audio; textbooks ignore chapter.
     */
    public void get(final int typeOfFile, final String code, String name, int chapter) {
        final File downloads = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (downloads == null) {
            // Fail reason 1, reported at once and with no request, when there is no external files
            // folder.
            activity.returningFromDownloadAndUnzip(typeOfFile, 1, 1, code);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // Fail reason 3 when no network is available.
            activity.returningFromDownloadAndUnzip(typeOfFile, 1, 3, code);
            return;
        }

        // Chapter 2 of a recitation gives /download/audio/<code>/002.zip, unpacked into
        // audio/<code>/002.
        String nnn = String.format(Locale.US, "%03d", chapter);
        String path = typeOfFile == 0 ? "/download/text/" + code + ".zip"
                : "/download/audio/" + code + "/" + nnn + ".zip";
        final File target = new File(downloads, typeOfFile == 0 ? "text/" + code : "audio/" + code + "/" + nnn);

        showProgress(typeOfFile == 0 ? name : name + " " + chapter);
        // Each download has its own call, so a late answer of a cancelled one is told apart.
        final Call thisCall = client.newCall(new Request.Builder().url(BASE_URL + path).build());
        call = thisCall;
        thisCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // Covers network errors and a cancel before the answer; finish turns a cancel into
                // status 2.
                finish(thisCall, typeOfFile, 1, 0, code);
            }

            @Override
            public void onResponse(Call c, Response response) {
                int status = 1;
                int failReason = 0;
                // The zip and the .part folder sit beside the target, for example
                // audio/<code>/002.zip and audio/<code>/002.part.
                File zip = new File(target.getPath() + ".zip");
                File part = new File(target.getPath() + ".part");
                try (ResponseBody body = response.body()) {
                    // Any other answer, such as a zip that the server lacks, is a plain failure.
                    if (response.isSuccessful() && body.contentLength() > downloads.getUsableSpace()) {
                        failReason = 2;
                    } else if (response.isSuccessful()) {
                        // On a cancel, save throws, which skips the unzip and the rename.
                        save(body, zip, thisCall);
                        unzip(zip, part);
                        // The files appear under their final name only when all of them are
                        // there, so a broken download never counts as on the device.
                        if (!thisCall.isCanceled()) {
                            // The old copy goes first, because renaming onto an existing folder
                            // can fail.
                            deleteAll(target);
                            status = part.renameTo(target) ? 0 : 1;
                        }
                    }
                } catch (IOException e) {
                    // Failed, or cancelled when the call was cancelled.
                }
                // Cleanup runs on every path; after a successful rename, part no longer exists and
                // deleteAll does nothing.
                zip.delete();
                deleteAll(part);
                // An empty recitation folder would count as partly on the device.
                target.getParentFile().delete();
                finish(thisCall, typeOfFile, status, failReason, code);
            }
        });
    }

    /**
     * Stops the running download, which then reports itself as cancelled.
     */
    public void cancelDownload() {
        if (call != null) {
            call.cancel();
        }
    }

    private void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The dialog cannot be dismissed with back, so the download can only be left through
            // the Cancel button.
            progressDialog.setCancelable(false);
            progressDialog.setTitle(R.string.download);
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelDownload();
                        }
                    });
        }
        progressDialog.setMessage(message);
        // Each new download starts the bar again from 0.
        progressDialog.setProgress(0);
        progressDialog.show();
    }

    private void save(ResponseBody body, File zip, Call thisCall) throws IOException {
        zip.getParentFile().mkdirs();
        // The length is -1 when unknown, and then the bar stays at 0.
        final long length = body.contentLength();
        long done = 0;
        int shown = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(zip)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                // Checked between reads, so a cancel stops the copy within one buffer.
                if (thisCall.isCanceled()) {
                    throw new IOException("Canceled");
                }
                out.write(buffer, 0, n);
                done += n;
                // A length of 2,000,000 with 500,000 bytes written gives 25.
                final int percent = length > 0 ? (int) (done * 100 / length) : 0;
                // Posting only when the percent changes bounds the posts to about 101.
                if (percent != shown) {
                    shown = percent;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.setProgress(percent);
                        }
                    });
                }
            }
        }
    }

    /**
     * Entries whose names would lead out of the folder are refused, so a zip can only write into
     * its own folder.
     */
    private static void unzip(File zip, File folder) throws IOException {
        // Clears anything left there by an earlier broken attempt.
        deleteAll(folder);
        folder.mkdirs();
        // The trailing separator stops a sibling whose name merely begins with the folder's name
        // from passing the prefix test.
        String root = folder.getCanonicalPath() + File.separator;
        byte[] buffer = new byte[8192];
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(folder, entry.getName());
                if (!file.getCanonicalPath().startsWith(root)) {
                    throw new IOException("Zip entry outside its folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are made here too, since an entry can come without its folder's
                // own entry.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // The stream reads only the current entry and returns -1 at its end.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    private static void deleteAll(File file) {
        // listFiles gives null for a plain file or a missing path, so this handles files, folders
        // and missing paths alike.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        // Children go first because delete fails on a folder that is not empty.
        file.delete();
    }

    private void finish(final Call thisCall, final int typeOfFile, final int status, final int failReason,
                        final String code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A download that was replaced and finishes late leaves the newer download's
                // dialog open.
                if (thisCall == call) {
                    progressDialog.dismiss();
                }
                // A cancel that comes after the files are in place still stops a chain of
                // chapter downloads, so it is reported as such.
                activity.returningFromDownloadAndUnzip(typeOfFile,
                        thisCall.isCanceled() ? 2 : status, failReason, code);
            }
        });
    }
}
