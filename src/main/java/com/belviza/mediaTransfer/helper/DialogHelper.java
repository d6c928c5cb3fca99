/*
 * Static helpers that show dialogs and toggle a loading bar for the file explorer screens.
 * initDialogHelper stores a context in a shared static field; the progress methods later cast it
 * to FileExplorerTabActivity, so it must be called first with that activity. showAlertDialog
 * builds a two-button dialog that only its buttons can close, and both buttons report to one
 * listener. showDownloadDialog keeps its dialog in a static field so the confirm callback can turn
 * the prompt into a download progress view, or cancel a running operation task.
 */
package com.belviza.mediaTransfer.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belviza.mediaTransfer.activity.FileExplorerTabActivity;
import com.belviza.mediaTransfer.dialog.FTPCustomDialog;
import com.belviza.mediaTransfer.fragment.FileCategoryFragment;
import com.belviza.mediaTransfer.util.Prefs;
import com.belviza.mobile.connector.R;

public class DialogHelper {
	public static String[] systemLanguages;
	private static String[] systemLanguageLocale =  {
		"zh_HK",
		"zh_CN",
		"en_US"
	};
	public static Context mContext;
	/**
	 * Replaced on each showDownloadDialog call; the callback reads this field rather than a local,
	 * so it acts on whichever dialog was created last.
	 */
	public static FTPCustomDialog mDownloadingDialog;
	
	
	public static void initDialogHelper(Context context) {
		mContext = context;
		initialArray();
	}

	public static Dialog showAlertDialog(Context context, String title,
			String message, final DialogInterface.OnClickListener listener) {

		try {
			final Dialog alertDialog = new Dialog(context);
			alertDialog.setContentView(R.layout.ftp_layout_custom_alert_dialog);
			 alertDialog.setTitle(title);
			 TextView msgView = (TextView) alertDialog.findViewById(com.facebook.R.id.text);
			 msgView.setText(message);
			

			 // Volume down focuses OK and volume up focuses Cancel; returning false lets the
			 // dialog still handle the key as usual.
			 alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				 @Override
				 public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
					 if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
						 alertDialog.findViewById(R.id.dialogButtonOK).requestFocus();
					 } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
						 alertDialog.findViewById(R.id.dialogButtonCancel).requestFocus();
					 }
					 return false;
				 }
			 });
			

			 ((Button) alertDialog.findViewById(R.id.dialogButtonOK)).setOnClickListener(new View.OnClickListener() {
				 public void onClick(View view) {
					 // The listener gets the clicked button's view id as its second argument, so
					 // callers compare it with R.id.dialogButtonOK or R.id.dialogButtonCancel.
					 if (listener != null)
						 listener.onClick(alertDialog, view.getId());
					 alertDialog.dismiss();
				 }
			 });
	
			 ((Button) alertDialog.findViewById(R.id.dialogButtonCancel)).setOnClickListener(new View.OnClickListener() {
				 public void onClick(View view) {
	
					 if (listener != null)
						 listener.onClick(alertDialog, view.getId());
					 alertDialog.dismiss();
				 }
			 });
	
			 // The back key cannot close it.
			 alertDialog.setCancelable(false);
			 alertDialog.show();
			
			 return alertDialog;
		} catch (Exception e) {
			// Any failure while inflating or finding views is printed and null is returned, so
			// callers must check for null.
			e.printStackTrace();
		}

		return null;
	}

	public static void showDownloadDialog(
			final Fragment fragment, final String title, final String msg) {
		mDownloadingDialog = new FTPCustomDialog(
				fragment.getActivity(), title, msg, new FTPCustomDialog.DialogListener() {
			@Override
			public void confirm(int which) {
				switch (which) {
				// With an operation task present, this hides the dialog and the loading bar, then
				// cancels the task with interruption; otherwise it only clears the
				// SHOW_SELECTION_BOX preference.
				case 0:
					// The fragment must be a FileCategoryFragment or this cast throws when the
					// button is pressed.
					if (((FileCategoryFragment) fragment)
							.mFileViewInteractionHub.getFileOperationHelper().getOperationAsyncTask() != null) {
						Log.d("dbg","confirm getOperationAsyncTask!=null");
						if (mDownloadingDialog.isShowing()) {
							mDownloadingDialog.dismiss();
						}
						mDownloadingDialog.setDownloadProgressBarVisibility(false);
						dismissNormalProgress();
					((FileCategoryFragment) fragment)
					.mFileViewInteractionHub.getFileOperationHelper().getOperationAsyncTask().cancel(true);	
					} else
					{
						Log.d("dbg","confirm getOperationAsyncTask==null");
						Prefs.putBoolean("SHOW_SELECTION_BOX", false);
					}
					break;
				
				// Starts the download, then keeps the same dialog open as a progress view by
				// hiding its content and showing its progress bar.
				case 1:
					Log.d("dbg","confirm ok is called..");
					((FileCategoryFragment) fragment).mFileViewInteractionHub.redirectDoOperationDownload();
					Prefs.putBoolean("SHOW_SELECTION_BOX", true);
					mDownloadingDialog.setTitle("Downloading");
					mDownloadingDialog.setContentVisibility(false);
					mDownloadingDialog.setDownloadProgressBarVisibility(true);
					break;
				}
			}
		});
		mDownloadingDialog.showDialog();
	}

	public static void showNormalProgress() {
		((FileExplorerTabActivity) mContext).setLoadingBarVisibility(View.VISIBLE);
	}

	/**
	 * INVISIBLE hides the bar but keeps its layout space.
	 */
	public static void dismissNormalProgress() {
		((FileExplorerTabActivity) mContext).setLoadingBarVisibility(View.INVISIBLE);
	}

	public static void initialArray() {

	}
}
