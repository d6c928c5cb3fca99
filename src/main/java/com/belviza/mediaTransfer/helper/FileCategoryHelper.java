package com.belviza.mediaTransfer.helper;

import android.content.Context;

import com.belviza.mediaTransfer.util.FilenameExtFilter;
import com.belviza.mediaTransfer.util.Util;
import com.belviza.mobile.connector.R;

import java.io.FilenameFilter;
import java.util.HashMap;

/**
 * The media categories of the file screens, the extensions of each and the one being shown.
 */
public class FileCategoryHelper {

    public enum FileCategory {
        All, Picture, Video, Music, Other
    }

    /** The categories offered on the Home page, in the order of its rows. */
    public static FileCategory[] sCategories = new FileCategory[] {
            FileCategory.Picture, FileCategory.Video, FileCategory.Music
    };

    /** Lower-case extensions of each category, as the FTP listings accept them. */
    private static final HashMap<FileCategory, FilenameExtFilter> FILTERS = new HashMap<FileCategory, FilenameExtFilter>();
    private static final HashMap<FileCategory, Integer> NAMES = new HashMap<FileCategory, Integer>();

    static {
        FILTERS.put(FileCategory.Picture, new FilenameExtFilter(new String[] {"jpg", "jpeg", "gif", "png", "bmp", "wbmp", "webp"}));
        FILTERS.put(FileCategory.Video, new FilenameExtFilter(new String[] {"mpeg", "mpg", "mp4", "m4v", "3gp", "3gpp", "3g2", "3gpp2",
                "mkv", "webm", "ts", "avi"}));
        FILTERS.put(FileCategory.Music, new FilenameExtFilter(new String[] {"mp3", "m4a", "wav", "amr", "awb", "ogg", "oga", "aac", "mka"}));
        NAMES.put(FileCategory.Picture, R.string.category_picture);
        NAMES.put(FileCategory.Video, R.string.category_video);
        NAMES.put(FileCategory.Music, R.string.category_music);
    }

    private FileCategory mCategory = FileCategory.All;

    public FileCategoryHelper(Context context) {
    }

    public FileCategory getCurCategory() {
        return mCategory;
    }

    public void setCurCategory(FileCategory category) {
        mCategory = category;
    }

    public int getCurCategoryNameResId() {
        return NAMES.get(mCategory);
    }

    /** Accepts the current category's files; null (everything) for All and Other. */
    public FilenameFilter getFilter() {
        return FILTERS.get(mCategory);
    }

    public static FileCategory getCategoryFromPath(String path) {
        String ext = Util.getExtFromFilename(Util.getNameFromFilepath(path));
        for (FileCategory category : sCategories) {
            if (FILTERS.get(category).contains(ext)) {
                return category;
            }
        }
        return FileCategory.Other;
    }
}
