/*
 * Downloads the files the user selected from one remote FTP folder into the device's
 * Download/FileTransfer folder in the background. onPreExecute shows the progress bar, clears the
 * selection-box preference and switches the activity's cancel and select controls. doInBackground
 * lists currentPath and downloads each listed non-directory whose full remote path, currentPath
 * plus name, appears in selectedFileList. onPostExecute hides progress and posts a
 * single-file-downloaded event, while onCancelled only hides progress. Existing local files are
 * skipped, and the first failure ends the run with false.
 */
package com.belviza.mediaTransfer.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.belviza.mediaTransfer.activity.FileExplorerTabActivity;
import com.belviza.mediaTransfer.ftp.FTPController;
import com.belviza.mediaTransfer.message.MessageEvent;
import com.belviza.mediaTransfer.util.Prefs;
import com.belviza.mediaTransfer.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.greenrobot.eventbus.EventBus;

public class DownloadMultipleFileTask extends AsyncTask<String, String, Boolean> {
    private static final String TAG = "tomas";
    /**
     * Listing of currentPath; stays null if the listing call throws NullPointerException or yields
     * no array, and then doInBackground returns false.
     */
    FTPFile[] ftpFiles;
    /**
     * Full remote paths, each compared with currentPath plus a listed name; a selected path
     * missing from the listing is ignored without error.
     */
    ArrayList<String> selectedFileList;
    FTPController ftpController;
    Context mContext;
    String currentPath;
    String to;


    /**
     * context must be a FileExplorerTabActivity, since onPreExecute casts it to that class.
     */
    public DownloadMultipleFileTask(Context context, FTPController ftpController, ArrayList<String> selectedFileList
            , String currentPath , String to) {
        this.ftpController = ftpController;
        this.selectedFileList = selectedFileList;
        this.mContext = context;
        this.currentPath = currentPath;
        this.to = to;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        Log.d(TAG, "DownloadMultipleFileTask doInBackground");
        // An empty selection returns false before any listing or transfer, and onPostExecute still
        // posts its events.
        if(selectedFileList.size() == 0) {
            Log.d(TAG, "DownloadMultipleFileTask selectedFileList.size() == 0");
            return false;
        }
        // Transfers use the static shared client, while the listing goes through the ftpController
        // instance.
        FTPClient mFTPClient = FTPController.ftpClient;
        try {
            ftpFiles = ftpController.ftpAllFilesList(currentPath);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (ftpFiles != null) {
            Log.d(TAG, "doInBackground size: " + ftpFiles.length+ ", currentPath: " + currentPath);

            for (FTPFile file : ftpFiles) {
                // Directories are never downloaded, even when their path is in the selection.
                if(!file.isDirectory()) {
                    Log.d(TAG, "DownloadMultipleFileTask, currentPath + file.getName():" + (currentPath+file.getName()));
                    // Every selected path is compared with every listed file; a path selected
                    // twice matches twice, but the second time the local file exists and is
                    // skipped.
                    for(String name : selectedFileList) {
                        if(name.equals((currentPath+file.getName()))) {
                            // currentPath must end with a separator for this comparison and for
                            // the retrieve path, since both join it to the name directly.
                            File eFile = new File(Environment.getExternalStorageDirectory() + "/Download/FileTransfer/" + file.getName());
                            // isPlainFileName keeps names like ".." or "a/b.txt" from being used,
                            // so each file lands directly in the target folder; an existing local
                            // file is not fetched again.
                            if (isPlainFileName(file.getName()) && !eFile.exists()) {
                                // to download from the ftp server
                                // set the path where we want to save the file
                                FileOutputStream desFileStream = null;
                                InputStream inputStream = null;
                                try {
                                    desFileStream = new FileOutputStream(eFile.getAbsolutePath());

                                    // download by listening to the stream
                                    inputStream = mFTPClient.retrieveFileStream(currentPath + file.getName());
                                    // Only the bytesRead bytes filled each pass are written, so a
                                    // 2500-byte file is copied as 2048 then 452 bytes; read
                                    // returns -1 at end of stream.
                                    byte[] bytesArray = new byte[2048];
                                    int bytesRead = -1;
                                    while ((bytesRead = inputStream.read(bytesArray)) != -1) {
                                        desFileStream.write(bytesArray, 0, bytesRead);
                                    }

                                    // Must follow reading the stream to its end, so the shared
                                    // client can start the next retrieve; a false result is thrown
                                    // as an IOException naming the file.
                                    boolean success = mFTPClient.completePendingCommand();
                                    if (success) {
                                        Log.d(TAG, "DownloadMultipleFileTask, the image was downloaded successfully.");
                                    }else {
                                        Log.d(TAG, "DownloadMultipleFileTask, the image was downloaded unsuccessfully.");
                                        throw new IOException("transfer not completed: " + file.getName());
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
                                    // One failure skips the rest of the selection. Files already
                                    // saved are kept; the incomplete one is removed.
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
            // True when listing worked and no transfer failed, even if no listed file matched the
            // selection.
            return true;
        }

        return false;
    }


    /**
     * True only for a non-empty name other than "." and ".." that equals its own File.getName, so
     * it has no directory part.
     */
    private static boolean isPlainFileName(String name) {
        return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
                && new File(name).getName().equals(name);
    }

    @Override
    protected void onCancelled() {
        // AsyncTask calls onCancelled instead of onPostExecute after a cancel, so the progress bar
        // has to be hidden here as well.
        EventBus.getDefault().post(new MessageEvent("HIDE_PROGRESS_BAR"));
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        EventBus.getDefault().post(new MessageEvent("SHOW_PROGRESS_BAR"));
        // Runs on the UI thread before the download: the selection box flag is cleared and the
        // activity's cancel and select controls are switched.
        Prefs.putBoolean("SHOW_SELECTION_BOX", false);
       ((FileExplorerTabActivity)mContext).setCancelOperationVisibility(false);
        ((FileExplorerTabActivity)mContext).setSelectOperationVisibility(true);
    }


    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        Log.d(TAG, "DownloadMultipleFileTask onPostExecute is called.");
        EventBus.getDefault().post(new MessageEvent("HIDE_PROGRESS_BAR"));
        // Posted for both true and false results, so the downloaded event also follows an empty
        // selection or a failed transfer.
        EventBus.getDefault().post(new MessageEvent("SINGLE_FILE_DOWNLOADED"));
    }
}
