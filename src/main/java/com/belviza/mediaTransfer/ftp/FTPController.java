/*
 * Wraps one shared Apache Commons Net FTPClient for an Android file explorer, covering connect,
 * listing, rename, delete, folder creation, upload, download and server-side copy. Public execute
 * and start methods launch AsyncTask subclasses: their doInBackground talks to the static client,
 * and their callbacks post SHOW_PROGRESS_BAR, HIDE_PROGRESS_BAR or FILE_LIST_VIEW_DONE on the
 * default EventBus. Listing tasks fill four parallel groups of lists (file, photo, video, audio),
 * which callers read back through the getters. Connection state is the static ftpClient plus the
 * running flag: DoFTPConnect sets running, ftpDisconnect clears it and cancels the listing tasks,
 * and the refresh tasks read it before they list. Most failures end in an alert dialog built from
 * the activity held by a weak reference.
 */
package com.belviza.mediaTransfer.ftp;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.belviza.mediaTransfer.activity.FileExplorerTabActivity;
import com.belviza.mediaTransfer.message.MessageEvent;
import com.belviza.mediaTransfer.model.FileInfo;
import com.belviza.mediaTransfer.model.ItemEntity;
import com.belviza.mediaTransfer.util.Prefs;
import com.belviza.mediaTransfer.util.Util;
import com.belviza.mobile.connector.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.greenrobot.eventbus.EventBus;

/**
 * One instance serves the hosting activity, which exposes it as mFTPController, as
 * DoUpload.onPostExecute shows. Listing results stay in the public list fields until the next
 * listing of the same category replaces them. Every FTP command in this class goes through the
 * static ftpClient field, so connect, listings and transfers all share a single control
 * connection.
 */
public class FTPController {

    public static final int REQUEST_ID = 2;
    /**
     * The client is static, so every FTPController instance and every task below uses this one
     * connection. ftpConnect replaces it with a new client. Methods that call it directly, such as
     * checkConnection and stopFTPClient, need ftpConnect to have run at least once first, or the
     * field is still null.
     */
    public static FTPClient ftpClient;
    private static final String TAG = "ftpdev";
    /**
     * The reference is weak so the controller does not keep the activity alive. get() is called
     * again at each use. DoFTPConnect.onPostExecute is the one place that checks get() for null
     * before using the activity.
     */
    public final WeakReference<FileExplorerTabActivity> fileExplorerTabActivity;
    /**
     * These lists hold a kind marker for each entry: "D" for a folder and "F" for a file. Only the
     * file-fragment listings add "D". The photo, video and audio listings add only "F", because
     * they skip folders.
     */
    public List<String> fileFragmentDirectory;
    public List<String> photoFragmentDirectory;
    public List<String> videoFragmentDirectory;
    public List<String> audioFragmentDirectory;
    /**
     * These are handles to the most recent listing task of each kind. The matching execute method
     * replaces the handle, and ftpDisconnect cancels each one that is not null and then nulls it.
     */
    public GetFileFragmentFiles mGetFileFragmentFiles;
    public GetPhotoFragmentFiles mGetPhotoFragmentFiles;
    public GetAllFileFragmentFiles mGetAllFileFragmentFiles;
    public GetAllPhotoFragmentFiles mGetAllPhotoFragmentFiles;
    public GetAllVideoFragmentFiles mGetAllVideoFragmentFiles;
    public GetAllMusicFragmentFiles mGetAllMusicFragmentFiles;
    /**
     * Each size is stored as a decimal string built by "" + long, so 2048 becomes "2048". Folder
     * rows also record the server-reported size here, although their ItemEntity is given 0.
     */
    public List<String> fileFragmentFileSizeList = null;
    public List<String> photoFragmentFileSizeList = null;
    public List<String> videoFragmentFileSizeList = null;
    public List<String> audioFragmentFileSizeList = null;
    /**
     * These lists hold the plain entry names of each listing, in the order the server returned
     * them.
     */
    public List<String> fileFragmentItems = null;
    public List<String> photoFragmentItems = null;
    public List<String> videoFragmentItems = null;
    public List<String> audioFragmentItems = null;
    /**
     * These lists hold the ItemEntity rows, each carrying an icon, name, timestamp, size and full
     * remote path. The get...FTPData methods return them.
     */
    public List<ItemEntity> fileFragmentFtpData = null;
    public List<ItemEntity> photoFragmentFtpData = null;
    public List<ItemEntity> videoFragmentFtpData = null;
    public List<ItemEntity> audioFragmentFtpData = null;
    /**
     * These are the last upload and paste tasks started, read by stopUploading and stopPasting.
     * They stay null until startUploading or startPasting runs.
     */
    private DoUpload doUpload;
    private DoPaste doPaste;
    private ProgressDialog pDialog;
    private String host;
    private String username;
    private String password;
    /**
     * Set by DoFTPConnect from the ftpConnect result and cleared by ftpDisconnect. The refresh tasks read it to decide
     * between listing and showing the reconnect dialog.
     */
    private Boolean running = false;
    private int port;
    /**
     * This value is used as the length of the read buffer in upload, paste and file-fragment
     * download, so each read moves at most 10240 bytes.
     */
    private int MAXIMUM_FILE_SIZE = 10240;

    /**
     * Only a weak reference to the activity is kept. The connection itself is opened later, by
     * executeFTPConnect or a direct call to ftpConnect.
     */
    public FTPController(final FileExplorerTabActivity fileExplorerTabActivity) {
        this.fileExplorerTabActivity = new WeakReference<FileExplorerTabActivity>(fileExplorerTabActivity);
    }

    //!!!!!connect to ftp
    public boolean ftpConnect(String host, String username, String password, int port) {
        // The connection parameters are recorded on the instance before any network call, so they
        // hold the last attempted values even when the connect fails.
        this.host = host;
        this.username = username;
        this.password = password;
        this.port = port;
        Log.d("ftpdev", "ftpConnect 1");

        // A fresh client is created on each connect. The old client is disconnected first.
        if (ftpClient != null && ftpClient.isConnected()) {
            try {
                ftpClient.disconnect();
            } catch (IOException e) {
                Log.d("ftpdev", "ftpConnect disconnect exception. " + e.toString());
            }
        }
        // Each connect builds a new client. The 8000 ms values bound opening the socket and each
        // blocking read on the control connection, so an unreachable host fails after about eight
        // seconds instead of hanging the background thread.
        ftpClient = new FTPClient();
        ftpClient.setConnectTimeout(8000);
        ftpClient.setDefaultTimeout(8000);
        try {
            Log.d("ftpdev", "ftpConnect 2");
            // connect opens the control socket and reads the server greeting. Any exception it
            // throws is handled by the catch below, which shows the reconnect dialog and returns
            // false.
            ftpClient.connect(host, port);
            int reply = 0;

            Log.d("ftpdev", "ftpConnect 3");
            // This is the greeting's reply code. isPositiveCompletion accepts only 2xx codes; any
            // other code skips login and falls through to the disconnect at the end of the method.
            reply = ftpClient.getReplyCode();

            if (FTPReply.isPositiveCompletion(reply)) {
                // The login result is returned only after the session is configured. Binary type
                // keeps file bytes from ASCII line-ending translation, and local passive mode
                // makes the client open each data connection itself. Both settings are applied
                // even when login fails, but the session is then disconnected.
                final boolean result = ftpClient.login(username, password);
                ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
                ftpClient.enterLocalPassiveMode();
                Log.d("ftpdev", "Connect to " + host + " succesfully");
                // The method returns the login result. The client is disconnected when login
                // fails.
                if (!result) {
                    ftpClient.disconnect();
                }
                return result;
            }
        } catch (Exception e) {
            Log.d("ftpdev", "Exception:" + e.toString());
            this.ftpIsDisconnectedDialog(this.fileExplorerTabActivity.get().getResources()
                    .getString(R.string.fail_to_connect_ftp), this.fileExplorerTabActivity.get()
                    .getResources().getString(R.string.text_please_reconnect_ftp_server));
            Log.d("ftpdev", "ftpConnect exception. " + e.toString());
            return false;
        }

        // This point is reached only when the greeting was not a 2xx reply. The socket is closed
        // so the next ftpConnect starts from a closed client, and the method reports false.
        try {
            ftpClient.disconnect();
        } catch (IOException e) {
            Log.d("ftpdev", "ftpConnect disconnect exception. " + e.toString());
        }
        return false;
    }

    //!!!!!upload file from local folder to ftp foler
    public void startUploading(String filePath, String des) {
        doUpload = new DoUpload();
        doUpload.execute(filePath, des);
    }

    //!!!!!paste the file
    public void startPasting(FileInfo toCopyFile, String pastePath) {
        doPaste = new DoPaste();
        doPaste.execute(toCopyFile.filePath, toCopyFile.fileName, pastePath);
    }

    /**
     * cancel(false) does not interrupt the background thread: the copy loop keeps running to its
     * end, but onCancelled runs in place of onPostExecute, so the list refresh is skipped.
     * startUploading must have run before this, since doUpload is dereferenced without a check.
     */
    private void stopUploading() {
        if (doUpload.running) {
            doUpload.cancel(false);
        }
    }

    /**
     * As with uploads, cancel(false) only flags the paste task. Its doInBackground still finishes,
     * and onCancelled then calls stopFTPClient.
     */
    private void stopPasting() {
        if (doPaste.running) {
            doPaste.cancel(false);
        }
    }

    /**
     * The parameters come in the order host, port, user, pass, while ftpConnect takes host,
     * username, password, port. DoFTPConnect keeps them in named fields and reorders them when it
     * calls ftpConnect.
     */
    public void executeFTPConnect(String host, int port, String user, String pass) {
        DoFTPConnect doFTPConnect = new DoFTPConnect(host, port, user, pass);
        doFTPConnect.execute();
    }

