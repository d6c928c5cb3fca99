/*
 * Downloads one FTP file into a local folder and, when an ImageView is given, displays it there.
 * doInBackground strips spaces from the name, builds targetFile with Uri.decode, rejects paths
 * outside the folder, skips the fetch if the file exists, and otherwise copies the stream and
 * requires completePendingCommand to succeed, deleting the file on any failure. onPostExecute
 * reads the targetFile that doInBackground assigned.
 */
package com.belviza.mediaTransfer.asynctask;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.belviza.mediaTransfer.ftp.FTPController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import elbetra.belviza_connector_phone.base.BaseApplication;

import org.apache.commons.net.ftp.FTPClient;

public class DownloadTestFileTask extends AsyncTask<String, String, Boolean> {
    private static final String TAG = "liam";
    String from = null;
    String to = null;
    String fileName = null;
    Context mContext;
    FTPController ftpController;
    ImageView imageView;

    /**
     * Assigned in doInBackground and read in onPostExecute; AsyncTask makes the background
     * thread's writes visible on the UI thread.
     */
    File targetFile;

    public DownloadTestFileTask(Context context, FTPController ftpController, String from, String fileName, String to, ImageView imageView) {
        this.ftpController = ftpController;
        this.fileName = fileName;
        this.from = from;
        this.mContext = context;
        this.to = to;
        this.imageView = imageView;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        FTPClient mFTPClient = FTPController.ftpClient;
        // Spaces are removed only from the local name: "my photo.jpg" is saved as "myphoto.jpg",
        // while from still names the remote file.
        String receiveyFileName = fileName.replace(" ", "");
        String toPath = Uri.decode(to + receiveyFileName);
        targetFile = new File(toPath);


        Log.d(TAG, "DownloadTestFileTask doInBackground From="+from+", To:"+targetFile.getAbsolutePath());
        // isInsideTarget decodes to the same way, so both sides are compared in the same form.
        if (!isInsideTarget(targetFile)) {
            Log.d(TAG, "download failed, file name: " + fileName + " is outside of " + to);
            return false;
        }
        if (!targetFile.exists()) {
            try {
                InputStream instream = ftpController.retrieveFTPFile(from);
                if(instream != null){
                    // Stays null if the FileOutputStream constructor throws, which the finally
                    // block checks before closing.
                    FileOutputStream outstream = null;
                    try {
                        outstream = new FileOutputStream(targetFile.getAbsolutePath());
                        byte[] buffer = new byte[2048];
                        int len;
                        while ((len = instream.read(buffer)) != -1) {
                            outstream.write(buffer, 0, len);
                        }
                    } finally {
                        try {
                            if (outstream != null) {
                                outstream.close();
                            }
                        } finally {
                            // The nested finally closes the input stream even if closing the
                            // output stream throws.
                            instream.close();
                        }
                    }
                    // Here the streams are closed before the pending command is completed, and a
                    // failed completion counts as a failed download.
                    if (!mFTPClient.completePendingCommand()) {
                        // Turning a false reply into an exception routes it through the catch,
                        // which deletes the file and returns false.
                        throw new IOException("transfer not completed");
                    }
                }
            } catch (Exception e) {
                // Deleting the partial file keeps the exists check from skipping it on a later
                // attempt.
                targetFile.delete();
                Log.d(TAG, "download failed, file name: " + fileName + ", error: " + e.toString());
                e.printStackTrace();
                return false;
            }
        }else{
            Log.d(TAG, "DownloadTestFileTask file is exist");
        }
        return true;
    }

    private boolean isInsideTarget(File file) {
        try {
            String base = new File(Uri.decode(to)).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (imageView != null) {
            // The image is set whatever result is; targetFile is always assigned before
            // doInBackground's first return.
            String radomPrefix = "file://";
            BaseApplication.setImageToView(radomPrefix+ Uri.decode(targetFile.getAbsolutePath()), imageView);

        }
    }
}
