/*
 * Binds one file entry from the interaction hub onto a list row or grid cell, marking whether a
 * copy already exists in the device's Download/FileTransfer folder. The constructor looks up the
 * child views once, and initial is called on each bind with a position and the grid flag. It
 * ensures the folder exists, picks which badges and text fields are visible, sets the selection
 * area's click listener and hands the rest to PhotoListItem. When the entry exists, each view the
 * current mode uses gets a visibility on every path, so nothing carries over from the holder's
 * previous item.
 */
package com.belviza.mediaTransfer.adapter;

import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belviza.mediaTransfer.file.FileViewInteractionHub;
import com.belviza.mediaTransfer.helper.FileCategoryHelper;
import com.belviza.mediaTransfer.helper.FileIconHelper;
import com.belviza.mediaTransfer.model.FileInfo;
import com.belviza.mediaTransfer.row.PhotoListItem;
import com.belviza.mediaTransfer.util.Prefs;
import com.belviza.mediaTransfer.util.Util;
import com.belviza.mobile.connector.R;

public class MyViewHolder extends RecyclerView.ViewHolder {

    private View itemView;
    private FrameLayout mFrameLayout;
    private ImageView file_image_frame;
    private ImageView fileExistCheckbox;
    private ImageView ivVideoPlayIcon;
    private ImageView ivDownloadedLabel;
    private TextView tvDownloaded;
    /**
     * Public, unlike the other views, so code outside the holder can reach the spinner directly as
     * well as through showImageProgress.
     */
    public ProgressBar pbImageProgress;


    private TextView fileName;
    private TextView modifiedTime;
    private TextView fileSize;
    private TextView fileCount;

    public MyViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        mFrameLayout = (FrameLayout) itemView.findViewById(R.id.file_checkbox_area);
        ivDownloadedLabel = (ImageView) itemView.findViewById(R.id.ivDownloadedLabel);
        file_image_frame = (ImageView) itemView.findViewById(R.id.file_image_frame);
        ivVideoPlayIcon = (ImageView) itemView.findViewById(R.id.ivVideoPlayIcon);
        tvDownloaded = (TextView) itemView.findViewById(R.id.tvDownloaded);
        pbImageProgress = (ProgressBar) itemView.findViewById(R.id.pbImageProgress);

        fileName = (TextView) itemView.findViewById(R.id.file_name);
        modifiedTime = (TextView) itemView.findViewById(R.id.modified_time);
        fileSize = (TextView) itemView.findViewById(R.id.file_size);
        fileCount = (TextView) itemView.findViewById(R.id.file_count);

    }

    public void showImageProgress(boolean show){
        // INVISIBLE rather than GONE keeps the spinner's space in the layout, so hiding it does
        // not shift the other views.
        if (show) pbImageProgress.setVisibility(View.VISIBLE);
        else pbImageProgress.setVisibility(View.INVISIBLE);
    }

    public void initial(Context context, int position, FileIconHelper mFileIcon, FileViewInteractionHub mFileViewInteractionHub, boolean isGrid){
        // The entry comes from the hub by position, not from the adapter's list; a null entry
        // leaves every view as its previous bind left it.
        FileInfo f = mFileViewInteractionHub.getItem(position);

        // Runs on every bind, before the existence check below, whatever the entry.
        Util.createDirIfNotExists(Environment.getExternalStorageDirectory() + "/Download/FileTransfer/");

        if (f != null) {
            FileCategoryHelper.FileCategory type = FileCategoryHelper.getCategoryFromPath(f.filePath);

            // The local copy is matched by file name alone: for a fileName of a.jpg the path is
            // <external storage>/Download/FileTransfer/a.jpg, so entries with equal names share
            // one local path.
            String file_path = Environment.getExternalStorageDirectory() + "/Download/FileTransfer/" + f.fileName;

            boolean isExist = Util.isFileExists(file_path);

            if(!isGrid){
                // Looked up on each list-mode bind rather than in the constructor; grid mode never
                // touches it.
                fileExistCheckbox = (ImageView) itemView.findViewById(R.id.file_exist_checkbox);
                if (isExist) {
                    fileExistCheckbox.setVisibility(View.VISIBLE);
                }else{
                    fileExistCheckbox.setVisibility(View.INVISIBLE);
                }

                // List rows show the tick instead of the grid badges, so the downloaded label and
                // play icon are removed here.
                ivDownloadedLabel.setVisibility(View.GONE);
                tvDownloaded.setVisibility(View.GONE);
                ivVideoPlayIcon.setVisibility(View.GONE);
            } else {
                if (isExist){ //downloaded
                    ivDownloadedLabel.setVisibility(View.VISIBLE);
                    tvDownloaded.setVisibility(View.VISIBLE);
                    // The play icon is hidden for every downloaded item; a downloaded video shows the
                    // downloaded label instead.
                    ivVideoPlayIcon.setVisibility(View.GONE);
                }else{
                    ivDownloadedLabel.setVisibility(View.GONE);
                    tvDownloaded.setVisibility(View.GONE);
                    // The category comes from the remote filePath; only a video with no local copy
                    // gets the play overlay.
                    if (type.equals(FileCategoryHelper.FileCategory.Video)) ivVideoPlayIcon.setVisibility(View.VISIBLE);
                    else ivVideoPlayIcon.setVisibility(View.GONE);
                }
            }

            // A new listener is made on each bind so it carries this entry's local path and not
            // one from a previous item.
            mFrameLayout.setOnClickListener(
                    new PhotoListItem.PhotoItemOnClickListener(context, mFileViewInteractionHub, itemView, file_path));

            // The remaining per-item setup is passed to PhotoListItem together with the existence
            // result computed above.
            PhotoListItem.setupPhotoListItemInfo(context, itemView, f, mFileIcon, mFileViewInteractionHub, isExist);

            // The preference is false when unset; it drives the tick space in list rows and the
            // selection area in both modes.
            boolean displayBox = Prefs.getBoolean("SHOW_SELECTION_BOX", false);

            if(!isGrid){
                View tickSpace = itemView.findViewById(R.id.tick_space);
                if (displayBox) tickSpace.setVisibility(View.VISIBLE);
                else tickSpace.setVisibility(View.GONE);
            }

            if (displayBox){
                //show
                mFrameLayout.setVisibility(View.VISIBLE);
            }else{
                //hide
                mFrameLayout.setVisibility(View.GONE);
            }

            // Grid cells show no name, time, size or count text; list rows show all four.
            if(isGrid){
                fileName.setVisibility(View.GONE);
                modifiedTime.setVisibility(View.GONE);
                fileSize.setVisibility(View.GONE);
                fileCount.setVisibility(View.GONE);
            }else{
                fileName.setVisibility(View.VISIBLE);
                modifiedTime.setVisibility(View.VISIBLE);
                fileSize.setVisibility(View.VISIBLE);
                fileCount.setVisibility(View.VISIBLE);
            }
           
        }

    }

}