    /**
     * RefreshFileList only checks the running flag in the background. It then either starts
     * GetFileFragmentFiles for the root folder or asks for the reconnect dialog.
     */
    public void executeRefreshFileList() {
        RefreshFileList mRefreshFileList = new RefreshFileList();
        mRefreshFileList.execute();
    }

    /**
     * RefreshPhotoList works the same way for photos: it starts GetPhotoFragmentFiles when running
     * is true, and otherwise asks for the reconnect dialog.
     */
    public void executeRefreshPhotoList() {
        RefreshPhotoList mRefreshPhotoList = new RefreshPhotoList();
        mRefreshPhotoList.execute();
    }

    public void executeDoDownloadInPhotoFragment(String fromPath, String fileName) {
    }

    //!!!!!do download in file fragment
    public void executeDoDownloadInFileFragment(String fromPath, String fileName) {
        DoDownloadInFileFragment downloadFileInfo = new DoDownloadInFileFragment();
        downloadFileInfo.execute(fromPath, fileName);
    }

    /**
     * Setting the handle to null does not cancel an earlier task, which may still be listing. Only
     * the newest task stays reachable, so a later ftpDisconnect cancels just that one.
     */
    public void executeGetFileFragmentFiles() {
        if (mGetFileFragmentFiles != null) {
            mGetFileFragmentFiles = null;
        }

        mGetFileFragmentFiles = new GetFileFragmentFiles();
        mGetFileFragmentFiles.execute();
    }

    public void executeGetPhotoFragmentFiles() {
        if (mGetPhotoFragmentFiles != null) {
            mGetPhotoFragmentFiles = null;
        }

        mGetPhotoFragmentFiles = new GetPhotoFragmentFiles();
        mGetPhotoFragmentFiles.execute();
    }

    public void executeGetAllFileFragmentFiles() {
        if (mGetAllFileFragmentFiles != null) {
            mGetAllFileFragmentFiles = null;
        }

        mGetAllFileFragmentFiles = new GetAllFileFragmentFiles();
        mGetAllFileFragmentFiles.execute();
    }

    public void executeGetAllPhotoFragmentFiles() {
        if (mGetAllPhotoFragmentFiles != null) {
            mGetAllPhotoFragmentFiles = null;
        }

        mGetAllPhotoFragmentFiles = new GetAllPhotoFragmentFiles();
        mGetAllPhotoFragmentFiles.execute();
    }

    public void executeGetAllVideoFragmentFiles() {
        if (mGetAllVideoFragmentFiles != null) {
            mGetAllVideoFragmentFiles = null;
        }

        mGetAllVideoFragmentFiles = new GetAllVideoFragmentFiles();
        mGetAllVideoFragmentFiles.execute();
    }

    public void executeGetAllMusicFragmentFiles() {
        if (mGetAllMusicFragmentFiles != null) {
            mGetAllMusicFragmentFiles = null;
        }

        mGetAllMusicFragmentFiles = new GetAllMusicFragmentFiles();
        mGetAllMusicFragmentFiles.execute();
    }

