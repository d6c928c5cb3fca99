/*
 * Keeps a shared list of selected FileInfo entries and turns user actions (download, create
 * folder, copy and paste, move, rename, delete) into calls on an FTP controller taken from the
 * host FileExplorerTabActivity. Copy, StartMove and Delete fill the list. Paste, EndMove and
 * Delete then work through it on a background AsyncTask that holds the list's lock while the work
 * runs, and each of these ends by clearing the list. When that background work finishes, a
 * progress dialog is hidden, the view is refreshed according to the fragment type, and the
 * listener is notified. Copy must come before Paste, and StartMove before EndMove, or there is
 * nothing to process.
 */
package com.belviza.mediaTransfer.helper;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.belviza.mediaTransfer.activity.FileExplorerTabActivity;
import com.belviza.mediaTransfer.asynctask.DownloadMultipleFileTask;
import com.belviza.mediaTransfer.file.FileViewInteractionHub;
import com.belviza.mediaTransfer.fragment.FileCategoryFragment;
import com.belviza.mediaTransfer.fragment.FileViewFragment;
import com.belviza.mediaTransfer.ftp.FTPController;
import com.belviza.mediaTransfer.message.MessageEvent;
import com.belviza.mediaTransfer.model.FileInfo;
import com.belviza.mediaTransfer.util.Prefs;
import com.belviza.mediaTransfer.util.Util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FileOperationHelper {

    private static final String LOG_TAG = "dev FileOperation";
    /**
     * onFileChanged is called after Rename and after background work in a FileViewFragment.
     * onFinish is called after every background operation.
     */
    private IOperationProgressListener mOperationListener;
    /**
     * StartMove sets this and EndMove resets it. While it is true, later StartMove calls are
     * ignored, so the first selection is kept.
     */
    private boolean mMoving = false;

    /**
     * Shared selection. It is filled by copyFileList and emptied by clear, and both lock on it.
     * Background runnables run while holding the same lock, so those two calls wait until the
     * runnable is done.
     */
    private ArrayList<FileInfo> mCurFileNameList = new ArrayList<FileInfo>();

    /**
     * The host activity must be a FileExplorerTabActivity for getFTPController to work. Whether
     * this is a FileCategoryFragment or a FileViewFragment decides the download method and the
     * refresh path.
     */
    private Fragment fragment;

    private AsyncTask operationAsyncTask;

    private FilenameFilter mFilter;
    /**
     * Supplies the FTP controller used for category downloads and category refreshes, separately
     * from getFTPController.
     */
    private FileViewInteractionHub fileViewInteractionHub;

    public FileOperationHelper(Fragment fragment, IOperationProgressListener l, FileViewInteractionHub fileViewInteractionHub) {
        this.fragment = fragment;
        this.mOperationListener = l;
        this.fileViewInteractionHub = fileViewInteractionHub;
    }

    public interface IOperationProgressListener {
        public void onFileChanged(String path);

        public void onFinish();
    }

    public AsyncTask getOperationAsyncTask() {
        return operationAsyncTask;
    }


    /**
     * Holds only the most recently started download task; each Download call replaces it.
     */
    public DownloadMultipleFileTask mDownloadMultipleFileTask;

    /**
     * Casts the fragment to FileCategoryFragment, so it only works from that fragment. The current
     * category picks the preference key for the remote base path. For example, Video reads
     * VIDEO_PATH_WANT_TO_SHOW. Every file is saved to Download/FileTransfer/ under external
     * storage. For any other category no task is started, and true is still returned.
     */
    public boolean Download(ArrayList<String> selectedFileList) {

        Log.d("dev", "Download selectedFileList size=" + String.valueOf(selectedFileList.size()));


        Log.d("dev", "Download is about to startSearching...");

        // Only drops the reference to any earlier task; nothing else is done to that task here.
        if (mDownloadMultipleFileTask != null) {
            mDownloadMultipleFileTask = null;
        }

        switch (((FileCategoryFragment) fragment).getFileCategoryHelper().getCurCategory()) {
            case Picture:
                Log.d("dev", "Download Picture");
                mDownloadMultipleFileTask = new DownloadMultipleFileTask(
                        fragment.getContext(),
                        fileViewInteractionHub.getFTPController(),
                        selectedFileList,
                        Prefs.getString("IMAGE_PATH_WANT_TO_SHOW", ""),
                        Environment.getExternalStorageDirectory() + "/Download/FileTransfer/"
                );
                // execute() returns at once, so Download returns before any file has been
                // transferred.
                mDownloadMultipleFileTask.execute();

                break;
            case Video:
                Log.d("dev", "Download Video");
                mDownloadMultipleFileTask = new DownloadMultipleFileTask(
                        fragment.getContext(),
                        fileViewInteractionHub.getFTPController(),
                        selectedFileList,
                        Prefs.getString("VIDEO_PATH_WANT_TO_SHOW", ""),
                        Environment.getExternalStorageDirectory() + "/Download/FileTransfer/"
                );
                mDownloadMultipleFileTask.execute();

                break;
            case Music:
                Log.d("dev", "Download Music");
                mDownloadMultipleFileTask = new DownloadMultipleFileTask(
                        fragment.getContext(),
                        fileViewInteractionHub.getFTPController(),
                        selectedFileList,
                        Prefs.getString("MUSIC_PATH_WANT_TO_SHOW", ""),
                        Environment.getExternalStorageDirectory() + "/Download/FileTransfer/"
                );
                mDownloadMultipleFileTask.execute();

                break;
            default:

                break;
        }


        // The task got selectedFileList directly, so clearing the shared selection here does not
        // affect the running download.
        clear();
        return true;
    }

    /**
     * Picks the controller call by fragment type. If the fragment is neither type, nothing runs
     * and true is returned. Any exception gives false.
     */
    private boolean DownloadFile(FileInfo file) {

        try {
            if (fragment instanceof FileCategoryFragment) {
                getFTPController().executeDoDownloadInPhotoFragment(file.filePath, file.fileName);
            } else if (fragment instanceof FileViewFragment) {
                getFTPController().executeDoDownloadInFileFragment(file.filePath, file.fileName);
            }

        } catch (Exception e) {
            Log.e(LOG_TAG, "Failed to rename file," + e.toString());
            e.printStackTrace();
            return false;
        }

        return true;
    }


    public void setFilenameFilter(FilenameFilter filter) {
        mFilter = filter;
    }

    /**
     * The remote directory is path + "/" + name; for example "/music" and "live" give
     * "/music/live". Success or failure is posted on EventBus as a MessageEvent instead of being
     * returned, so this returns true whenever the work is queued.
     */
    public boolean CreateFolder(String path, String name) {

        Log.v(LOG_TAG, "CreateFolder >>> " + path + "," + name);

        asnycExecute(new Runnable() {

            @Override
            public void run() {
                if (getFTPController().ftpMakeDirectory(path + "/" + name)) {
                    EventBus.getDefault().post(new MessageEvent("FOLDER_IS_CREATED"));
                } else {
                    EventBus.getDefault().post(new MessageEvent("CANNOT_CREATE_FOLDER"));
                }

                // Clears the selection even though folder creation does not use it, so a pending
                // Copy or StartMove list is dropped here.
                clear();
            }

        });

        return true;
    }

/**
 * Begin of Copy-Paste Operation
 */

    public void Copy(ArrayList<FileInfo> files) {
        // Only records the selection; nothing is transferred until Paste.
        copyFileList(files);
    }

    /**
     * Returns false without starting anything when the selection is empty. Otherwise every entry
     * is pasted into _path on a background thread.
     */
    public boolean Paste(final String _path) {
        if (mCurFileNameList.size() == 0)
            return false;

        asnycExecute(new Runnable() {

            @Override
            public void run() {
                for (FileInfo file : mCurFileNameList) {
                    PasteFile(file, _path);
                }

                clear();
            }

        });

        return true;
    }

    public boolean canPaste() {

        return mCurFileNameList.size() == 0 ? false : true;

    }

    public void StartMove(ArrayList<FileInfo> files) {
        if (mMoving) return;
        mMoving = true;
        copyFileList(files);
    }

    public boolean isMoveState() {
        return mMoving;
    }

    /**
     * Only directory entries can block a move. Each one is tested with Util.containsPath(directory
     * path, target), and the first match returns false. An empty selection returns true.
     */
    public boolean canMove(String path) {
        for (FileInfo fileInfo : mCurFileNameList) {
            if (fileInfo.IsDir && Util.containsPath(fileInfo.filePath, path)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Synchronized, so when called from the UI thread it waits for any running background runnable
     * to release the list.
     */
    public void clear() {
        synchronized (mCurFileNameList) {
            mCurFileNameList.clear();
        }
    }

    /**
     * The move state is reset before the path is checked. For example, EndMove("") returns false
     * with mMoving now false, while the selection is still filled and not moved.
     */
    public boolean EndMove(final String _path) {
        if (!mMoving) return false;

        mMoving = false;

        if (TextUtils.isEmpty(_path))
            return false;

        asnycExecute(new Runnable() {

            @Override
            public void run() {

                for (FileInfo file : mCurFileNameList) {
                    // Each move's boolean result is ignored; failures only show in the log.
                    MoveFile(file, _path);
                }

                clear();
            }

        });

        return true;
    }

    /**
     * Returns the live list, not a copy. Callers that iterate it do so outside the lock.
     */
    public ArrayList<FileInfo> getFileList() {
        return mCurFileNameList;
    }


    /**
     * The runnable runs inside doInBackground while holding the list's lock. Runnables that call
     * clear() re-enter the same monitor on the same thread, which Java allows. onPreExecute shows
     * the progress dialog. onPostExecute hides it, requests a refresh and calls onFinish.
     */
    private void asnycExecute(final Runnable runnable) {
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object... params) {
                synchronized (mCurFileNameList) {
                    runnable.run();
                }

                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                DialogHelper.showNormalProgress( );

                Log.d("dev", "asnycExecute onPreExecute is called..");

                try {
                    // A short-lived thread posts another showNormalProgress call back to the
                    // fragment's activity UI thread.
                    new Thread() {
                        public void run() {
                            fragment.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    DialogHelper.showNormalProgress( );
                                    Log.d("dev", "asnycExecute onPreExecute is called.. SHOW_PROGRESS_BAR");

                                }
                            });
                        }
                    }.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);

                Log.d("dev", "asnycExecute onPostExecute is called..");

                // Hide the progress dialog on the UI thread.
                try {
                    new Thread() {
                        public void run() {
                            Activity activity = fragment.getActivity();
                            // The fragment may be detached by the time the work ends. Then
                            // getActivity() is null and the dialog is not dismissed from here.
                            if (activity == null) return;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d("dev", "asnycExecute onPostExecute is called.. HIDE_PROGRESS_BAR");

                                    DialogHelper.dismissNormalProgress();
                                }
                            });
                        }
                    }.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A file view is refreshed through the listener with an empty path. A category
                // view instead asks the hub's controller to reload the whole list for the current
                // category.
                if (fragment instanceof FileViewFragment) {
                    mOperationListener.onFileChanged("");
                }else if(fragment instanceof FileCategoryFragment){

                    switch (((FileCategoryFragment) fragment).getFileCategoryHelper().getCurCategory()) {
                        case Picture:
                            Log.d("dev", "refreshFileList Picture");

                            fileViewInteractionHub.getFTPController().executeGetAllPhotoFragmentFiles();

                            break;
                        case Video:
                            Log.d("dev", "refreshFileList Video");

                            fileViewInteractionHub.getFTPController().executeGetAllVideoFragmentFiles();

                            break;
                        case Music:
                            Log.d("dev", "refreshFileList Music");

                            fileViewInteractionHub.getFTPController().executeGetAllMusicFragmentFiles();

                            break;
                        default:

                            break;
                    }
                }

                // Runs after the refresh has been requested, not after it is known to be done.
                if (mOperationListener != null) {
                    mOperationListener.onFinish();
                }
            }

        }.execute();
    }

    /**
     * Despite the parameter name, this compares against filePath, ignoring case; for example
     * "/A/b.jpg" matches "/a/B.JPG".
     */
    public boolean isFileSelected(String fileName) {
        synchronized (mCurFileNameList) {
            for (FileInfo fileInfo : mCurFileNameList) {
                if (fileInfo.filePath.equalsIgnoreCase(fileName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs on the calling thread, not through asnycExecute. The new remote path is the
     * FileViewFragment's current path + "/" + newName; for example "/docs" and "a.txt" give
     * "/docs/a.txt". Any exception, including a ClassCastException from another fragment type,
     * returns false.
     */
    public boolean Rename(FileInfo file, String newName) {

        if (file != null && newName != null) {

            try {

                getFTPController().executeRenameInFileFragment(file.filePath,((FileViewFragment)fragment).getPath() + "/"  + newName);

                mOperationListener.onFileChanged(file.filePath);

            } catch (Exception e) {
                Log.e(LOG_TAG, "Fail to rename file," + e.toString());
                e.printStackTrace();
                return false;
            }

        } else {
            Log.e(LOG_TAG, "Rename: null parameter");
            return false;
        }

        return true;
    }
/**
 * End of Copy-Paste Operation
 */

    public boolean Delete(ArrayList<FileInfo> files) {

        // Replaces any pending Copy or StartMove selection with the files to delete. mMoving is
        // left unchanged.
        copyFileList(files);

        asnycExecute(new Runnable() {

            @Override
            public void run() {

                for (FileInfo file : mCurFileNameList) {

                    // Directories go to ftpRemoveDirectory and files to ftpRemoveFile. Each
                    // outcome is only logged, and Delete returns true regardless.
                    if (file.IsDir) {
                        DeleteFolder(file);
                    } else {
                        DeleteFile(file);
                    }
                }

                clear();
            }
        });

        return true;
    }

    protected void DeleteFile(FileInfo file) {

        if (file != null) {
            Log.v(LOG_TAG, "DeleteFile >>> " + file.filePath);

            if (getFTPController().ftpRemoveFile(file.filePath)) {
                Log.d("dev", "the file is deleted.");
            } else {
                Log.d("dev", "the file is not deleted.");
            }

        } else {
            Log.e(LOG_TAG, "DeleteFile: null parameter");
        }
    }

    /**
     * Reads the controller field from the host activity on each call. It throws ClassCastException
     * under another activity type, and NullPointerException once the fragment is detached.
     */
    public FTPController getFTPController(){
        return ((FileExplorerTabActivity)fragment.getActivity()).mFTPController;
    }

    protected void DeleteFolder(FileInfo file) {

        if (file != null) {
            Log.v(LOG_TAG, "DeleteFolder >>> " + file.filePath);

            if (getFTPController().ftpRemoveDirectory(file.filePath)) {
                Log.d("dev", "the folder is deleted.");
            } else {
                Log.d("dev", "the folder is not deleted.");
            }

        } else {
            Log.e(LOG_TAG, "DeleteFolder: null parameter");
        }
    }

    /**
     * Directory entries are only logged. Each file entry is passed with the target directory to
     * startPasting.
     */
    private void PasteFile(FileInfo file, String newPath) {
        // Pasting is handed to the FTP controller; directories are skipped.
        if (file != null && newPath != null) {
            File sourceFile = new File(file.filePath);

            if(file.IsDir) {
                Log.d("dev", "PasteFile is directory");

            } else {
                Log.d("dev", "PasteFile is not directory");

                getFTPController().startPasting(file, newPath);
            }

            Log.v(LOG_TAG, "PasteFile >>> " + file.filePath + "," + newPath);

        } else {
            Log.e(LOG_TAG, "PasteFile: null parameter");
        }
    }

    /**
     * Moves by renaming on the server to newPath + "/" + fileName; for example "/a/x.mp3" with
     * "/b" becomes "/b/x.mp3". It returns the controller's result, or false on an exception or a
     * null argument.
     */
    private boolean MoveFile(FileInfo file, String newPath) {
        boolean result = false;

        Log.v(LOG_TAG, "MoveFile >>> " + file.filePath + "," + newPath);

        if (file != null && newPath != null) {

            try {

                result = getFTPController().ftpRenameFile(file.filePath, newPath + "/" + file.fileName);

            } catch (Exception e) {
                Log.e(LOG_TAG, "Fail to move file," + e.toString());
                e.printStackTrace();
                return result;
            }

        } else {
            Log.e(LOG_TAG, "MoveFile: null parameter");
            return result;
        }

        return result;
    }

    /**
     * Copies the references from files into the shared list under its lock, replacing the old
     * contents. Later changes to the caller's list do not reach the selection.
     */
    private void copyFileList(ArrayList<FileInfo> files) {
        synchronized (mCurFileNameList) {
            mCurFileNameList.clear();

            for (FileInfo file : files) {
                mCurFileNameList.add(file);
            }
        }
    }
}
