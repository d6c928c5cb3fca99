/*
 * Downloads one remote file over FTP into a local folder and then opens it in a viewer app chosen
 * by its category. doInBackground builds the target from to plus fileName and refuses any path
 * that resolves outside the folder. If the file already exists it is kept and nothing is fetched;
 * otherwise the stream from ftpController.retrieveFTPFile is copied to disk and the transfer is
 * finished with completePendingCommand on the static FTPController.ftpClient. The UI-thread
 * callbacks post EventBus messages to show and hide the progress bar, and onPostExecute posts
 * SINGLE_FILE_DOWNLOADED once it is done.
 */
package com.belviza.mediaTransfer.asynctask;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.belviza.mediaTransfer.ftp.FTPController;
import com.belviza.mediaTransfer.helper.FileCategoryHelper;
import com.belviza.mediaTransfer.message.MessageEvent;
import com.belviza.mediaTransfer.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import elbetra.belviza_connector_phone.base.BaseApplication;

import org.apache.commons.net.ftp.FTPClient;
import org.greenrobot.eventbus.EventBus;

public class DownloadSingleFileTask extends AsyncTask<String, String, Boolean> {
    private static final String TAG = "liam";
    /**
     * to is joined to fileName by plain concatenation, so it must end with a separator:
     * "/sdcard/dl" + "a.jpg" gives "/sdcard/dla.jpg", which fails isInsideTarget.
     */
    String from = null;
    String to = null;
    String fileName = null;
    Context mContext;
    /**
     * Only Picture, Video and Music lead to a viewer being opened in onPostExecute.
     */
    FileCategoryHelper.FileCategory category;
    FTPController ftpController;


    public DownloadSingleFileTask(Context context, FTPController ftpController, String from, String fileName, String to, FileCategoryHelper.FileCategory category) {
        this.ftpController = ftpController;
        this.fileName = fileName;
        this.from = from;
        this.mContext = context;
        this.to = to;
        this.category = category;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // This client is used here only to finish the transfer with completePendingCommand after
        // the stream has been read.
        FTPClient mFTPClient = FTPController.ftpClient;

        Log.d(TAG, "doInBackground from=" + from + ", fileName: " + fileName);

        File targetFile = new File(Uri.parse(to + fileName).getPath());

        // A name such as "../x.jpg" canonicalises outside the folder and is rejected before any
        // network call.
        if (!isInsideTarget(targetFile)) {
            Log.d(TAG, "download failed, file name: " + fileName + " is outside of " + to);
            return false;
        }

        // check is this file exist in local?
        if (!targetFile.exists()) {
            Log.d(TAG, "DownloadSingleFileTask, targetFile " + targetFile.toString() + " is not exists.");
            try {
                // When the stream is null nothing is written, but completePendingCommand below
                // still runs.
                InputStream instream = ftpController.retrieveFTPFile(from);
                if (instream != null) {
                    // available() counts only the bytes readable without blocking right now, not
                    // the file's total length.
                    Log.d(TAG, "DownloadSingleFileTask, 1, targetFile.getAbsolutePath()=" + targetFile.getAbsolutePath() + ", instream size = " + instream.available());
                    FileOutputStream outstream = new FileOutputStream(targetFile);
                    try {
                        // Copies in 2048-byte chunks until read returns -1; a 5000-byte file is
                        // written as 2048, 2048 and 904 bytes.
                        byte[] buffer = new byte[2048];
                        int len;
                        while ((len = instream.read(buffer)) != -1) {
                            outstream.write(buffer, 0, len);
                        }
                        Log.d(TAG, "DownloadSingleFileTask, 1, targetFile.getAbsolutePath()=" + targetFile.getAbsolutePath()+ ", writing data: "+ instream.available());
                    } finally {
                        outstream.close();
                        instream.close();
                    }
                    Log.d(TAG, "DownloadSingleFileTask, 1 targetFile.exists()=" +targetFile.exists());
                }
                Log.d(TAG, "DownloadSingleFileTask, 2");
                // check status
                if (mFTPClient.completePendingCommand()) {
                    Log.d(TAG, "DownloadSingleFileTask, the file was downloaded successfully.");
                } else {
                    Log.d(TAG, "DownloadSingleFileTask, the file was downloaded unsuccessfully.");
                    targetFile.delete();
                }
                Log.d(TAG, "DownloadSingleFileTask, 3 targetFile.exists()=" +targetFile.exists());
            } catch (Exception e) {
                Log.d(TAG, "download failed, file name: " + fileName + ", error: " + e.toString());
                // Removing the partial file keeps the exists check from treating it as already
                // downloaded on the next attempt.
                targetFile.delete();
                e.printStackTrace();
                return false;
            }
            Log.d(TAG, "DownloadSingleFileTask, 4");
        } else {
            // An existing local file counts as success without contacting the server.
            Log.d(TAG, "DownloadSingleFileTask, targetFile " + targetFile.toString() + " is exists.");
        }
        Log.d(TAG, "DownloadSingleFileTask, 5");
        return true;
    }