    /**
     * completePendingCommand reads the server's final reply for a transfer, which returns the
     * control connection to a state where it accepts commands. The onCancelled handlers call this.
     * When the socket is already closed, as after ftpDisconnect, it does nothing.
     */
    public void stopFTPClient() {
        if (ftpClient.isConnected()) {
            try {
                ftpClient.completePendingCommand();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //!!!!!set the selection and cancel button visibility
    public void selectionAndCancelOption() {
        try {
            // The helper thread only forwards the work to runOnUiThread, so the activity's views
            // are touched on the UI thread whichever thread calls this method.
            new Thread() {
                public void run() {
                    fileExplorerTabActivity.get().runOnUiThread(new Runnable() {
                        public void run() {

                            //!!!!!hide the selection box
                            Prefs.putBoolean("SHOW_SELECTION_BOX", false);

                            // Hide the cancel button and show the select button
                            fileExplorerTabActivity.get().setCancelOperationVisibility(false);
                            fileExplorerTabActivity.get().setSelectOperationVisibility(true);
                        }
                    });
                }
            }.start();
        } catch (Exception e) {
            Log.d(TAG, "Exception:" + e.toString());
        }
    }

    //!!!!!rename the file in file fragment
    public void executeRenameInFileFragment(String fromPath, String toPath) {
        RenameFile rename = new RenameFile();
        rename.execute(fromPath, toPath);
    }

    //!!!!!rename file with new name
    public boolean ftpRenameFile(String from, String to) {
        Log.d(TAG, "ftpRenameFile from: " + from + ", to:" + to);
        Boolean isSuccess = false;
        Log.d(TAG, "ftpDirectory() ftpClient.isConnected(): " + ftpClient.isConnected());
        try {
            if (this.checkConnection()) {
                isSuccess = ftpClient.rename(from, to);
            }
        } catch (Exception e) {
            Log.d(TAG, "Could not rename file: " + from + " to: " + to);
            Log.d(TAG, "Exception:" + e.toString());
            this.ftpIsDisconnectedDialog(fileExplorerTabActivity.get().getResources()
                    .getString(R.string.fail_to_connect_ftp), this.fileExplorerTabActivity.get()
                    .getResources().getString(R.string.text_please_reconnect_ftp_server));
        }
        return isSuccess;
    }

    /**
     * This closes the control connection and clears running, so later refresh tasks show the
     * reconnect dialog instead of listing. It returns true once both are done. On an exception it
     * requests the dialog and returns false, and running keeps its old value only if disconnect
     * itself threw.
     */
    public boolean ftpDisconnect() {
        try {
            ftpClient.disconnect();
            running = false;
            // new Handler() with no argument binds to the calling thread's Looper, so this method
            // must be called on a thread that has one, such as the UI thread. Otherwise the
            // constructor throws and the catch below runs after the disconnect has already
            // happened.
            Handler handler = new Handler();
            // One second after the disconnect, each listing task handle that is not null is
            // cancelled with interruption and then nulled. The loops see isCancelled() at their
            // next entry and stop. Their onCancelled then calls stopFTPClient, which does nothing
            // on the closed socket, and hides the progress bar. Upload, paste and download tasks
            // are not part of this set.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mGetAllPhotoFragmentFiles != null) {
                        mGetAllPhotoFragmentFiles.cancel(true);
                        mGetAllPhotoFragmentFiles = null;
                    }
                    if (mGetAllVideoFragmentFiles != null) {
                        mGetAllVideoFragmentFiles.cancel(true);
                        mGetAllVideoFragmentFiles = null;
                    }
                    if (mGetPhotoFragmentFiles != null) {
                        mGetPhotoFragmentFiles.cancel(true);
                        mGetPhotoFragmentFiles = null;
                    }
                    if (mGetAllFileFragmentFiles != null) {
                        mGetAllFileFragmentFiles.cancel(true);
                        mGetAllFileFragmentFiles = null;
                    }
                    if (mGetAllMusicFragmentFiles != null) {
                        mGetAllMusicFragmentFiles.cancel(true);
                        mGetAllMusicFragmentFiles = null;
                    }
                    if (mGetFileFragmentFiles != null) {
                        mGetFileFragmentFiles.cancel(true);
                        mGetFileFragmentFiles = null;
                    }
                }
            }, 1000);
            return true;
        } catch (Exception e) {
            Log.d(TAG, "Error occurred while disconnecting from ftp server.");
            Log.d(TAG, "Exception:" + e.toString());
            this.ftpIsDisconnectedDialog(fileExplorerTabActivity.get().getResources()
                    .getString(R.string.fail_to_connect_ftp), fileExplorerTabActivity.get()
                    .getResources().getString(R.string.text_please_reconnect_ftp_server));
        }
        return false;
    }

    /**
     * This lists the server's current working directory. It returns null when the socket is not
     * connected or listing throws an IOException. An empty folder gives an empty array, not null.
     */
    public FTPFile[] ftpDirectory() {
        FTPFile[] ftpFiles = null;
        try {
            Log.d(TAG, "ftpDirectory() ftpClient.isConnected(): " + ftpClient.isConnected());
            if (this.checkConnection()) {
                ftpFiles = ftpClient.listFiles();
            }
        } catch (IOException e) {
            Log.d(TAG, "Exception:" + e.toString());
            this.ftpIsDisconnectedDialog(this.fileExplorerTabActivity.get().getResources()
                    .getString(R.string.fail_to_connect_ftp), this.fileExplorerTabActivity.get()
                    .getResources().getString(R.string.text_please_reconnect_ftp_server));
        }
        return ftpFiles;
    }

    /**
     * This lists the given remote path. The result is null when the socket is not connected or on
     * any exception. The listing tasks treat null as "files are null" and leave their freshly
     * initialised lists empty.
     */
    public FTPFile[] ftpAllFilesList(String path) {
        FTPFile[] ftpFiles = null;
        try {
            if (this.checkConnection()) {
                ftpFiles = ftpClient.listFiles(path);
            }
        } catch (Exception e) {
            Log.d(TAG, "ftpAllFilesList exception:" + e.toString());
            this.ftpIsDisconnectedDialog(this.fileExplorerTabActivity.get().getResources()
                    .getString(R.string.fail_to_connect_ftp), this.fileExplorerTabActivity.get()
                    .getResources().getString(R.string.text_please_reconnect_ftp_server));
        }
        return ftpFiles;
    }

    /**
     * Any thread may call this: a short-lived thread posts to runOnUiThread, and the alert is
     * built there. Util.showAlertDialog receives the weak reference itself, not the activity.
     */
    public void ftpIsDisconnectedDialog(final String title, final String message) {
        try {
            new Thread() {
                public void run() {
                    fileExplorerTabActivity.get().runOnUiThread(new Runnable() {
                        public void run() {
                            // A finishing activity can no longer host a dialog, so none is shown
                            // in that case.
                            if (!fileExplorerTabActivity.get().isFinishing()) {
                                Util.showAlertDialog(fileExplorerTabActivity, title, message);
                            }
                        }
                    });
                }
            }.start();
        } catch (Exception e) {
            Log.d(TAG, "ftpIsDisconnectedDialog exception:" + e.toString());
        }
    }

    /**
     * The path is listed as if it were a directory. A plain file yields a single entry, and its
     * size is returned, so listing "/a/b.jpg" with one 2048-byte entry gives 2048. A folder, a
     * missing path or more than one entry gives 0. This method does not check the connection
     * first.
     */
    public long getFileSize(String file) {
        long size = 0;
        FTPFile[] ftpFiles;
        try {
            ftpFiles = ftpClient.listFiles(file);
            if (ftpFiles.length == 1 && ftpFiles[0].isFile()) {
                size = ftpFiles[0].getSize();
            }
        } catch (IOException e) {
            Log.d(TAG, "Exception:" + e.toString());
            this.ftpIsDisconnectedDialog(this.fileExplorerTabActivity.get().getResources()
                    .getString(R.string.fail_to_connect_ftp), this.fileExplorerTabActivity.get()
                    .getResources().getString(R.string.text_please_reconnect_ftp_server));
        }
        Log.i(TAG, "File size = " + size);
        return size;
    }

    /**
     * These getters return the live list objects, not copies. A listing task assigns new lists, so
     * a caller holding an older reference keeps the previous results.
     */
    public List<String> getPhotoFragmentDirectoryList() {
        return photoFragmentDirectory;
    }

    public List<String> getFileFragmentDirectoryList() {
        return fileFragmentDirectory;
    }

    public List<String> getFileFragmentItems() {
        return fileFragmentItems;
    }

    public List<String> getPhotoFragmentItems() {
        return photoFragmentItems;
    }

    public List<String> getFileFragmentFileSizeList() {
        return fileFragmentFileSizeList;
    }

    public List<String> getPhotoFragmentFileSizeList() {
        return photoFragmentFileSizeList;
    }

    public List<ItemEntity> getFileFragmentFTPData() {
        return fileFragmentFtpData;
    }

    public List<ItemEntity> getPhotoFragmentFTPData() {
        return photoFragmentFtpData;
    }

    public List<ItemEntity> getVideoFragmentFTPData() {
        return videoFragmentFtpData;
    }

    public List<ItemEntity> getMusicFragmentFTPData() {
        return audioFragmentFtpData;
    }


    /**
     * Fresh lists are assigned rather than clearing the old ones, so whatever a caller already
     * took through a getter stays unchanged while the new listing fills the new lists.
     */
    public void initialFileFragmentData() {
        fileFragmentFileSizeList = new ArrayList<String>();
        fileFragmentDirectory = new ArrayList<String>();
        fileFragmentItems = new ArrayList<String>();
        fileFragmentFtpData = new ArrayList<ItemEntity>();
    }

    public void initialPhotoFragmentData() {
        photoFragmentFileSizeList = new ArrayList<String>();
        photoFragmentDirectory = new ArrayList<String>();
        photoFragmentItems = new ArrayList<String>();
        photoFragmentFtpData = new ArrayList<ItemEntity>();
    }

    public void initialVideoFragmentData() {
        videoFragmentFileSizeList = new ArrayList<String>();
        videoFragmentDirectory = new ArrayList<String>();
        videoFragmentItems = new ArrayList<String>();
        videoFragmentFtpData = new ArrayList<ItemEntity>();
    }

    public void initialAudioFragmentData() {
        audioFragmentFileSizeList = new ArrayList<String>();
        audioFragmentDirectory = new ArrayList<String>();
        audioFragmentItems = new ArrayList<String>();
        audioFragmentFtpData = new ArrayList<ItemEntity>();
    }

    /**
     * This turns one listing into the four file-fragment lists. Folders come first as "D" rows
     * with the folder icon and size 0, and files follow as "F" rows. It posts FILE_LIST_VIEW_DONE
     * for an empty array but not for null.
     */
    private void getFiles(FTPFile[] files) {
        this.initialFileFragmentData();

        if (files != null) {
            this.initial();
            if (files.length > 0) {
                for (FTPFile file : files) {
                    long timeStamp = file.getTimestamp().getTimeInMillis();
                    // A file-view path of length 1, the root "/", becomes "" so children read
                    // "/name" rather than "//name". For "/docs" and "a.txt" the stored path is
                    // "/docs/a.txt".
                    String path = (fileExplorerTabActivity.get().getFileViewFragment().getPath().length() == 1) ? "" :
                            fileExplorerTabActivity.get().getFileViewFragment().getPath();
                    if (file.isDirectory()) {
                        this.fileFragmentDirectory.add("D");
                        this.fileFragmentItems.add(file.getName());
                        this.fileFragmentFileSizeList.add("" + file.getSize());
                        ItemEntity item = new ItemEntity("", R.drawable.folder, file.getName(), timeStamp, null, 0,
                                path + "/" + file.getName(), true);
                        this.fileFragmentFtpData.add(item);
                    } else {
                        this.fileFragmentDirectory.add("F");
                        this.fileFragmentItems.add(file.getName());
                        this.fileFragmentFileSizeList.add("" + file.getSize());

                        // Only names containing a dot reach the extension switch, and that switch
                        // is case-sensitive. "txt" gets the text icon, "jpg", "jpeg" and "png" get
                        // the picture icon, and every other extension, including "TXT", gets the
                        // default icon.
                        if (file.getName().contains(".")) {
                            switch (Util.getExtFromFilename(file.getName())) {
                                case "txt":
                                    String fileType = Util.getExtFromFilename(file.getName());
                                    Log.d(TAG, "switch txt is called, file type: " + fileType);
                                    ItemEntity item = new ItemEntity("", R.drawable.file_icon_txt, file.getName()
                                            , timeStamp, null, file.getSize(), path + "/" + file.getName(), false);
                                    this.fileFragmentFtpData.add(item);
                                    break;
                                case "jpg":
                                case "jpeg":
                                case "png":
                                    ItemEntity item2 = new ItemEntity("", R.drawable.file_icon_picture, file.getName()
                                            , timeStamp, null, file.getSize(), path + "/" + file.getName(), false);
                                    this.fileFragmentFtpData.add(item2);
                                    break;
                                default:
                                    ItemEntity item3 = new ItemEntity("", R.drawable.file_icon_default, file.getName()
                                            , timeStamp, null, file.getSize(), path + "/" + file.getName(), false);
                                    this.fileFragmentFtpData.add(item3);
                                    break;
                            }
                        }
                    }
                }
            }
            // This is posted on the thread that ran the listing. Each subscriber's EventBus thread
            // mode decides where it is handled.
            EventBus.getDefault().post(new MessageEvent("FILE_LIST_VIEW_DONE"));
        } else {
            Log.d(TAG, "getFiles files are null");
        }
    }

    /**
     * Folders and names without a dot are skipped, so only image files reach the photo lists, each
     * with the same index in all four. Unlike getFiles, no EventBus message is posted when it
     * finishes.
     */
    private void getPhotos(FTPFile[] files) {
        this.initialPhotoFragmentData();

        if (files != null) {
            this.initial();
            if (files.length > 0) {
                Log.d(TAG, "getPhotos files.length= " + files.length);
                for (FTPFile file : files) {
                    long timeStamp = file.getTimestamp().getTimeInMillis();
                    if (file.isDirectory()) {
                    } else {
                        if (file.getName().contains(".")) {
                            // The full item path is this preference value with the name appended
                            // directly, so the value must end in "/". With the default, "x.jpg"
                            // becomes "/DCIM/x.jpg".
                            String imagePath = Prefs.getString("IMAGE_PATH_WANT_TO_SHOW", "/DCIM/");
                            // The extension is upper-cased before matching, so "photo.Jpg" and
                            // "photo.JPG" are both accepted. Extensions not listed fall out of the
                            // switch, and no row is added.
                            switch (Util.getExtFromFilename(file.getName()).toUpperCase()) {
                                case "JPG":
                                case "JPEG":
                                case "GIF":
                                case "PNG":
                                case "BMP":
                                case "WBMP":
                                case "WEBP":
                                    Log.d(TAG, "getPhotos file.getName()=" + file.getName() + ", fileExplorerTabActivity.get().getCategoryFragment().getPath()=" + fileExplorerTabActivity.get().getCategoryFragment().getPath());
                                    ItemEntity item;
                                    // With IS_DOWNLOAD_IMAGE_ON set, the category fragment's
                                    // current path becomes the item's fifth constructor argument;
                                    // otherwise that argument is null. The icon, size and remote
                                    // path are the same either way.
                                    if (Prefs.getBoolean("IS_DOWNLOAD_IMAGE_ON", false)) {
                                        item = new ItemEntity("", R.drawable.category_icon_picture, file.getName()
                                                , timeStamp, fileExplorerTabActivity.get().getCategoryFragment().getPath(), file.getSize(),
                                                imagePath + file.getName(), false);
                                    } else {
                                        item = new ItemEntity("", R.drawable.category_icon_picture, file.getName()
                                                , timeStamp, null, file.getSize(),
                                                imagePath + file.getName(), false);
                                    }
                                    this.photoFragmentDirectory.add("F");
                                    this.photoFragmentFtpData.add(item);
                                    this.photoFragmentItems.add(file.getName());
                                    this.photoFragmentFileSizeList.add("" + file.getSize());
                                    break;
                            }
                        }
                    }
                }
            }
            Log.d(TAG, "getPhotos() is done, and going to FragmentPhoto.... ");
        } else {
            Log.d(TAG, "getPhotos files are null");
        }
    }

    /**
     * This builds the video lists from a listing using the same rules as getPhotos: folders and
     * dotless names are skipped, and the extension is upper-cased. Paths start with
     * VIDEO_PATH_WANT_TO_SHOW, whose default is "/DCIM/".
     */
    public void getVideos(FTPFile[] files) {
        this.initialVideoFragmentData();

        if (files != null) {
            this.initial();
            if (files.length > 0) {
                Log.d(TAG, "getVideos files.length > 0");
                for (FTPFile file : files) {
                    long timeStamp = file.getTimestamp().getTimeInMillis();
                    if (file.isDirectory()) {
                    } else {
                        if (file.getName().contains(".")) {
                            String videoPath = Prefs.getString("VIDEO_PATH_WANT_TO_SHOW", "/DCIM/");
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
                                    ItemEntity item;
                                    // IS_DOWNLOAD_VIDEO_ON chooses whether the category fragment's
                                    // path or null is passed as the item's fifth argument.
                                    if (Prefs.getBoolean("IS_DOWNLOAD_VIDEO_ON", false)) {
                                        item = new ItemEntity("", R.drawable.category_icon_video, file.getName()
                                                , timeStamp, fileExplorerTabActivity.get().getCategoryFragment().getPath(), file.getSize(),
                                                videoPath + file.getName(), false);
                                    } else {
                                        item = new ItemEntity("", R.drawable.category_icon_video, file.getName()
                                                , timeStamp, null, file.getSize(),
                                                videoPath + file.getName(), false);
                                    }
                                    this.videoFragmentDirectory.add("F");
                                    this.videoFragmentFtpData.add(item);
                                    this.videoFragmentItems.add(file.getName());
                                    this.videoFragmentFileSizeList.add("" + file.getSize());
                                    break;
                            }
                        }
                    }
                }
            }
            Log.d(TAG, "getVideos() is done.");
        } else {
            Log.d(TAG, "getVideos files are null");
        }
    }

    /**
     * This builds the audio lists from a listing using the same rules as getPhotos, with paths
     * prefixed by MUSIC_PATH_WANT_TO_SHOW, whose default is "/msc/".
     */
    public void getMusics(FTPFile[] files) {
        this.initialAudioFragmentData();

        if (files != null) {
            this.initial();
            if (files.length > 0) {
                Log.d(TAG, "getMusics files.length > 0");
                for (FTPFile file : files) {
                    long timeStamp = file.getTimestamp().getTimeInMillis();
                    if (file.isDirectory()) {
                    } else {
                        if (file.getName().contains(".")) {
                            String musicPath = Prefs.getString("MUSIC_PATH_WANT_TO_SHOW", "/msc/");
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
                                    ItemEntity item;
                                    // The choice between the category path and null here reads the
                                    // IS_DOWNLOAD_VIDEO_ON preference key.
                                    if (Prefs.getBoolean("IS_DOWNLOAD_VIDEO_ON", false)) {
                                        item = new ItemEntity("", R.drawable.category_icon_music, file.getName()
                                                , timeStamp, fileExplorerTabActivity.get().getCategoryFragment().getPath(), file.getSize(),
                                                musicPath + file.getName(), false);
                                    } else {
                                        item = new ItemEntity("", R.drawable.category_icon_music, file.getName()
                                                , timeStamp, null, file.getSize(),
                                                musicPath + file.getName(), false);
                                    }
                                    this.audioFragmentDirectory.add("F");
                                    this.audioFragmentFtpData.add(item);
                                    this.audioFragmentItems.add(file.getName());
                                    this.audioFragmentFileSizeList.add("" + file.getSize());
                                    break;
                            }
                        }
                    }
                }
            }
            Log.d(TAG, "getMusics() is done.");
        } else {
            Log.d(TAG, "getMusics files are null");
        }
    }

    public void initial() {
    }

    /**
     * The server's current working directory comes back as a path string. The result is null when
     * the server's reply cannot be parsed or on any exception, and the exception case also
     * requests the reconnect dialog.
     */
    public String ftpGetCurrentWorkingDirectory() {
        try {
            String directory = ftpClient.printWorkingDirectory();
            return directory;
        } catch (Exception e) {
            Log.d("TAG", "Error: could not get current working directory.");
            Log.d(TAG, "Exception:" + e.toString());
            this.ftpIsDisconnectedDialog(fileExplorerTabActivity.get().getResources()
                    .getString(R.string.fail_to_connect_ftp), fileExplorerTabActivity.get()
                    .getResources().getString(R.string.text_please_reconnect_ftp_server));
        }
        return null;
    }

    /**
     * The result is true only for a 2xx reply to the change-directory command. A refused path
     * gives false without the dialog. An exception gives false and also requests the reconnect
     * dialog.
     */
    public boolean ftpChangeDirectory(String directory_path) {
        try {
            return ftpClient.changeWorkingDirectory(directory_path);
        } catch (Exception e) {
            Log.d("TAG", "Error: could not change directory to " + directory_path);
            Log.d(TAG, "Exception:" + e.toString());
            this.ftpIsDisconnectedDialog(this.fileExplorerTabActivity.get().getResources()
                    .getString(R.string.fail_to_connect_ftp), this.fileExplorerTabActivity.get()
                    .getResources().getString(R.string.text_please_reconnect_ftp_server));
        }
        return false;
    }

    /**
     * This only logs the entries of dir_path and returns nothing. An exception, including a null
     * listing, requests the reconnect dialog.
     */
    public void ftpPrintFilesList(String dir_path) {
        try {
            FTPFile[] ftpFiles = ftpClient.listFiles(dir_path);
            int length = ftpFiles.length;
            for (int i = 0; i < length; i++) {
                String name = ftpFiles[i].getName();
                boolean isFile = ftpFiles[i].isFile();

                // isFile() is false for anything that is not a regular file, so links and unknown
                // entry types are logged as directories too.
                if (isFile) {
                    Log.i("TAG", "File : " + name);
                } else {
                    Log.i("TAG", "Directory : " + name);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception:" + e.toString());
            this.ftpIsDisconnectedDialog(this.fileExplorerTabActivity.get().getResources()
                    .getString(R.string.fail_to_connect_ftp), this.fileExplorerTabActivity.get()
                    .getResources().getString(R.string.text_please_reconnect_ftp_server));
        }
    }

    //!!!!!remove the file by delete function
    public boolean ftpRemoveFile(String filePath) {
        try {
            return ftpClient.deleteFile(filePath);
        } catch (Exception e) {
            Log.d(TAG, "Exception:" + e.toString());
            this.ftpIsDisconnectedDialog(this.fileExplorerTabActivity.get().getResources()
                    .getString(R.string.fail_to_connect_ftp), this.fileExplorerTabActivity.get()
                    .getResources().getString(R.string.text_please_reconnect_ftp_server));
        }
        return false;
    }

    //!!!!!remove directory
    public boolean ftpRemoveDirectory(String directory_path) {
        try {
            return ftpClient.removeDirectory(directory_path);
        } catch (Exception e) {
            Log.d(TAG, "Error: could not remove directory named " + directory_path);
            Log.d(TAG, "Exception:" + e.toString());
            this.ftpIsDisconnectedDialog(this.fileExplorerTabActivity.get().getResources()
                    .getString(R.string.fail_to_connect_ftp), this.fileExplorerTabActivity.get()
                    .getResources().getString(R.string.text_please_reconnect_ftp_server));
        }
        return false;
    }

    //!!!!!make directory
    public boolean ftpMakeDirectory(String directory_path) {
        try {
            return ftpClient.makeDirectory(directory_path);
        } catch (Exception e) {
            Log.d(TAG, "Error: could not create new directory named "
                    + directory_path);
            Log.d(TAG, "Exception:" + e.toString());
            this.ftpIsDisconnectedDialog(this.fileExplorerTabActivity.get().getResources()
                    .getString(R.string.fail_to_connect_ftp), this.fileExplorerTabActivity.get()
                    .getResources().getString(R.string.text_please_reconnect_ftp_server));
        }
        return false;
    }

    /**
     * Existence is tested by changing into the folder. Only reply 550 counts as missing; any other
     * code counts as present. On success the server's working directory stays at path, and
     * IOExceptions reach the caller.
     */
    public boolean checkFolderExists(String path) throws IOException {
        ftpClient.changeWorkingDirectory(path);
        int returnCode = ftpClient.getReplyCode();
        if (returnCode == 550) {
            return false;
        }
        return true;
    }

    /**
     * Existence is tested by opening a retrieve transfer. An opened stream is closed and finished
     * with completePendingCommand, so the control connection is ready for the next command. A null
     * stream or reply 550 gives false. IOExceptions reach the caller.
     */
    public boolean checkFileExists(String filePath) throws IOException {

        InputStream inputStream = ftpClient.retrieveFileStream(filePath);
        int returnCode = ftpClient.getReplyCode();
        if (inputStream != null) {
            inputStream.close();
            ftpClient.completePendingCommand();
        }
        if (inputStream == null || returnCode == 550) {
            return false;
        }
        return true;
    }

    /**
     * The caller receives an open transfer stream and must read it, close it and call
     * completePendingCommand before sending any other command on the shared client. The result is
     * null when the socket is not connected, when the server refuses, or on an exception.
     */
    public InputStream retrieveFTPFile(String filePath) {
        InputStream inputStream = null;
        try {
            if (this.checkConnection()) {
                inputStream = ftpClient.retrieveFileStream(filePath);
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception:" + e.toString());
            this.ftpIsDisconnectedDialog(this.fileExplorerTabActivity.get().getResources()
                    .getString(R.string.fail_to_connect_ftp), this.fileExplorerTabActivity.get()
                    .getResources().getString(R.string.text_please_reconnect_ftp_server));
        }
        return inputStream;
    }

    /**
     * This copies a remote file to a local path in 1024-byte reads, without checking the
     * connection first. It returns true once the loop ends and the local file is closed. Any
     * exception gives false and requests the reconnect dialog.
     */
    public boolean ftpDownload(String srcFilePath, String desFilePath) {
        try {
            FileOutputStream desFileStream = new FileOutputStream(desFilePath);
            InputStream srcFileStream = ftpClient.retrieveFileStream(srcFilePath);
            // When the server refuses the retrieve, srcFileStream is null and this call throws.
            // The catch then handles it, so the method returns false, and the local file has
            // already been created empty.
            Log.i("inputstream", "" + srcFileStream.available() + srcFileStream);

            int bufferSize = 1024;
            int progress = 0;

            byte[] bytesArray = new byte[bufferSize];
            int bytesRead = -1;
            while ((bytesRead = srcFileStream.read(bytesArray)) != -1) {
                progress += bufferSize;
                desFileStream.write(bytesArray, 0, bytesRead);
                Log.i("total download", "" + progress / 1024);
            }
            desFileStream.close();
            return true;
        } catch (Exception e) {
            Log.d("TAG", "download failed");
            Log.d(TAG, "Exception:" + e.toString());
            this.ftpIsDisconnectedDialog(this.fileExplorerTabActivity.get().getResources()
                    .getString(R.string.fail_to_connect_ftp), this.fileExplorerTabActivity.get()
                    .getResources().getString(R.string.text_please_reconnect_ftp_server));
        }
        return false;
    }

    /**
     * This reports only the local socket state. A server that has silently dropped the session is
     * noticed only when the next command fails.
     */
    public boolean checkConnection() {
        return ftpClient.isConnected();
    }

    /**
     * The file name is resolved inside the base folder, and the result is kept only if it stays
     * below it. Both paths are canonicalised first, which removes ".." and follows links. For base
     * "/sdcard/Download", the name "a.jpg" gives "/sdcard/Download/a.jpg", while "../x" becomes
     * "/sdcard/x" and is rejected.
     */
    private static File resolveInside(String baseDir, String name) throws IOException {
        File base = new File(baseDir).getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        // Adding the separator stops a sibling such as "/sdcard/Download2" from passing the test
        // for "/sdcard/Download". A name that resolves to the base folder itself is rejected as
        // well.
        if (!target.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return target;
    }

    /**
     * This renames one remote entry on a background thread between the show and hide progress
     * events. It does not refresh any list afterwards.
     */
    public class RenameFile extends AsyncTask<String, Void, Boolean> {
        private Exception exception;

        @Override
        protected Boolean doInBackground(String... fromAndTo) {
            try {
                Log.d(TAG, "RenameFile doInBackground path:" + fileExplorerTabActivity.get().getFileViewFragment().getPath());
                // The rename result is discarded, so this returns true whenever ftpRenameFile
                // returns normally, even if the server refused. It returns null only if an
                // exception escapes, which is then logged in onPostExecute.
                ftpRenameFile(fromAndTo[0], fromAndTo[1]);
                return true;
            } catch (Exception e) {
                exception = e;
                Log.d(TAG, "Exception:" + e.toString());
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG, "RenameFile calling SHOW_PROGRESS_BAR");
            EventBus.getDefault().post(new MessageEvent("SHOW_PROGRESS_BAR"));
        }

        @Override
        protected void onPostExecute(Boolean results) {
            if (this.exception != null) {
                Log.d(TAG, "RenameFile exception:" + this.exception);
            }
            EventBus.getDefault().post(new MessageEvent("HIDE_PROGRESS_BAR"));
        }
    }

    /**
     * This uploads one local file into a remote folder, chunk by chunk through a store stream. The
     * result is "complete" only when the server confirms the transfer, and "error" otherwise.
     * Whatever the result, onPostExecute hides the progress bar and reloads the category file
     * list.
     */
    private class DoUpload extends AsyncTask<String, String, String> {
        boolean running = true;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG, "DoUpload calling SHOW_PROGRESS_BAR");
            EventBus.getDefault().post(new MessageEvent("SHOW_PROGRESS_BAR"));
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            stopFTPClient();

            EventBus.getDefault().post(new MessageEvent("HIDE_PROGRESS_BAR"));
        }

        /**
         * The list is reloaded through the activity's controller whatever the status string says,
         * so a failed upload also triggers a fresh listing.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            EventBus.getDefault().post(new MessageEvent("HIDE_PROGRESS_BAR"));
            fileExplorerTabActivity.get().mFTPController
                    .executeGetAllFileFragmentFiles();
        }

        @Override
        protected void onProgressUpdate(String... txt) {
            super.onProgressUpdate(txt);
        }

        @Override
        protected String doInBackground(String... localFile_remoteFile_Folder) {
            String status = "error";
            FileInputStream fileInputStream2 = null;
            OutputStream outputStream = null;
            try {
                // The transfer type is set again before this transfer, so the bytes are sent
                // unchanged even if the type was changed since login.
                ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);

                File localFile = new File(localFile_remoteFile_Folder[0]);
                // The remote name is the target folder plus the local file's name: "/up" with
                // "/sdcard/a.jpg" gives "/up/a.jpg".
                String remoteFile = localFile_remoteFile_Folder[1] + '/' + localFile.getName();

                fileInputStream2 = new FileInputStream(localFile);

                long totalSize = localFile.length();
                long totalSentSize = 0;
                // storeFileStream opens the data connection and returns null when the server
                // refuses. In that case the first write throws, the catch handles it, and the
                // status stays "error".
                outputStream = ftpClient.storeFileStream(remoteFile);
                byte[] data = new byte[MAXIMUM_FILE_SIZE];
                int count;
                // The percentage is the bytes sent so far times 100, divided by the file length:
                // 10240 of 40960 gives 25. For an empty file the first read returns -1, so no
                // percentage is computed and an empty remote file is stored.
                while ((count = fileInputStream2.read(data)) != -1) {
                    totalSentSize += count;
                    Log.i("total download", "" + (int) ((totalSentSize * 100) / (totalSize)));
                    publishProgress("" + (int) ((totalSentSize * 100) / (totalSize))); // Publishing the progress....

                    outputStream.write(data, 0, count);
                }

                fileInputStream2.close();
                outputStream.close();
                // The transfer is confirmed only after both streams are closed. Closing the output
                // stream ends the data connection, and completePendingCommand then reads the
                // server's final reply, which decides the status.
                if (ftpClient.completePendingCommand()) {
                    Log.d(TAG, "doInBackground The second file is uploaded successfully.");
                    status = "complete";
                }
            } catch (Exception e) {
                Log.d(TAG, "doInBackground Error: " + e.getMessage());
                e.printStackTrace();
            } finally {
                // These closes cover the exception path, where the explicit close calls above were
                // skipped.
                Util.closeQuietly(fileInputStream2);
                Util.closeQuietly(outputStream);
            }
            return status;
        }
    }

    /**
     * This lists the music folder from preferences and fills the audio lists using the same
     * filtering as getMusics. It checks for cancellation per entry, and onPostExecute refreshes
     * the category view.
     */
    public class GetAllMusicFragmentFiles extends AsyncTask<String, Void, Boolean> {
        private Exception exception;

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // The default folder is "/msc/". The same preference supplies the path prefix for
                // each item.
                String audioPath = Prefs.getString("MUSIC_PATH_WANT_TO_SHOW", "/msc/");
                FTPFile[] files = ftpAllFilesList(audioPath);
                // The lists are replaced only after the network listing returns, so the previous
                // audio results stay readable while the server is queried.
                initialAudioFragmentData();

                if (files != null) {
                    initial();
                    if (files.length > 0) {
                        Log.d(TAG, "getMusics files.length > 0");
                        for (FTPFile file : files) {
                            // A cancel stops the loop between entries, which leaves the lists
                            // partly filled with the entries processed so far.
                            if (isCancelled()) {
                                break;
                            }
                            long timeStamp = file.getTimestamp().getTimeInMillis();
                            if (file.isDirectory()) {
                            } else {
                                if (file.getName().contains(".")) {
                                    String musicPath = Prefs.getString("MUSIC_PATH_WANT_TO_SHOW", "/msc/");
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
                                            ItemEntity item;
                                            if (Prefs.getBoolean("IS_DOWNLOAD_VIDEO_ON", false)) {
                                                item = new ItemEntity("", R.drawable.category_icon_music, file.getName()
                                                        , timeStamp, fileExplorerTabActivity.get().getCategoryFragment().getPath(), file.getSize(),
                                                        musicPath + file.getName(), false);
                                            } else {
                                                item = new ItemEntity("", R.drawable.category_icon_music, file.getName()
                                                        , timeStamp, null, file.getSize(),
                                                        musicPath + file.getName(), false);
                                            }
                                            audioFragmentDirectory.add("F");
                                            audioFragmentFtpData.add(item);
                                            audioFragmentItems.add(file.getName());
                                            audioFragmentFileSizeList.add("" + file.getSize());
                                            break;
                                    }
                                }
                            }
                        }
                    }
                    Log.d(TAG, "getMusics() is done.");
                } else {
                    Log.d(TAG, "getMusics files are null");
                }
                // The task returns true even when the listing came back null, so true only means
                // no exception was thrown, not that files were found.
                return true;
            } catch (Exception e) {
                exception = e;
                exception.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG, "GetAllMusicFragmentFiles calling SHOW_PROGRESS_BAR");
            // The task can be cancelled before it starts, and in that case neither the progress
            // bar nor the toolbar reset is triggered.
            if (!isCancelled()) {
                EventBus.getDefault().post(new MessageEvent("SHOW_PROGRESS_BAR"));
                selectionAndCancelOption();
            }
        }

        @Override
        protected void onPostExecute(Boolean results) {
            if (this.exception != null) {
                Log.d(TAG, "GetAllMusicFragmentFiles exception:" + this.exception);
            }
            EventBus.getDefault().post(new MessageEvent("HIDE_PROGRESS_BAR"));
            try {
                // refreshFileList reads the category fragment's lists again. Any exception from
                // the chain, such as a missing fragment, is only logged.
                fileExplorerTabActivity.get().getCategoryFragment().mFileViewInteractionHub.refreshFileList();
            } catch (Exception e) {
                Log.d(TAG, "Exception:" + e.toString());
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            stopFTPClient();
            EventBus.getDefault().post(new MessageEvent("HIDE_PROGRESS_BAR"));
            // Calling cancel on a task that is already cancelled returns false and has no further
            // effect.
            this.cancel(true);
        }
    }

    /**
     * This lists the video folder from preferences, default "/DCIM/", and fills the video lists
     * using the same filtering as getVideos. The lists are replaced after the listing returns, and
     * each entry checks for cancellation.
     */
    public class GetAllVideoFragmentFiles extends AsyncTask<String, Void, Boolean> {
        private Exception exception;

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                FTPFile[] files = ftpAllFilesList(Prefs.getString("VIDEO_PATH_WANT_TO_SHOW", "/DCIM/"));
                initialVideoFragmentData();

                if (files != null) {
                    initial();
                    if (files.length > 0) {
                        Log.d(TAG, "getVideos files.length > 0");
                        for (FTPFile file : files) {
                            if (isCancelled()) {
                                break;
                            }
                            long timeStamp = file.getTimestamp().getTimeInMillis();
                            if (file.isDirectory()) {
                            } else {
                                if (file.getName().contains(".")) {
                                    String videoPath = Prefs.getString("VIDEO_PATH_WANT_TO_SHOW", "/DCIM/");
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
                                            ItemEntity item;
                                            if (Prefs.getBoolean("IS_DOWNLOAD_VIDEO_ON", false)) {
                                                item = new ItemEntity("", R.drawable.category_icon_video, file.getName()
                                                        , timeStamp, fileExplorerTabActivity.get().getCategoryFragment().getPath(), file.getSize(),
                                                        videoPath + file.getName(), false);
                                            } else {
                                                item = new ItemEntity("", R.drawable.category_icon_video, file.getName()
                                                        , timeStamp, null, file.getSize(),
                                                        videoPath + file.getName(), false);
                                            }
                                            videoFragmentDirectory.add("F");
                                            videoFragmentFtpData.add(item);
                                            videoFragmentItems.add(file.getName());
                                            videoFragmentFileSizeList.add("" + file.getSize());
                                            break;
                                    }
                                }
                            }
                        }
                    }
                    Log.d(TAG, "getVideos() is done.");
                } else {
                    Log.d(TAG, "getVideos files are null");
                }
                return true;
            } catch (Exception e) {
                exception = e;
                exception.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG, "GetAllVideoFragmentFiles calling SHOW_PROGRESS_BAR");
            EventBus.getDefault().post(new MessageEvent("SHOW_PROGRESS_BAR"));
            // Hide the cancel button and show the select button
            selectionAndCancelOption();
        }

        @Override
        protected void onPostExecute(Boolean results) {
            if (this.exception != null) {
                Log.d(TAG, "GetAllVideoFragmentFiles exception:" + this.exception);
            }
            EventBus.getDefault().post(new MessageEvent("HIDE_PROGRESS_BAR"));
            try {
                fileExplorerTabActivity.get().getCategoryFragment().mFileViewInteractionHub.refreshFileList();
            } catch (Exception e) {
                Log.d(TAG, "Exception:" + e.toString());
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            stopFTPClient();
            EventBus.getDefault().post(new MessageEvent("HIDE_PROGRESS_BAR"));
            this.cancel(true);
        }
    }

    /**
     * This lists the image folder from preferences and fills the photo lists like getPhotos. It
     * refreshes the category view when done and resets the toolbar before starting.
     */
    public class GetAllPhotoFragmentFiles extends AsyncTask<String, Void, Boolean> {
        private Exception exception;

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // Unlike the music and video tasks, the lists are replaced before the network
                // call, so readers see empty photo lists while the listing is in progress.
                initialPhotoFragmentData();
                FTPFile[] files = ftpAllFilesList(Prefs.getString("IMAGE_PATH_WANT_TO_SHOW", "/DCIM/"));
                if (files != null) {
                    initial();
                    if (files.length > 0) {
                        Log.d(TAG, "getPhotos files.length= " + files.length);
                        for (FTPFile file : files) {
                            if (isCancelled()) {
                                break;
                            }
                            long timeStamp = file.getTimestamp().getTimeInMillis();
                            if (file.isDirectory()) {
                            } else {
                                if (file.getName().contains(".")) {
                                    String imagePath = Prefs.getString("IMAGE_PATH_WANT_TO_SHOW", "/DCIM/");
                                    switch (Util.getExtFromFilename(file.getName()).toUpperCase()) {
                                        case "JPG":
                                        case "JPEG":
                                        case "GIF":
                                        case "PNG":
                                        case "BMP":
                                        case "WBMP":
                                        case "WEBP":
                                            Log.d(TAG, "getPhotos file.getName()=" + file.getName() + ", fileExplorerTabActivity.get().getCategoryFragment().getPath()=" + fileExplorerTabActivity.get().getCategoryFragment().getPath());
                                            ItemEntity item;
                                            if (Prefs.getBoolean("IS_DOWNLOAD_IMAGE_ON", false)) {
                                                item = new ItemEntity("", R.drawable.category_icon_picture, file.getName()
                                                        , timeStamp, fileExplorerTabActivity.get().getCategoryFragment().getPath(), file.getSize(),
                                                        imagePath + file.getName(), false);
                                            } else {
                                                item = new ItemEntity("", R.drawable.category_icon_picture, file.getName()
                                                        , timeStamp, null, file.getSize(),
                                                        imagePath + file.getName(), false);
                                            }
                                            photoFragmentDirectory.add("F");
                                            photoFragmentFtpData.add(item);
                                            photoFragmentItems.add(file.getName());
                                            photoFragmentFileSizeList.add("" + file.getSize());
                                            break;
                                    }
                                }
                            }
                        }
                    }
                    Log.d(TAG, "getPhotos() is done, and going to FragmentPhoto.... ");
                } else {
                    Log.d(TAG, "getPhotos files are null");
                }
                return true;
            } catch (Exception e) {
                Log.d(TAG, "GetAllPhotoFragmentFiles exception:" + e.toString());
                exception = e;
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG, "GetAllPhotoFragmentFiles calling SHOW_PROGRESS_BAR");
            EventBus.getDefault().post(new MessageEvent("SHOW_PROGRESS_BAR"));
            selectionAndCancelOption();
        }

        @Override
        protected void onPostExecute(Boolean results) {
            if (this.exception != null) {
                Log.d(TAG, "GetAllFileFragmentFiles exception:" + this.exception);
            }
            EventBus.getDefault().post(new MessageEvent("HIDE_PROGRESS_BAR"));
            try {
                fileExplorerTabActivity.get().getCategoryFragment().mFileViewInteractionHub.refreshFileList();
            } catch (Exception e) {
                Log.d(TAG, "Exception:" + e.toString());
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            stopFTPClient();
            EventBus.getDefault().post(new MessageEvent("HIDE_PROGRESS_BAR"));
            this.cancel(true);
        }
    }

    /**
     * This lists the category fragment's current path into the file-fragment lists, using the same
     * rules as getFiles. It posts FILE_LIST_VIEW_DONE when the listing is not null, and DoUpload
     * starts it after each upload.
     */
    public class GetAllFileFragmentFiles extends AsyncTask<String, Void, Boolean> {
        private Exception exception;

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                Log.d(TAG, "GetAllFileFragmentFiles doInBackground path:" + fileExplorerTabActivity.get().getCategoryFragment().getPath());
                // The folder that is listed comes from the category fragment, and it is read on
                // the background thread.
                FTPFile[] files = ftpAllFilesList(fileExplorerTabActivity.get().getCategoryFragment().getPath());
                initialFileFragmentData();

                if (files != null) {
                    initial();
                    if (files.length > 0) {
                        for (FTPFile file : files) {
                            if (isCancelled()) {
                                break;
                            }
                            long timeStamp = file.getTimestamp().getTimeInMillis();
                            // Each child's stored path is built from the file view fragment's
                            // path, with a root "/" turned into "" as in getFiles.
                            String path = (fileExplorerTabActivity.get().getFileViewFragment().getPath().length() == 1) ?
                                    "" : fileExplorerTabActivity.get().getFileViewFragment().getPath();
                            if (file.isDirectory()) {
                                fileFragmentDirectory.add("D");
                                fileFragmentItems.add(file.getName());
                                fileFragmentFileSizeList.add("" + file.getSize());
                                ItemEntity item = new ItemEntity("", R.drawable.folder, file.getName(), timeStamp, null, 0,
                                        path + "/" + file.getName(), true);
                                fileFragmentFtpData.add(item);
                            } else {
                                fileFragmentDirectory.add("F");
                                fileFragmentItems.add(file.getName());
                                fileFragmentFileSizeList.add("" + file.getSize());

                                if (file.getName().contains(".")) {
                                    switch (Util.getExtFromFilename(file.getName())) {
                                        case "txt":
                                            String fileType = Util.getExtFromFilename(file.getName());
                                            Log.d(TAG, "switch txt is called, file type: " + fileType);
                                            ItemEntity item = new ItemEntity("", R.drawable.file_icon_txt, file.getName()
                                                    , timeStamp, null, file.getSize(), path + "/" + file.getName(), false);
                                            fileFragmentFtpData.add(item);
                                            break;
                                        case "jpg":
                                        case "jpeg":
                                        case "png":
                                            ItemEntity item2 = new ItemEntity("", R.drawable.file_icon_picture, file.getName()
                                                    , timeStamp, null, file.getSize(), path + "/" + file.getName(), false);
                                            fileFragmentFtpData.add(item2);
                                            break;
                                        default:
                                            ItemEntity item3 = new ItemEntity("", R.drawable.file_icon_default, file.getName()
                                                    , timeStamp, null, file.getSize(), path + "/" + file.getName(), false);
                                            fileFragmentFtpData.add(item3);
                                            break;
                                    }
                                }
                            }
                        }
                    }
                    // The done event is posted from the background thread before onPostExecute
                    // hides the progress bar.
                    EventBus.getDefault().post(new MessageEvent("FILE_LIST_VIEW_DONE"));
                } else {
                    Log.d(TAG, "getFiles files are null");
                }
                return true;
            } catch (Exception e) {
                Log.d(TAG, "Exception:" + e.toString());
                exception = e;
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG, "GetAllFileFragmentFiles calling SHOW_PROGRESS_BAR");
            EventBus.getDefault().post(new MessageEvent("SHOW_PROGRESS_BAR"));
        }

        @Override
        protected void onPostExecute(Boolean results) {
            if (this.exception != null) {
                Log.d(TAG, "GetAllFileFragmentFiles exception:" + this.exception);
            }
            EventBus.getDefault().post(new MessageEvent("HIDE_PROGRESS_BAR"));
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            stopFTPClient();
            EventBus.getDefault().post(new MessageEvent("HIDE_PROGRESS_BAR"));
            this.cancel(true);
        }
    }

    /**
     * This fills the photo lists from the preferred image folder. It has no onPreExecute, so no
     * progress bar or toolbar reset happens, and its onPostExecute only logs, without refreshing
     * any view.
     */
    public class GetPhotoFragmentFiles extends AsyncTask<String, Void, Boolean> {
        private Exception exception;

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                initialPhotoFragmentData();
                FTPFile[] files = ftpAllFilesList(Prefs.getString("IMAGE_PATH_WANT_TO_SHOW", "/DCIM/"));
                if (files != null) {
                    initial();
                    if (files.length > 0) {
                        Log.d(TAG, "getPhotos files.length= " + files.length);
                        for (FTPFile file : files) {
                            if (isCancelled()) {
                                break;
                            }
                            long timeStamp = file.getTimestamp().getTimeInMillis();
                            if (file.isDirectory()) {
                            } else {
                                if (file.getName().contains(".")) {
                                    String imagePath = Prefs.getString("IMAGE_PATH_WANT_TO_SHOW", "/DCIM/");
                                    switch (Util.getExtFromFilename(file.getName()).toUpperCase()) {
                                        case "JPG":
                                        case "JPEG":
                                        case "GIF":
                                        case "PNG":
                                        case "BMP":
                                        case "WBMP":
                                        case "WEBP":
                                            Log.d(TAG, "getPhotos file.getName()=" + file.getName() + ", fileExplorerTabActivity.get().getCategoryFragment().getPath()=" + fileExplorerTabActivity.get().getCategoryFragment().getPath());
                                            ItemEntity item;
                                            if (Prefs.getBoolean("IS_DOWNLOAD_IMAGE_ON", false)) {
                                                item = new ItemEntity("", R.drawable.category_icon_picture, file.getName()
                                                        , timeStamp, fileExplorerTabActivity.get().getCategoryFragment().getPath(), file.getSize(),
                                                        imagePath + file.getName(), false);
                                            } else {
                                                item = new ItemEntity("", R.drawable.category_icon_picture, file.getName()
                                                        , timeStamp, null, file.getSize(),
                                                        imagePath + file.getName(), false);
                                            }
                                            photoFragmentDirectory.add("F");
                                            photoFragmentFtpData.add(item);
                                            photoFragmentItems.add(file.getName());
                                            photoFragmentFileSizeList.add("" + file.getSize());
                                            break;
                                    }
                                }
                            }
                        }
                    }
                    Log.d(TAG, "getPhotos() is done, and going to FragmentPhoto.... ");
                } else {
                    Log.d(TAG, "getPhotos files are null");
                }
                Log.d(TAG, "GetPhotoFragmentFiles is called. ");
                return true;
            } catch (Exception e) {
                Log.d(TAG, "Exception:" + e.toString());
                exception = e;
                return null;
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            stopFTPClient();
            EventBus.getDefault().post(new MessageEvent("HIDE_PROGRESS_BAR"));
            this.cancel(true);
        }

        /**
         * No view refresh happens here. Readers pick up the new photo lists through the getters or
         * the done events of other tasks.
         */
        @Override
        protected void onPostExecute(Boolean results) {
            if (this.exception != null) {
                Log.d(TAG, "GetPhotoFragmentFiles exception:" + this.exception);
            }
        }
    }


    /**
     * This lists the server root "/" into the file-fragment lists and posts FILE_LIST_VIEW_DONE.
     * RefreshFileList and executeGetFileFragmentFiles start it.
     */
    public class GetFileFragmentFiles extends AsyncTask<String, Void, Boolean> {
        private Exception exception;

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // The root is listed regardless of the working directory or either fragment's
                // current path. Item paths are still built from the file view fragment's path.
                FTPFile[] files = ftpAllFilesList("/");
                initialFileFragmentData();

                if (files != null) {
                    initial();
                    if (files.length > 0) {
                        for (FTPFile file : files) {
                            if (isCancelled()) {
                                break;
                            }
                            long timeStamp = file.getTimestamp().getTimeInMillis();
                            String path = (fileExplorerTabActivity.get().getFileViewFragment().getPath().length() == 1) ? "" :
                                    fileExplorerTabActivity.get().getFileViewFragment().getPath();
                            if (file.isDirectory()) {
                                fileFragmentDirectory.add("D");
                                fileFragmentItems.add(file.getName());
                                fileFragmentFileSizeList.add("" + file.getSize());
                                ItemEntity item = new ItemEntity("", R.drawable.folder, file.getName(), timeStamp, null, 0,
                                        path + "/" + file.getName(), true);
                                fileFragmentFtpData.add(item);
                            } else {
                                fileFragmentDirectory.add("F");
                                fileFragmentItems.add(file.getName());
                                fileFragmentFileSizeList.add("" + file.getSize());

                                if (file.getName().contains(".")) {
                                    switch (Util.getExtFromFilename(file.getName())) {
                                        case "txt":
                                            String fileType = Util.getExtFromFilename(file.getName());
                                            Log.d(TAG, "switch txt is called, file type: " + fileType);
                                            ItemEntity item = new ItemEntity("", R.drawable.file_icon_txt, file.getName()
                                                    , timeStamp, null, file.getSize(), path + "/" + file.getName(), false);
                                            fileFragmentFtpData.add(item);
                                            break;
                                        case "jpg":
                                        case "jpeg":
                                        case "png":
                                            ItemEntity item2 = new ItemEntity("", R.drawable.file_icon_picture, file.getName()
                                                    , timeStamp, null, file.getSize(), path + "/" + file.getName(), false);
                                            fileFragmentFtpData.add(item2);
                                            break;
                                        default:
                                            ItemEntity item3 = new ItemEntity("", R.drawable.file_icon_default, file.getName()
                                                    , timeStamp, null, file.getSize(), path + "/" + file.getName(), false);
                                            fileFragmentFtpData.add(item3);
                                            break;
                                    }
                                }
                            }
                        }
                    }
                    EventBus.getDefault().post(new MessageEvent("FILE_LIST_VIEW_DONE"));
                } else {
                    Log.d(TAG, "getFiles files are null");
                }
                Log.d(TAG, "GetFileFragmentFiles is done. ");
                return true;
            } catch (Exception e) {
                Log.d(TAG, "Exception:" + e.toString());
                exception = e;
                return null;
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            stopFTPClient();
            EventBus.getDefault().post(new MessageEvent("HIDE_PROGRESS_BAR"));
            this.cancel(true);
        }

        @Override
        protected void onPostExecute(Boolean results) {
            if (this.exception != null) {
                Log.d(TAG, "GetFiles exception:" + this.exception);
            }
        }
    }

    /**
     * This downloads a remote file into Download/FileTransfer on external storage, publishing a
     * percentage after each 2048-byte read. It returns "true" or "false" as a string, or a message
     * when the socket is not connected.
     */
    public class DoDownloadInPhotoFragment extends AsyncTask<String, String, String> {
        private String response = "";
        private Boolean status = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            stopFTPClient();
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(String... txt) {
            super.onProgressUpdate(txt);
        }

        @Override
        protected String doInBackground(String... fromPath_desPath) {
            if (checkConnection()) {
                boolean succ = true;
                Log.d(TAG, "DoDownloadInPhotoFragment doInBackground params[0] + params[1] : " + fromPath_desPath[0] + ", " + fromPath_desPath[1]);
                // The expected size comes from listing the remote path, and it is 0 when
                // getFileSize does not see exactly one plain file.
                int fileSize = (int) getFileSize(fromPath_desPath[0]);
                try {
                    // The local name is resolved inside the FileTransfer folder, so a name that
                    // climbs out of it throws, and the catch then returns "false".
                    FileOutputStream desFileStream = new FileOutputStream(resolveInside(Environment.getExternalStorageDirectory().toString() + '/' + "Download/FileTransfer", fromPath_desPath[1]));
                    InputStream srcFileStream = ftpClient.retrieveFileStream(fromPath_desPath[0]);

                    int bufferSize = 1024 * 2;
                    byte[] bytesArray = new byte[bufferSize];
                    int bytesRead = -1;
                    int totalSize = 0;
                    while ((bytesRead = srcFileStream.read(bytesArray)) != -1) {
                        totalSize += bytesRead;
                        desFileStream.write(bytesArray, 0, bytesRead);
                        // The percentage is the bytes received times 100, divided by the expected
                        // size: 4096 of 8192 gives 50.
                        Log.i("total download", "" + (int) ((totalSize * 100) / (fileSize)));
                        this.publishProgress("" + (int) ((totalSize * 100) / (fileSize)));
                    }
                    desFileStream.close();
                    srcFileStream.close();
                } catch (Exception e) {
                    succ = false;
                    Log.d(TAG, "download failed");
                }
                return succ + "";
            } else {
                return "DoDownloadInPhotoFragment FTP connect failed";
            }
        }
    }

    /**
     * This downloads a remote file into the Download folder in 10240-byte reads, between the show
     * and hide progress events. A failure deletes the partial local file.
     */
    public class DoDownloadInFileFragment extends AsyncTask<String, String, String> {
        private String response = "";
        private Boolean status = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG, "DoDownloadInFileFragment calling SHOW_PROGRESS_BAR");
            EventBus.getDefault().post(new MessageEvent("SHOW_PROGRESS_BAR"));
        }

        @Override
        protected void onCancelled() {
            stopFTPClient();
            EventBus.getDefault().post(new MessageEvent("HIDE_PROGRESS_BAR"));
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            EventBus.getDefault().post(new MessageEvent("HIDE_PROGRESS_BAR"));
        }

        @Override
        protected String doInBackground(String... fromPath_desPath) {
            if (checkConnection()) {
                boolean succ = true;
                File desFile = null;
                FileOutputStream desFileStream = null;
                try {
                    // A name that resolves outside the Download folder makes resolveInside throw,
                    // before any local file is opened.
                    desFile = resolveInside("mnt/sdcard" + '/' + "Download", fromPath_desPath[1]);
                    desFileStream = new FileOutputStream(desFile);
                    InputStream srcFileStream = ftpClient.retrieveFileStream(fromPath_desPath[0]);
                    Log.d(TAG, "DoDownloadInFileFragment doInBackground desFileStream path: : mnt/sdcard" + '/' + "Download" + '/' + fromPath_desPath[1]);
                    Log.d(TAG, "DoDownloadInFileFragment doInBackground ftpClient.isConnected(): " + ftpClient.isConnected());
                    Log.d(TAG, "DoDownloadInFileFragment doInBackground file to download: " + fromPath_desPath[0]);

                    byte[] bytesArray = new byte[MAXIMUM_FILE_SIZE];
                    int bytesRead = -1;
                    while ((bytesRead = srcFileStream.read(bytesArray)) != -1) {
                        desFileStream.write(bytesArray, 0, bytesRead);
                    }
                    // The server's final reply is read so the shared connection accepts the next
                    // command, but its result does not affect succ.
                    ftpClient.completePendingCommand();


                    desFileStream.close();
                    srcFileStream.close();
                } catch (Exception e) {
                    succ = false;
                    Log.d(TAG, "DoDownloadInFileFragment download failed");
                } finally {
                    Util.closeQuietly(desFileStream);
                    if (!succ && desFileStream != null) {
                        desFile.delete();
                    }
                }
                return succ + "";
            } else {
                return "DoDownloadInFileFragment FTP connect failed";
            }
        }
    }

    /**
     * This copies a remote file to another remote folder by first downloading it into memory and
     * then uploading those bytes. It returns "complete", "error" or "FTP connect failed". Neither
     * onPostExecute nor onCancelled refreshes any list.
     */
    private class DoPaste extends AsyncTask<String, String, String> {
        boolean running = true;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            stopFTPClient();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }

        @Override
        protected String doInBackground(String... FromPath_FileName_DestPath) {
            String status = "error";
            if (checkConnection()) {
                // The destination keeps the source's name: "/a/x.jpg" with name "x.jpg" and target
                // "/b" gives "/b/x.jpg".
                String desPath = FromPath_FileName_DestPath[2] + '/' + FromPath_FileName_DestPath[1];
                Log.d(TAG, "DoPaste doInBackground from: " + FromPath_FileName_DestPath[0] + "," +
                        "to destPath: " + desPath);
                InputStream inputStream = null;
                try {
                    Log.d(TAG, "DoPaste doInBackground file ready to retrieve.");

                    InputStream source = ftpClient.retrieveFileStream(FromPath_FileName_DestPath[0]);
                    Log.d(TAG, "DoPaste doInBackground file retrieved 1");

                    // The retrieve is completed before storeFileStream opens the second transfer,
                    // because the one control connection carries one transfer command at a time.
                    // The source bytes are therefore drained into memory first, and the copy
                    // reads from that buffer.
                    if (source != null) {
                        // The whole file is held in memory at this point, so the largest file that
                        // can be copied is bounded by the app's heap.
                        ByteArrayOutputStream buffered = new ByteArrayOutputStream();
                        byte[] buffer = new byte[MAXIMUM_FILE_SIZE];
                        int bytesRead;
                        while ((bytesRead = source.read(buffer)) != -1) {
                            buffered.write(buffer, 0, bytesRead);
                        }
                        source.close();
                        // The buffered bytes are used only if the server confirms the retrieve
                        // finished. Otherwise inputStream stays null and the store step is
                        // skipped.
                        if (ftpClient.completePendingCommand()) {
                            Log.d(TAG, "DoPaste doInBackground file retrieved 2");
                            inputStream = new ByteArrayInputStream(buffered.toByteArray());
                        }
                    }

                } catch (Exception e) {
                    Log.d(TAG, "Exception:" + e.toString());
                }

                Log.d(TAG, "DoPaste doInBackground file retrieved 3");

                try {

                    // storeFileStream is called only when the retrieve above produced the source
                    // bytes.
                    byte[] buffer2 = new byte[MAXIMUM_FILE_SIZE];

                    if (inputStream != null) {
                        // A null output stream, which means the server refused the store, makes
                        // the first write throw. The catch handles it, and the status stays
                        // "error".
                        OutputStream outputStream2 = ftpClient.storeFileStream(desPath);
                        Log.d(TAG, "DoPaste doInBackground instream is not null.");
                        int bytesRead = -1;
                        while ((bytesRead = inputStream.read(buffer2)) != -1) {
                            outputStream2.write(buffer2, 0, bytesRead);
                        }

                        inputStream.close();
                        outputStream2.close();

                        // The copy counts as complete only when the server's final reply after the
                        // output stream is closed confirms the store.
                        if (ftpClient.completePendingCommand()) {
                            Log.d(TAG, "DoPaste doInBackground The second file is uploaded successfully.");
                            status = "complete";
                        }
                    } else {
                        Log.d(TAG, "DoPaste doInBackground instream is null.");
                    }
                } catch (Exception e) {
                    Log.d(TAG, "paste failed");
                    Log.d(TAG, "Exception:" + e.toString());
                }
                return status;
            } else {
                return "FTP connect failed";
            }
        }
    }

    /**
     * This reads the running flag on a background thread. It then either queues the photo listing
     * or asks for the reconnect dialog, and returns true unless that step throws.
     */
    public class RefreshPhotoList extends AsyncTask<String, Void, Boolean> {
        private Exception exception;

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // With AsyncTask's default serial executor, the queued listing starts only after
                // this task and any earlier task have finished.
                if (running == true) {
                    executeGetPhotoFragmentFiles();
                } else {
                    ftpIsDisconnectedDialog(fileExplorerTabActivity.get().getResources().getString(R.string.fail_to_connect_ftp),
                            fileExplorerTabActivity.get().getResources().getString(R.string.text_please_reconnect_ftp_server));
                }
                return true;
            } catch (Exception e) {
                exception = e;
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean results) {
            if (this.exception != null) {
                Log.d(TAG, "RefreshFileList exception:" + this.exception);
            }
        }
    }

    /**
     * This reads the running flag like RefreshPhotoList. It queues the root listing when
     * connected, and otherwise asks for the reconnect dialog.
     */
    public class RefreshFileList extends AsyncTask<String, Void, Boolean> {
        private Exception exception;

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                if (running == true) {
                    executeGetFileFragmentFiles();
                } else {
                    ftpIsDisconnectedDialog(fileExplorerTabActivity.get().getResources().getString(R.string.fail_to_connect_ftp),
                            fileExplorerTabActivity.get().getResources().getString(R.string.text_please_reconnect_ftp_server));
                }
                return true;
            } catch (Exception e) {
                exception = e;
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean results) {
            if (this.exception != null) {
                Log.d(TAG, "RefreshFileList exception:" + this.exception);
            }
        }
    }

    /**
     * This runs ftpConnect on a background thread and stores its result in running. It asks for
     * the reconnect dialog when running is still false afterwards.
     */
    public class DoFTPConnect extends AsyncTask<String, Void, Boolean> {
        private Exception exception;
        /**
         * The connection parameters are kept in fields because execute is called with no
         * arguments.
         */
        String serverHost;
        int serverPort;
        String serverAccount;
        String serverPassword;

        public DoFTPConnect(String serverHost, int serverPort, String serverAccount, String serverPassword) {
            super();
            this.serverHost = serverHost;
            this.serverPort = serverPort;
            this.serverAccount = serverAccount;
            this.serverPassword = serverPassword;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // A connect is attempted only while running is false. Once true, later
                // DoFTPConnect runs skip ftpConnect until ftpDisconnect clears it.
                if (running == false) {
                    running = ftpConnect(serverHost, serverAccount, serverPassword, serverPort);
                }
                // This check runs after the attempt, or without one when the flag was already
                // true. A failed connect therefore requests the dialog here, and again in
                // onPostExecute.
                if (running == false) {
                    ftpIsDisconnectedDialog(fileExplorerTabActivity.get().getResources().getString(R.string.fail_to_connect_ftp),
                            fileExplorerTabActivity.get().getResources().getString(R.string.text_please_reconnect_ftp_server));
                }
                return true;
            } catch (Exception e) {
                exception = e;
                Log.d(TAG, "Exception:" + e.toString());
                ftpIsDisconnectedDialog(fileExplorerTabActivity.get().getResources().getString(R.string.fail_to_connect_ftp),
                        fileExplorerTabActivity.get().getResources().getString(R.string.text_please_reconnect_ftp_server));
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean results) {
            if (this.exception != null) {
                Log.d(TAG, "DoFTPConnect exception:" + this.exception);
            }

            // onPostExecute runs on the UI thread. The dialog is requested only while the activity
            // still exists and is not finishing.
            if (running == false) {
                if (fileExplorerTabActivity.get() != null) {
                    if (!fileExplorerTabActivity.get().isFinishing()) {
                        ftpIsDisconnectedDialog(fileExplorerTabActivity.get().getResources().getString(R.string.fail_to_connect_ftp),
                                fileExplorerTabActivity.get().getResources().getString(R.string.text_please_reconnect_ftp_server));
                    }
                }
            }
        }
    }
}
