/*
 * Chooses the image for a file row from the file's category, which comes from the extension of its
 * name. Pictures whose listing entry carries an iconPath use a thumbnail cached under the
 * activity's cache directory. That thumbnail is either loaded straight into the view or fetched by
 * a DownloadTestFileTask, which is registered in the category fragment's icon download list before
 * it starts. Every other file gets the fixed drawable of its category.
 */
package com.belviza.mediaTransfer.helper;

import android.app.Activity;
import android.widget.ImageView;

import com.belviza.mediaTransfer.activity.FileExplorerTabActivity;
import com.belviza.mediaTransfer.asynctask.DownloadTestFileTask;
import com.belviza.mediaTransfer.ftp.FTPController;
import com.belviza.mediaTransfer.model.FileInfo;
import com.belviza.mobile.connector.R;

import java.io.File;

import elbetra.belviza_connector_phone.base.BaseApplication;

/**
 * Sets a file row's image: a thumbnail fetched over FTP for pictures when thumbnails are on (the
 * listing then sets iconPath), the category icon otherwise.
 */
public class FileIconHelper {

    private final Activity mActivity;
    /**
     * Thumbnail cache folder cacheDir/thumbnail; it is created only when a download is needed.
     */
    private final File mThumbnailDir;

    public FileIconHelper(Activity activity) {
        mActivity = activity;
        mThumbnailDir = new File(activity.getCacheDir(), "thumbnail");
    }

    public void setIcon(FTPController controller, FileInfo fileInfo, ImageView fileImage, ImageView fileImageFrame) {
        FileCategoryHelper.FileCategory category = FileCategoryHelper.getCategoryFromPath(fileInfo.fileName);
        if (category == FileCategoryHelper.FileCategory.Picture && fileInfo.iconPath != null) {
            // The cache name is the file name with its spaces removed, so "my photo.jpg" and
            // "myphoto.jpg" share one thumbnail file.
            File thumbnail = new File(mThumbnailDir, fileInfo.fileName.replace(" ", ""));
            if (thumbnail.exists()) {
                BaseApplication.setImageToView("file://" + thumbnail.getAbsolutePath(), fileImage);
            } else {
                mThumbnailDir.mkdirs();
                DownloadTestFileTask task = new DownloadTestFileTask(mActivity, controller, fileInfo.filePath,
                        fileInfo.fileName, mThumbnailDir.getAbsolutePath() + "/", fileImage);
                ((FileExplorerTabActivity) mActivity).getCategoryFragment().getIconDownloadList().add(task);
                task.execute();
            }
            // Returns for both branches, so a picture still waiting for its thumbnail gets no
            // category icon from the switch below.
            return;
        }
        switch (category) {
            case Picture:
                fileImage.setImageResource(R.drawable.category_icon_picture);
                break;
            case Video:
                fileImage.setImageResource(R.drawable.category_icon_video);
                break;
            case Music:
                fileImage.setImageResource(R.drawable.category_icon_music);
                break;
            default:
                fileImage.setImageResource(R.drawable.file_icon_default);
                break;
        }
    }
}
