/*
 * Binds a FileInfo to a photo row and handles taps that toggle its selection. The flow mirrors
 * FileListItem with three differences. An isShow flag can force the image frame visible, and a
 * failure while loading the icon falls back to the folder icon. The click listener also looks up
 * the frame in a separate root view and opens FileCategoryFragment's action mode. Selection state
 * lives in FileInfo.Selected and is confirmed or undone by the FileViewInteractionHub.
 */
package com.belviza.mediaTransfer.row;

import android.content.Context;
import android.util.Log;
import android.view.ActionMode;
import android.view.View;
import android.widget.ImageView;

import com.belviza.mediaTransfer.activity.FileExplorerTabActivity;
import com.belviza.mediaTransfer.file.FileViewInteractionHub;
import com.belviza.mediaTransfer.fragment.FileCategoryFragment;
import com.belviza.mediaTransfer.helper.FileIconHelper;
import com.belviza.mediaTransfer.model.FileInfo;
import com.belviza.mediaTransfer.util.Util;
import com.belviza.mobile.connector.R;

public class PhotoListItem {
	public static void setupPhotoListItemInfo(Context context,
			View convertView, FileInfo fileInfo, FileIconHelper fileIcon,
			FileViewInteractionHub fileViewInteractionHub,boolean isShow) {
		ImageView mImage;
		ImageView mImageFrame;

		// In move state Selected is reloaded from the hub by path, so recycled rows show the hub's
		// selection.
		if (fileViewInteractionHub.isMoveState()) {
			fileInfo.Selected = fileViewInteractionHub
					.isFileSelected(fileInfo.filePath);
		}
		
		mImage = (ImageView) convertView.findViewById(R.id.file_checkbox);
		mImageFrame = (ImageView) convertView
				.findViewById(R.id.file_image_frame);

		if (fileViewInteractionHub.getMode() == FileViewInteractionHub.Mode.Pick) {
			mImage.setVisibility(View.GONE);
			mImageFrame.setVisibility(View.GONE);
		} else {
			mImage.setVisibility(fileViewInteractionHub.canShowCheckBox() ? View.VISIBLE
					: View.GONE);
			// isShow forces the frame visible regardless of the checkbox or selection; otherwise
			// the frame needs a visible checkbox and a selected item.
			if (isShow || (mImage.getVisibility() == View.VISIBLE && fileInfo.Selected))
				mImageFrame.setVisibility(View.VISIBLE);
			else
				mImageFrame.setVisibility(View.GONE);
			if (fileInfo.Selected)
				mImage.setImageResource(R.drawable.tiffany_blue_tick);
			else
				mImage.setImageDrawable(null);
			// PhotoItemOnClickListener reads this tag back, so taps only work on rows that were
			// set up outside Pick mode.
			mImage.setTag(fileInfo);
			convertView.setSelected(fileInfo.Selected);
		}

		Util.setText(convertView, R.id.file_name, fileInfo.fileName);

		Util.setText(convertView, R.id.modified_time,
				Util.formatDateString(context, fileInfo.ModifiedDate));
		Util.setText(convertView, R.id.file_size,
				fileInfo.IsDir ? "" : Util.convertStorage(fileInfo.fileSize));
		mImage = (ImageView) convertView.findViewById(R.id.file_image);
		mImageFrame = (ImageView) convertView
				.findViewById(R.id.file_image_frame);

		// Folders keep the frame visibility set above, unlike the file row, which hides it.
		if (fileInfo.IsDir) {
			mImage.setImageResource(R.drawable.folder);
		} else {
			// Any exception from icon loading is logged with its message, and the row falls back
			// to the folder icon.
			try {
				fileIcon.setIcon(fileViewInteractionHub.getFTPController(),
						fileInfo, mImage, mImageFrame);
			} catch (Exception e) {
				Log.e("Testing", "ex = " + e.getMessage());
				mImage.setImageResource(R.drawable.folder);
			}

		}
	}

	/**
	 * rootView may be null, in which case the frame is never touched; path is fixed per listener
	 * and is only consulted when deselecting.
	 */
	public static class PhotoItemOnClickListener implements View.OnClickListener {
		private Context mContext;
		private FileViewInteractionHub mFileViewInteractionHub;
		private View rootView;
		private String path;

		public PhotoItemOnClickListener(Context context,
				FileViewInteractionHub fileViewInteractionHub,
				View rootView, String path) {
			mContext = context;
			mFileViewInteractionHub = fileViewInteractionHub;
			this.rootView = rootView;
			this.path = path;
		}

		@Override
		public void onClick(View v) {
			ImageView mImage = (ImageView) v.findViewById(R.id.file_checkbox);
			ImageView mImageFrame = null;
			if (rootView != null) {
				mImageFrame = (ImageView) rootView
						.findViewById(R.id.file_image_frame);
			}

			FileInfo lFileInfo = (FileInfo) mImage.getTag();
			// Toggled first and flipped back if the hub rejects it, so Selected ends up matching
			// what the hub accepted.
			lFileInfo.Selected = !lFileInfo.Selected;

			ActionMode mMode = ((FileExplorerTabActivity) mContext)
					.getActionMode();

			// Opens FileCategoryFragment's mode on the first tap and stores it in the activity;
			// later taps invalidate it to refresh the menu.
			if (mMode == null) {
				mMode = ((FileExplorerTabActivity) mContext)
						.startActionMode(new FileCategoryFragment.ModeCallback(
								mContext, mFileViewInteractionHub));
				((FileExplorerTabActivity) mContext)
						.setActionMode(mMode);
			} else {
				mMode.invalidate();
			}

			if (mFileViewInteractionHub.onCheckItem(lFileInfo, v)) {
				if (lFileInfo.Selected) {
					mImage.setImageResource(R.drawable.tiffany_blue_tick);
					if (mImageFrame != null)
						mImageFrame.setVisibility(View.VISIBLE);
				} else {
					mImage.setImageDrawable(null);
					// Deselecting hides the frame only when Util.isFileExists(path) returns false;
					// for a path it reports as existing, the frame stays visible.
					if (mImageFrame != null && !Util.isFileExists(path))
						mImageFrame.setVisibility(View.INVISIBLE);
				}
			} else {
				lFileInfo.Selected = !lFileInfo.Selected;
			}
			Util.updateActionModeTitle(mMode, mContext,
					mFileViewInteractionHub.getSelectedFileList().size());
		}
	}
}
