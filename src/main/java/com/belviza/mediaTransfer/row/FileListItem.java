/*
 * Binds a FileInfo to a file row and handles taps that select rows. setupFileListItemInfo fills in
 * the name, date, size and icon, and stores the FileInfo as the checkbox image's tag.
 * FileItemOnClickListener reads that tag back, toggles the selection through the
 * FileViewInteractionHub, and starts the activity's action mode on the first tap. ModeCallback
 * builds that mode's menu and runs the chosen operation on the hub or on the SD card tab's
 * fragment. When the mode closes, it clears the selection and drops the activity's stored mode, so
 * the next tap starts a fresh one.
 */
package com.belviza.mediaTransfer.row;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.belviza.mediaTransfer.activity.FileExplorerTabActivity;
import com.belviza.mediaTransfer.file.FileViewInteractionHub;
import com.belviza.mediaTransfer.fragment.FileViewFragment;
import com.belviza.mediaTransfer.helper.FileIconHelper;
import com.belviza.mediaTransfer.model.FileInfo;
import com.belviza.mediaTransfer.util.Util;
import com.belviza.mobile.connector.R;

public class FileListItem {

	/**
	 * Tap handler for a whole row; it depends on setupFileListItemInfo having tagged the row's
	 * checkbox image with its FileInfo.
	 */
	public static class FileItemOnClickListener implements View.OnClickListener {
		private Context mContext;

		private FileViewInteractionHub mFileViewInteractionHub;

		public FileItemOnClickListener(Context context,
				FileViewInteractionHub fileViewInteractionHub) {
			mContext = context;
			mFileViewInteractionHub = fileViewInteractionHub;
		}

		@Override
		public void onClick(View v) {
			ImageView mImage = (ImageView) v.findViewById(R.id.file_checkbox);
			ImageView mImageFrame = (ImageView) v
					.findViewById(R.id.file_image_frame);
			FileInfo lFileInfo = (FileInfo) mImage.getTag();
			// Toggled before the hub is asked, so onCheckItem sees the new state; the else branch
			// below undoes it if the hub refuses.
			lFileInfo.Selected = !lFileInfo.Selected;

			// The activity keeps the single live action mode; null means no mode is open, so this
			// tap opens one and stores it for later taps.
			ActionMode mMode = ((FileExplorerTabActivity) mContext).getActionMode();

			if (mMode == null) {
				mMode = ((FileExplorerTabActivity) mContext)
						.startActionMode(new ModeCallback(
								mContext, mFileViewInteractionHub));
				((FileExplorerTabActivity) mContext)
						.setActionMode(mMode);
			} else {
				// An open mode is invalidated so that onPrepareActionMode recomputes which menu
				// items are visible.
				mMode.invalidate();
			}

			// When the hub accepts the change, the tick and frame follow Selected; deselecting
			// uses INVISIBLE, so the frame keeps its layout space.
			if (mFileViewInteractionHub.onCheckItem(lFileInfo, v)) {
				if (lFileInfo.Selected) {
					mImage.setImageResource(R.drawable.tiffany_blue_tick);
					mImageFrame.setVisibility(View.VISIBLE);
				} else {
					mImage.setImageDrawable(null);
					mImageFrame.setVisibility(View.INVISIBLE);
				}
			} else {
				// The hub refused, so the flag is flipped back to match the unchanged checkbox.
				lFileInfo.Selected = !lFileInfo.Selected;
			}
			// The title shows the hub's selected count, for example 3 after three accepted taps.
			Util.updateActionModeTitle(mMode, mContext,
					mFileViewInteractionHub.getSelectedFileList().size());

		}

	}

	/**
	 * Fills a recycled row view; callers pass the row's FileInfo and the same hub that the click
	 * listener uses.
	 */
	public static void setupFileListItemInfo(Context context, View convertView,
			FileInfo fileInfo, FileIconHelper fileIcon,
			FileViewInteractionHub fileViewInteractionHub) {
		ImageView mImage;
		ImageView mImageFrame;

		// In move state the hub is the source of selection, so Selected is reloaded by path;
		// otherwise a recycled row keeps whatever the FileInfo already held.
		if (fileViewInteractionHub.isMoveState()) {
			fileInfo.Selected = fileViewInteractionHub
					.isFileSelected(fileInfo.filePath);
		}
		/** file item's check box, check/uncheck it */
		mImage = (ImageView) convertView.findViewById(R.id.file_checkbox);
		/** file item's image frame, show frame when item's checkbox is checked */
		mImageFrame = (ImageView) convertView
				.findViewById(R.id.file_image_frame);

		// Pick mode hides both the checkbox and the frame and skips tagging, so rows in that mode
		// carry no FileInfo tag for the click listener.
		if (fileViewInteractionHub.getMode() == FileViewInteractionHub.Mode.Pick) {
			mImage.setVisibility(View.GONE);
			mImageFrame.setVisibility(View.GONE);
		} else {
			mImage.setVisibility(fileViewInteractionHub.canShowCheckBox() ? View.VISIBLE
					: View.GONE);
			// The frame shows only when the checkbox is visible and the item is selected; a hidden
			// checkbox always hides the frame.
			if (mImage.getVisibility() == View.VISIBLE) {
				if (fileInfo.Selected)
					mImageFrame.setVisibility(View.VISIBLE);
				else
					mImageFrame.setVisibility(View.GONE);
			} else {
				mImageFrame.setVisibility(View.GONE);
			}
			if (fileInfo.Selected)
				mImage.setImageResource(R.drawable.tiffany_blue_tick);
			else
				mImage.setImageDrawable(null);
			mImage.setTag(fileInfo);
			// Mirrors Selected onto the row view's own selected state.
			convertView.setSelected(fileInfo.Selected);
		}

		Util.setText(convertView, R.id.file_name, fileInfo.fileName);

		Util.setText(convertView, R.id.modified_time,
				Util.formatDateString(context, fileInfo.ModifiedDate));
		// Folders show an empty size; files get a storage-formatted size from fileSize.
		Util.setText(convertView, R.id.file_size,
				fileInfo.IsDir ? "" : Util.convertStorage(fileInfo.fileSize));
		// mImage is reused here for the file icon, and the frame lookup returns the same frame
		// view as before.
		mImage = (ImageView) convertView.findViewById(R.id.file_image);
		mImageFrame = (ImageView) convertView
				.findViewById(R.id.file_image_frame);
		// set file list item's picture
		if (fileInfo.IsDir) {
			// Folders get a fixed icon and a hidden frame, overriding the selection-based frame
			// visibility set above.
			mImageFrame.setVisibility(View.GONE);
			mImage.setImageResource(R.drawable.folder);
		} else {
			// Files hand the icon and frame views to FileIconHelper together with the hub's FTP
			// controller, and the helper sets the final icon and frame.
			fileIcon.setIcon(fileViewInteractionHub.getFTPController(),
					fileInfo, mImage, mImageFrame);
		}
	}

