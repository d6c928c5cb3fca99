/*
 * Downloads every image in one remote FTP folder into the device's Download/FileTransfer folder as
 * a background AsyncTask. onPreExecute posts a show-progress event. doInBackground lists the
 * folder, counts the images, and then for each image posts an "n of total" update to the first
 * tab's FileCategoryFragment before streaming the file through the shared FTPController.ftpClient.
 * onPostExecute posts hide-progress and a photo-list-done event. Images already present locally,
 * or whose names contain a path part, are skipped, and the first failed transfer stops the run
 * with false.
 */
package com.belviza.mediaTransfer.asynctask;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.belviza.mediaTransfer.activity.FileExplorerTabActivity;
import com.belviza.mediaTransfer.fragment.FileCategoryFragment;
import com.belviza.mediaTransfer.ftp.FTPController;
import com.belviza.mediaTransfer.message.MessageEvent;
import com.belviza.mediaTransfer.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.greenrobot.eventbus.EventBus;

public class DownloadAllImageTask extends AsyncTask<String, String, Boolean> {
    private static final String TAG = "tomas DownloadAll";
    /**
     * Listing of currentPath; it stays null if the listing call throws NullPointerException or
     * yields no array, and then doInBackground returns false.
     */
    FTPFile[] ftpFiles;
    /**
     * Total images from getImageFileCount, used as the denominator of the progress text.
     */
    int imageCount = 0;
    /**
     * Numerator of the progress text: reset on the background thread, then raised by one inside
     * each runnable that runs on the UI thread.
     */
    int currentIndex = 0;
    FTPController ftpController;
    String currentPath;
    Context mContext;
    /**
     * context must be a FileExplorerTabActivity, because the progress runnable casts it to
     * Activity and to that class.
     */
    public DownloadAllImageTask(Context context, FTPController ftpController, String currentPath) {
        this.ftpController = ftpController;
        this.currentPath = currentPath;
        this.mContext = context;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Transfers go through the static shared client, while the listing goes through the
        // ftpController instance.
        FTPClient mFTPClient = FTPController.ftpClient;
        Log.d(TAG, "DownloadAllImageTask doInBackground currentPath: " + currentPath);

        try {
            ftpFiles = ftpController.ftpAllFilesList(currentPath);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

            if (ftpFiles != null) {
                Log.d(TAG, "doInBackground size: " + ftpFiles.length + ", currentPath: " + currentPath);
                // Counted before the loop so the first update already shows the full total; for a
                // folder of 5 entries holding 3 images, the text goes 1 of 3, 2 of 3, 3 of 3.
                imageCount = getImageFileCount(ftpFiles);
                int index = 0;
                currentIndex = 0;
                for (FTPFile file : ftpFiles) {
                    // Same filter as getImageFileCount: directories and names without a dot are
                    // passed over, and the uppercased value from Util.getExtFromFilename picks the
                    // case, so the number of progress updates equals imageCount.
                    if (!file.isDirectory() && file.getName().contains(".")) {
                        switch (Util.getExtFromFilename(file.getName()).toUpperCase()) {
                            case "JPG":
                            case "JPEG":
                            case "GIF":
                            case "PNG":
                            case "BMP":
                            case "WBMP":
                            case "WEBP":
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                       ((FileCategoryFragment) ((FileExplorerTabActivity) mContext).mTabsAdapter.getItem(0)).showEmptyView(false);
                                        ((FileCategoryFragment) ((FileExplorerTabActivity) mContext).mTabsAdapter.getItem(0)).setLoadingText("" + (++currentIndex) + " of " + imageCount);
                                    }
                                });
                                // The progress update is posted before the name and exists checks,
                                // so images skipped below still advance the counter.
                                index++;
                                Log.d(TAG, "doInBackground index: " + index + ", fileType: " + Util.getExtFromFilename(file.getName()) + ", name: " + file.getName());
                                // currentPath is joined to the name with no separator when
                                // retrieving, so it must end with one.
                                File eFile = new File(Environment.getExternalStorageDirectory() + "/Download/FileTransfer/" + file.getName());
                                // isPlainFileName rejects names like ".." or "a/b.jpg", so the
                                // file lands directly in the target folder; an existing local file
                                // is neither overwritten nor fetched again.
                                if (isPlainFileName(file.getName()) && !eFile.exists()) {
                                    // to download from the ftp server
                                    FileOutputStream desFileStream = null;
                                    InputStream inputStream = null;
                                    try {
                                        // set the path where we want to save the file
                                        // Throws if the FileTransfer folder does not exist, which
                                        // ends the task with false.
                                        desFileStream = new FileOutputStream(eFile.getAbsolutePath());

                                        // download by listening to the stream
                                        inputStream = mFTPClient.retrieveFileStream(currentPath + file.getName());
                                        // Only bytesRead bytes are written each pass, so a
                                        // 5000-byte file is copied as 2048, 2048 and 904 bytes
                                        // with no stale buffer tail; read returns -1 at end of
                                        // stream.
                                        byte[] bytesArray = new byte[2048];
                                        int bytesRead = -1;
                                        while ((bytesRead = inputStream.read(bytesArray)) != -1) {
                                            desFileStream.write(bytesArray, 0, bytesRead);
                                        }

                                        // Must come after the stream is read to the end. It
                                        // finishes the transfer so the shared client can start the
                                        // next retrieve. A failed result counts as a failed
                                        // download.
                                        boolean success = mFTPClient.completePendingCommand();
                                        if (success) {
                                            Log.d(TAG, "DownloadAllImageTask, the image was downloaded successfully.");
                                        } else {
                                            Log.d(TAG, "DownloadAllImageTask, the image was downloaded unsuccessfully.");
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
                                        // Any failure here stops the remaining files, including a
                                        // null stream from retrieveFileStream. Files already saved
                                        // are kept; the partial one is removed.
                                        return false;
                                    }
                                }
                                break;
                        }
                    }
                }
                // Reached when the listing succeeded and no transfer failed, including a folder
                // with no images at all.
                return true;
            }

        // Only reached when no listing array was obtained.
        return false;
    }

    /**
     * True only for a non-empty name that is not "." or ".." and has no directory part, which is
     * checked by comparing it with the last path element File.getName gives for it.
     */
    private static boolean isPlainFileName(String name) {
        return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
                && new File(name).getName().equals(name);
    }

    /**
     * Counts the entries doInBackground treats as images, using the same directory, dot and
     * extension filter; an empty array gives 0.
     */
    public int getImageFileCount(FTPFile[] array) {
        int index = 0;
        for (FTPFile file : array) {
            if (file.isDirectory() || !file.getName().contains(".")) {
                continue;
            }
            switch (Util.getExtFromFilename(file.getName()).toUpperCase()) {
                case "JPG":
                case "JPEG":
                case "GIF":
                case "PNG":
                case "BMP":
                case "WBMP":
                case "WEBP":
                    index++;
                    break;
            }
        }
        return index;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Runs on the UI thread before doInBackground; the show-progress message goes to
        // subscribers of the default EventBus.
        EventBus.getDefault().post(new MessageEvent("SHOW_PROGRESS_BAR"));

    }


    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // Both events are posted whatever the result, so the progress bar is hidden and the done
        // event sent after a failure too.
        EventBus.getDefault().post(new MessageEvent("HIDE_PROGRESS_BAR"));
        EventBus.getDefault().post(new MessageEvent("PHOTO_LIST_VIEW_DONE"));
    }
}
