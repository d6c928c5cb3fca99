/*
 * Downloads every video in one remote FTP folder into the local folder stored under the
 * PATH_TO_CACHE preference, using a background AsyncTask. onPreExecute posts a show-progress
 * event. doInBackground lists the folder, counts the videos, then walks the listing: for each
 * video it posts an "n of total" update to the first tab's FileCategoryFragment on the UI thread
 * and streams the file through the shared FTPController.ftpClient. onPostExecute posts
 * hide-progress and a video-list-done event. Existing local files and names with a path part are
 * skipped, and the first failed transfer stops the run with false.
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

public class DownloadAllVideoTask extends AsyncTask<String, String, Boolean> {
    private static final String TAG = "tomas DownloadAll";
    /**
     * Listing of currentPath; left null if the listing call throws NullPointerException or yields
     * no array, making doInBackground return false.
     */
    FTPFile[] ftpFiles;
    /**
     * Total videos from getVideoFileCount, shown as the denominator of the progress text.
     */
    int imageCount = 0;
    /**
     * Progress numerator; reset to 0 on the background thread and raised by one inside each
     * runnable when it runs on the UI thread.
     */
    int currentIndex = 0;
    FTPController ftpController;
    String currentPath;
    Context mContext;
    /**
     * context must be a FileExplorerTabActivity, because the progress runnable casts it to
     * Activity and to that class.
     */
    public DownloadAllVideoTask(Context context, FTPController ftpController, String currentPath) {
        this.ftpController = ftpController;
        this.currentPath = currentPath;
        this.mContext = context;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Transfers run on the static shared client, while the listing is requested through the
        // ftpController instance.
        FTPClient mFTPClient = FTPController.ftpClient;
        Log.d(TAG, "DownloadAllVideoTask doInBackground currentPath: " + currentPath);

        try {
            ftpFiles = ftpController.ftpAllFilesList(currentPath);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

            if (ftpFiles != null) {
                Log.d(TAG, "doInBackground size: " + ftpFiles.length + ", currentPath: " + currentPath);
                // Counted up front so the first update shows the full total; 4 videos among 10
                // entries show 1 of 4 through 4 of 4.
                imageCount = getVideoFileCount(ftpFiles);
                int index = 0;
                currentIndex = 0;
                for (FTPFile file : ftpFiles) {
                    // Uses the same test as getVideoFileCount: directories and dotless names are
                    // skipped and the uppercased value from Util.getExtFromFilename picks the
                    // case, so the update count matches imageCount.
                    if (!file.isDirectory() && file.getName().contains(".")) {
                        switch (Util.getExtFromFilename(file.getName()).toUpperCase()) {
                            case "MPEG":
                            case "MPG":
                            case "mpeg":
                            case "MP4":
                            case "M4V":
                            case "3GP":
                            case "3GPP":
                            case "3G2":
                            case "3GPP2":
                            case "MKV":
                            case "WEBM":
                            case "TS":
                            case "AVI":
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                       ((FileCategoryFragment) ((FileExplorerTabActivity) mContext).mTabsAdapter.getItem(0)).showEmptyView(false);
                                        ((FileCategoryFragment) ((FileExplorerTabActivity) mContext).mTabsAdapter.getItem(0)).setLoadingText("" + (++currentIndex) + " of " + imageCount);
                                    }
                                });
                                // The update above is posted before the name and exists checks, so
                                // a skipped video still advances the shown number.
                                index++;
                                Log.d(TAG, "doInBackground index: " + index + ", fileType: " + Util.getExtFromFilename(file.getName()) + ", name: " + file.getName());
                                // The PATH_TO_CACHE folder is joined to the name with no separator
                                // added, so it must end with one; currentPath is joined to the
                                // name the same way when retrieving.
                                File eFile = new File(Prefs.getString("PATH_TO_CACHE","") + file.getName());
                                // A name such as ".." or "dir/clip.mp4" fails isPlainFileName, so
                                // each video is written directly into the cache folder; a video
                                // already there is not fetched again.
                                if (isPlainFileName(file.getName()) && !eFile.exists()) {
                                    // to download from the ftp server
                                    // set the path where we want to save the file
                                    FileOutputStream desFileStream = null;
                                    InputStream inputStream = null;
                                    try {
                                        desFileStream = new FileOutputStream(eFile.getAbsolutePath());

                                        // download by listening to the stream
                                        inputStream = mFTPClient.retrieveFileStream(currentPath + file.getName());
                                        // Each pass writes only the bytesRead bytes filled, so a
                                        // 4100-byte video is copied as 2048, 2048 and 4 bytes;
                                        // read returns -1 at end of stream.
                                        byte[] bytesArray = new byte[2048];
                                        int bytesRead = -1;
                                        while ((bytesRead = inputStream.read(bytesArray)) != -1) {
                                            desFileStream.write(bytesArray, 0, bytesRead);
                                        }

                                        // Must come after the stream is fully read. It finishes
                                        // the transfer so the shared client can accept the next
                                        // retrieve. A failed result counts as a failed download.
                                        boolean success = mFTPClient.completePendingCommand();
                                        if (success) {
                                            Log.d(TAG, "DownloadAllVideoTask, the video was downloaded successfully.");
                                        } else {
                                            Log.d(TAG, "DownloadAllVideoTask, the video was downloaded unsuccessfully.");
                                            throw new IOException("transfer not completed");
                                        }
                                        // close output stream
                                        desFileStream.close();

                                        inputStream.close();

                                    } catch (Exception e) {
                                        Log.d(TAG, "download failed, file name: " + file.getName() + ", error: " + e.toString());
                                        e.printStackTrace();
                                        Util.closeQuietly(desFileStream);
                                        Util.closeQuietly(inputStream);
                                        eFile.delete();
                                        // Any failure ends the task with false and leaves later
                                        // videos undownloaded, including a null stream from
                                        // retrieveFileStream. Videos already saved are kept; the
                                        // partial one is removed.
                                        return false;
                                    }
                                }
                                break;
                        }
                    }
                }
                // True when listing succeeded and no transfer failed, also when the folder
                // contains no videos.
                return true;
            }

        // Reached only when no listing array was obtained.
        return false;
    }

    /**
     * True only for a non-empty name that is not "." or ".." and equals its own File.getName, so
     * it carries no directory part.
     */
    private static boolean isPlainFileName(String name) {
        return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
                && new File(name).getName().equals(name);
    }

    /**
     * Counts the entries doInBackground treats as videos with the same directory, dot and
     * extension test; an empty array returns 0.
     */
    public int getVideoFileCount(FTPFile[] array) {
        int index = 0;
        for (FTPFile file : array) {
            if (file.isDirectory() || !file.getName().contains(".")) {
                continue;
            }
            switch (Util.getExtFromFilename(file.getName()).toUpperCase()) {
                case "MPEG":
                case "MPG":
                case "mpeg":
                case "MP4":
                case "M4V":
                case "3GP":
                case "3GPP":
                case "3G2":
                case "3GPP2":
                case "MKV":
                case "WEBM":
                case "TS":
                case "AVI":
                    index++;
                    break;
            }
        }
        return index;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Sent on the UI thread before doInBackground starts, to subscribers of the default
        // EventBus.
        EventBus.getDefault().post(new MessageEvent("SHOW_PROGRESS_BAR"));

    }


    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // Both events go out for true and false alike, so the progress bar is hidden and the
        // video-list-done event sent after a failure too.
        EventBus.getDefault().post(new MessageEvent("HIDE_PROGRESS_BAR"));
        EventBus.getDefault().post(new MessageEvent("VIDEO_LIST_VIEW_DONE"));
    }
}
