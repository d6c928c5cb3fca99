/*
 * Downloads every audio file in one remote FTP folder into the local folder stored under the
 * PATH_TO_CACHE preference, as a background AsyncTask. onPreExecute posts a show-progress event.
 * doInBackground lists the folder, counts matching files, and then for each one posts an "n of
 * total" update to the first tab's FileCategoryFragment on the UI thread and streams it through
 * the shared FTPController.ftpClient. onPostExecute posts hide-progress and a music-list-done
 * event. Local files that already exist, and names with a path part, are skipped, and the first
 * failed transfer ends the run with false.
 */
package com.belviza.mediaTransfer.asynctask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.belviza.mediaTransfer.activity.FileExplorerTabActivity;
import com.belviza.mediaTransfer.fragment.FileCategoryFragment;
import com.belviza.mediaTransfer.ftp.FTPController;
import com.belviza.mediaTransfer.message.MessageEvent;
import com.belviza.mediaTransfer.util.Prefs;
import com.belviza.mediaTransfer.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.greenrobot.eventbus.EventBus;

public class DownloadAllMusicTask extends AsyncTask<String, String, Boolean> {
    private static final String TAG = "tomas DownloadAll";
    /**
     * Remote listing; null when the listing call throws NullPointerException or gives no array,
     * which leads doInBackground to return false.
     */
    FTPFile[] ftpFiles;
    /**
     * Total audio files from getMusicFileCount, the denominator of the progress text.
     */
    int imageCount = 0;
    /**
     * Progress numerator; set to 0 on the background thread, then raised inside each runnable as
     * it runs on the UI thread.
     */
    int currentIndex = 0;
    FTPController ftpController;
    String currentPath;
    Context mContext;
    /**
     * context must be a FileExplorerTabActivity, since the progress runnable casts it to Activity
     * and to that class.
     */
    public DownloadAllMusicTask(Context context, FTPController ftpController, String currentPath) {
        this.ftpController = ftpController;
        this.currentPath = currentPath;
        this.mContext = context;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Transfers use the static shared client; the listing goes through the ftpController
        // instance.
        FTPClient mFTPClient = FTPController.ftpClient;
        Log.d(TAG, "DownloadAllMusicTask doInBackground currentPath: " + currentPath);

        try {
            ftpFiles = ftpController.ftpAllFilesList(currentPath);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

            if (ftpFiles != null) {
                Log.d(TAG, "doInBackground size: " + ftpFiles.length + ", currentPath: " + currentPath);
                // Counting first lets the first update show the final total, for example 2 audio
                // files among 6 entries give 1 of 2 then 2 of 2.
                imageCount = getMusicFileCount(ftpFiles);
                int index = 0;
                currentIndex = 0;
                for (FTPFile file : ftpFiles) {
                    // Matches getMusicFileCount's filter exactly: no directories, names must
                    // contain a dot, and the uppercased value from Util.getExtFromFilename picks
                    // the case, so updates and imageCount agree.
                    if (!file.isDirectory() && file.getName().contains(".")) {
                        switch (Util.getExtFromFilename(file.getName()).toUpperCase()) {
                            case "MP3":
                            case "M4A":
                            case "WAV":
                            case "AMR":
                            case "AWB":
                            case "OGG":
                            case "OGA":
                            case "AAC":
                            case "MKA":
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                       ((FileCategoryFragment) ((FileExplorerTabActivity) mContext).mTabsAdapter.getItem(0)).showEmptyView(false);
                                        ((FileCategoryFragment) ((FileExplorerTabActivity) mContext).mTabsAdapter.getItem(0)).setLoadingText("" + (++currentIndex) + " of " + imageCount);
                                    }
                                });
                                // The progress runnable is posted before the skip checks below, so
                                // files left undownloaded still count toward the shown number.
                                index++;
                                Log.d(TAG, "doInBackground index: " + index + ", fileType: " + Util.getExtFromFilename(file.getName()) + ", name: " + file.getName());
                                // The stored PATH_TO_CACHE folder is joined to the name with no
                                // separator added, so it must end with one; the same holds for
                                // currentPath in the retrieve call.
                                File eFile = new File(Prefs.getString("PATH_TO_CACHE","") + file.getName());
                                // Names like ".." or "x/y.mp3" fail isPlainFileName, keeping each
                                // file directly in the cache folder; a file already there is never
                                // downloaded again.
                                if (isPlainFileName(file.getName()) && !eFile.exists()) {
                                    // to download from the ftp server
                                    FileOutputStream desFileStream = null;
                                    InputStream inputStream = null;
                                    try {
                                        // set the path where we want to save the file
                                        desFileStream = new FileOutputStream(eFile.getAbsolutePath());

                                        // download by listening to the stream
                                        inputStream = mFTPClient.retrieveFileStream(currentPath + file.getName());
                                        // The loop writes only the bytesRead bytes filled each
                                        // pass, so a 3000-byte file goes out as 2048 then 952
                                        // bytes; read gives -1 at end of stream.
                                        byte[] bytesArray = new byte[2048];
                                        int bytesRead = -1;
                                        while ((bytesRead = inputStream.read(bytesArray)) != -1) {
                                            desFileStream.write(bytesArray, 0, bytesRead);
                                        }

                                        // Must follow reading the whole stream. It finishes the
                                        // transfer so the shared client can start the next
                                        // retrieve. A failed result is handled as a download failure.
                                        boolean success = mFTPClient.completePendingCommand();
                                        if (success) {
                                            Log.d(TAG, "DownloadAllMusicTask, the image was downloaded successfully.");
                                        } else {
                                            Log.d(TAG, "DownloadAllMusicTask, the image was downloaded unsuccessfully.");
                                            throw new IOException("transfer not completed");
                                        }
                                        // close output stream
                                        desFileStream.close();

                                        inputStream.close();

                                    } catch (Exception e) {
                                        Log.d(TAG, "download failed, file name: " + file.getName() + ", error: " + e.toString());
                                        e.printStackTrace();
                                        // One failure ends the task with false and skips the
                                        // remaining files, including a null stream from
                                        // retrieveFileStream. Files already completed are kept; the
                                        // partial file is removed so a later run fetches it again.
                                        Util.closeQuietly(desFileStream);
                                        Util.closeQuietly(inputStream);
                                        eFile.delete();
                                        return false;
                                    }
                                }
                                break;
                        }
                    }
                }
                // True when listing worked and no transfer failed, which includes a folder with no
                // audio files.
                return true;
            }

        // Reached only when no listing array was obtained.
        return false;
    }

    /**
     * Accepts only a non-empty name other than "." and ".." whose File.getName equals the name
     * itself, meaning it has no directory part.
     */
    private static boolean isPlainFileName(String name) {
        return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
                && new File(name).getName().equals(name);
    }

    /**
     * Counts the entries doInBackground treats as audio, using the same directory, dot and
     * extension test; an empty array yields 0.
     */
    public int getMusicFileCount(FTPFile[] array) {
        int index = 0;
        for (FTPFile file : array) {
            if (file.isDirectory() || !file.getName().contains(".")) {
                continue;
            }
            switch (Util.getExtFromFilename(file.getName()).toUpperCase()) {
                case "MP3":
                case "M4A":
                case "WAV":
                case "AMR":
                case "AWB":
                case "OGG":
                case "OGA":
                case "AAC":
                case "MKA":
                    index++;
                    break;
            }
        }
        return index;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // onPreExecute runs on the UI thread before the background work starts; the show-progress
        // message goes out on the default EventBus.
        EventBus.getDefault().post(new MessageEvent("SHOW_PROGRESS_BAR"));

    }


    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // Posted for either result, so a failed run still hides the progress bar and sends the
        // music-list-done event.
        EventBus.getDefault().post(new MessageEvent("HIDE_PROGRESS_BAR"));
        EventBus.getDefault().post(new MessageEvent("MUSIC_LIST_VIEW_DONE"));
    }
}
