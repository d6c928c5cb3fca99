package com.belviza.mediaTransfer.fragment;

import android.support.v4.app.Fragment;

import com.belviza.mediaTransfer.activity.FileExplorerTabActivity;
import com.belviza.mediaTransfer.model.FileInfo;

import java.util.ArrayList;

/**
 * The whole-server tab: a folder of the FTP server (the root at first) that files can be copied
 * or moved into.
 */
public class FileViewFragment extends Fragment {

    public interface SelectFilesCallback {
        void selected(ArrayList<FileInfo> files);
    }

    private String mPath = "/";

    public String getPath() {
        return mPath;
    }

    /** Copies the files on the server into this tab's folder. */
    public void copyFile(ArrayList<FileInfo> files) {
        for (FileInfo file : files) {
            ((FileExplorerTabActivity) getActivity()).mFTPController.startPasting(file, mPath);
        }
    }

    /** Moves the files on the server into this tab's folder. */
    public void moveToFile(ArrayList<FileInfo> files) {
        String folder = mPath.endsWith("/") ? mPath : mPath + "/";
        for (FileInfo file : files) {
            ((FileExplorerTabActivity) getActivity()).mFTPController
                    .executeRenameInFileFragment(file.filePath, folder + file.fileName);
        }
    }
}