	/**
	 * Action-mode callback for file rows. mMenu is set in onCreateActionMode and read by the other
	 * callbacks, so that method must run first.
	 */
	public static class ModeCallback implements ActionMode.Callback {

		private Menu mMenu;
		private Context mContext;

		private FileViewInteractionHub mFileViewInteractionHub;

		/**
		 * Shows Cancel only when everything is selected and Select all otherwise, so exactly one
		 * of the two is visible.
		 */
		private void initMenuItemSelectAllOrCancel() {
			boolean selectedAll = mFileViewInteractionHub.isSelectedAll();
			mMenu.findItem(R.id.action_cancel).setVisible(selectedAll);
			mMenu.findItem(R.id.action_select_all).setVisible(!selectedAll);
		}

		private void scrollToSDcardTab() {
			// scroll to sdcard tab
			ActionBar lActionbar = ((FileExplorerTabActivity) mContext)
					.getActionBar();
			// Switches navigation only when a different tab is current.
			if (lActionbar.getSelectedNavigationIndex() != Util.SDCARD_TAB_INDEX)
				lActionbar
						.setSelectedNavigationItem(Util.SDCARD_TAB_INDEX);
		}

		public ModeCallback(Context context,
				FileViewInteractionHub fileViewInteractionHub) {
			mContext = context;
			mFileViewInteractionHub = fileViewInteractionHub;
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			MenuInflater inflater = ((Activity) mContext).getMenuInflater();
			mMenu = menu;
			inflater.inflate(R.menu.operation_menu, mMenu);
			// set the menu item state
			initMenuItemSelectAllOrCancel();
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// The copy path item is shown only when exactly one file is selected; it is hidden for
			// 0 or for 2.
			MenuItem lRenameItem = mMenu.findItem(R.id.action_copy_path);
			lRenameItem.setVisible(mFileViewInteractionHub
					.getSelectedFileList().size() == 1);
			// Unlike initMenuItemSelectAllOrCancel, Cancel here shows for any selection, so with a
			// partial selection both Cancel and Select all are visible.
			mMenu.findItem(R.id.action_cancel).setVisible(
					mFileViewInteractionHub.isSelected());
			mMenu.findItem(R.id.action_select_all).setVisible(
					!mFileViewInteractionHub.isSelectedAll());
			return true;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			switch (item.getItemId()) {
			// Cancel operation
			case R.id.action_cancel: {
				mFileViewInteractionHub.clearSelection();
				initMenuItemSelectAllOrCancel();
				// finish ends the mode, which leads to onDestroyActionMode clearing the selection
				// again and dropping the activity's mode reference.
				mode.finish();
				break;
			}
			// Select all operation
			case R.id.action_select_all: {
				// Select all keeps the mode open and only swaps the visible menu items.
				mFileViewInteractionHub.onOperationSelectAll();
				initMenuItemSelectAllOrCancel();
				break;
			}
			case R.id.action_delete: {
				mFileViewInteractionHub.onOperationDelete();
				mode.finish();
				break;
			}
			case R.id.action_download: {
				mFileViewInteractionHub.onOperationDownload();
				mode.finish();
				break;
			}

			// The selected list is read before finish, because onDestroyActionMode clears the
			// hub's selection.
			case R.id.action_copy: {
				// copy file
				((FileViewFragment) ((FileExplorerTabActivity) mContext)
						.getFragment(Util.SDCARD_TAB_INDEX))
						.copyFile(mFileViewInteractionHub.getSelectedFileList());

				mode.finish();
				// After the mode finishes, the SD card tab is brought forward so the fragment that
				// received the list is shown.
				scrollToSDcardTab();
				break;
			}
			case R.id.action_move: {
				// Move file
				((FileViewFragment) ((FileExplorerTabActivity) mContext)
						.getFragment(Util.SDCARD_TAB_INDEX))
						.moveToFile(mFileViewInteractionHub.getSelectedFileList());
				mode.finish();
				scrollToSDcardTab();
				break;
			}
			case R.id.action_copy_path: {
				mFileViewInteractionHub.onOperationCopyPath();
				mode.finish();
				break;
			}
			default:
				break;
			}
			// Runs after every branch, including those that finished the mode.
			Util.updateActionModeTitle(mode, mContext,
					mFileViewInteractionHub.getSelectedFileList().size());
			// Always reports the click as not handled.
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Clearing here covers every way the mode can close; nulling the activity's mode makes
			// the next row tap start a new one.
			mFileViewInteractionHub.clearSelection();
			((FileExplorerTabActivity) mContext)
					.setActionMode(null);
		}
	}
}
