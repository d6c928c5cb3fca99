package com.belviza.mediaTransfer.util;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.ActionMode;
import android.view.View;
import android.widget.TextView;

import com.belviza.mediaTransfer.activity.FileExplorerTabActivity;
import com.belviza.mediaTransfer.model.FileInfo;
import com.belviza.mediaTransfer.model.ItemEntity;

import java.io.Closeable;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * File, formatting and paging helpers of the media-transfer screens.
 */
public class Util {

    /** Tab index of the whole-server file view (FileViewFragment); the category tab is 0. */
    public static final int SDCARD_TAB_INDEX = 1;

    /** Rows shown per page of the file lists. */
    private static final int MIN_DISPLAY_NUM = 20;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isSDCardReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Extension without the dot, "" when the name has none. */
    public static String getExtFromFilename(String filename) {
        int dot = filename.lastIndexOf('.');
        return dot < 0 ? "" : filename.substring(dot + 1);
    }

    public static String getNameFromFilepath(String filepath) {
        int pos = filepath.lastIndexOf('/');
        return pos < 0 ? filepath : filepath.substring(pos + 1);
    }

    public static String makePath(String path1, String path2) {
        return path1.endsWith(File.separator) ? path1 + path2 : path1 + File.separator + path2;
    }

    /** True when path is folder or lies inside it. */
    public static boolean containsPath(String folder, String path) {
        return path.equals(folder) || path.startsWith(makePath(folder, ""));
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** Closes c when it is not null; a failure to close is ignored. */
    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    public static void createDirIfNotExists(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /** Leaves out the system's secure-app folder. */
    public static boolean isNormalFile(String fullName) {
        return !fullName.equals(Environment.getExternalStorageDirectory().getPath() + "/.android_secure");
    }

    public static boolean shouldShowFile(String path) {
        return Settings.instance().getShowDotAndHiddenFiles() || !new File(path).getName().startsWith(".");
    }

    /** A local file's details, or null when it does not exist. */
    public static FileInfo GetFileInfo(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        FileInfo info = new FileInfo();
        info.fileName = file.getName();
        info.filePath = filePath;
        info.IsDir = file.isDirectory();
        info.fileSize = file.length();
        info.ModifiedDate = file.lastModified();
        info.canRead = file.canRead();
        info.canWrite = file.canWrite();
        info.isHidden = file.isHidden();
        return info;
    }

    /**
     * The details of one FTP listing entry at list position index, or null when the filter or the
     * hidden-file setting leaves it out. path is the folder shown (kept as the icon path).
     */
    public static FileInfo GetFileInfo(ItemEntity item, FilenameFilter filter, boolean showHidden, int index,
            String path) {
        String name = item.getName();
        if (!showHidden && name.startsWith(".")) {
            return null;
        }
        if (filter != null && !item.isDirectory() && !filter.accept(new File(item.getFilePath()).getParentFile(), name)) {
            return null;
        }
        FileInfo info = new FileInfo();
        info.fileName = name;
        info.filePath = item.getFilePath();
        info.IsDir = item.isDirectory();
        info.fileSize = item.getSize();
        info.ModifiedDate = item.getDate();
        info.position = index;
        info.iconPath = item.getPhotoPath();
        info.canRead = true;
        info.canWrite = true;
        info.isHidden = name.startsWith(".");
        return info;
    }

    public static void setText(View view, int id, String text) {
        TextView textView = (TextView) view.findViewById(id);
        if (textView != null) {
            textView.setText(text);
        }
    }

    public static String formatDateString(Context context, long time) {
        Date date = new Date(time);
        return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }

    /** A size in B, KB, MB or GB. */
    public static String convertStorage(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        if (size >= gb) {
            return String.format("%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            return String.format("%.1f MB", (float) size / mb);
        } else if (size >= kb) {
            return String.format("%.1f KB", (float) size / kb);
        }
        return size + " B";
    }

    public static void updateActionModeTitle(ActionMode mode, Context context, int selectedNum) {
        if (mode != null) {
            mode.setTitle(context.getString(com.belviza.mobile.connector.R.string.multi_select_title, selectedNum));
        }
    }

    public static int getMinDisplayNum() {
        return MIN_DISPLAY_NUM;
    }

    /** Number of full pages in size rows. */
    public static int getMultiples(int size) {
        return size / MIN_DISPLAY_NUM;
    }

    /** Rows left after the full pages. */
    public static int getRemainder(int size) {
        return size % MIN_DISPLAY_NUM;
    }

    public static void showAlertDialog(WeakReference<FileExplorerTabActivity> activity, String title, String message) {
        FileExplorerTabActivity context = activity.get();
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