    /**
     * onCancelled runs instead of onPostExecute, so the progress bar must be hidden here as well.
     */
    @Override
    protected void onCancelled() {
        // hide the progress bar
        EventBus.getDefault().post(new MessageEvent("HIDE_PROGRESS_BAR"));
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Show progress bar
        EventBus.getDefault().post(new MessageEvent("SHOW_PROGRESS_BAR"));
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // hide the progress bar
        EventBus.getDefault().post(new MessageEvent("HIDE_PROGRESS_BAR"));

        // The result flag is not consulted; the path is rebuilt and both containment and existence
        // on disk decide whether a viewer opens.
        if (isInsideTarget(new File(Uri.parse(to + fileName).getPath())) && Util.isFileExists(Uri.parse(to + fileName).getPath())) {
            // FileProvider turns the file into a content URI, and FLAG_GRANT_READ_URI_PERMISSION
            // below lets the receiving app read it.
            Uri uri = FileProvider.getUriForFile(BaseApplication.getInstance(), "com.belviza.mobile.connector.provider", new File(Uri.parse(to + fileName).getPath()));
            Log.d(TAG, "onItemClick now it is downloaded.");
            Intent mediaIntent;
            // Switching on a null category throws NullPointerException; any category other than
            // the three cases opens nothing.
            switch (category) {
                case Picture:
                    mediaIntent = new Intent();
                    mediaIntent.setAction(Intent.ACTION_VIEW);
                    //set image type
                    mediaIntent.setDataAndType(uri, "image/*");
                    mediaIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mContext.startActivity(mediaIntent);
                    break;
                case Video:
                    mediaIntent = new Intent(Intent.ACTION_VIEW);
                    //set video type
                    mediaIntent.setDataAndType(uri, "video/mp4");
                    mediaIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mContext.startActivity(mediaIntent);
                    break;
                case Music:
                    mediaIntent = new Intent();
                    mediaIntent.setAction(Intent.ACTION_VIEW);
                    mediaIntent.setDataAndType(uri, "audio/*");
                    mediaIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mContext.startActivity(mediaIntent);
                    break;
            }
        } else {
            // The finished event below is posted on this path too, so listeners hear it whether or
            // not a viewer opened.
            Log.d(TAG, "onItemClick now it is still noting.");
        }
        // Notify that the single file download has finished.
        EventBus.getDefault().post(new MessageEvent("SINGLE_FILE_DOWNLOADED"));
    }

    /**
     * Canonical paths resolve "." and ".." and symbolic links before comparing; the added
     * separator stops a sibling such as /sdcard/dl2 from matching /sdcard/dl, and an IOException
     * counts as outside.
     */
    private boolean isInsideTarget(File file) {
        try {
            String basePath = Uri.parse(to).getPath();
            String base = new File(basePath == null ? "" : basePath).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
