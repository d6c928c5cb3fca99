/*
 * Robolectric tests of the long-press actions on FileExplorerTabActivity's listing, driven against
 * a local GlassesFtpServer. Deleting removes the file on the server and the row, details show the
 * server path, and select all and cancel toggle the action mode. Deleting the only song leaves the
 * music empty message. Dialog items are picked by position.
 */
package com.belviza.mediaTransfer.activity;

import static elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.TextView;

import com.belviza.mediaTransfer.FtpTestSupport;
import com.belviza.mobile.connector.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import elbetra.belviza_connector_phone.start.StartApp;
import glasses.GlassesFtpServer;

/** H5: a photo is deleted on the glasses, another's details shown, then all selected and cancelled. */
@RunWith(RobolectricTestRunner.class)
public class FileExplorerDeleteTest {

    @Test
    public void deleteDetailsSelectAllAndCancel() throws Exception {
        // Three photos, so after one delete two rows remain for the details and select-all steps.
        GlassesFtpServer glasses = FtpTestSupport.startGlasses(3, 0, 0);
        FileExplorerTabActivity activity = FtpTestSupport.openExplorer(glasses);
        FtpTestSupport.openCategory(activity, 0);

        // The long press opens the item dialog; the chosen item then needs the positive button to
        // confirm.
        FtpTestSupport.row(activity, 0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Delete
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the row count to drop from 3 to 2 before checking the server, since the delete
        // finishes asynchronously; row 0 was photo_01.
        until(() -> FtpTestSupport.shownList(activity).getFamiliarRecyclerView().getAdapter().getItemCount() == 2);
        assertFalse(new File(glasses.getRoot(), "DCIM/photo_01.jpg").exists());
        assertEquals(2, FtpTestSupport.shownList(activity).getFamiliarRecyclerView().getAdapter().getItemCount());

        // After the delete, row 0 holds photo_02, whose details show its path on the server.
        FtpTestSupport.row(activity, 0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Details
        TextView location = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.information_location);
        assertEquals("/DCIM/photo_02.jpg", location.getText().toString());

        // Select mode comes first; the select-all action is then taken from the toolbar menu.
        activity.findViewById(R.id.ftp_select_operation).performClick();
        FtpTestSupport.optionsMenu(activity).performIdentifierAction(16, 0); // select all
        // Both remaining rows are selected, and the action mode title counts them.
        assertEquals(2, activity.getCategoryFragment().mFileViewInteractionHub.getSelectedFileList().size());
        assertEquals("2 selected", activity.getActionMode().getTitle().toString());
        // Cancel clears the selection and ends the action mode.
        activity.findViewById(R.id.ftp_cancel_operation).performClick();
        assertEquals(0, activity.getCategoryFragment().mFileViewInteractionHub.getSelectedFileList().size());
        assertNull(activity.getActionMode());
        glasses.stop();
    }

    @Test
    public void deletingTheLastSongLeavesTheEmptyMessage() throws Exception {
        // One song only, opened through row 2, the music category.
        GlassesFtpServer glasses = FtpTestSupport.startGlasses(0, 0, 1);
        FileExplorerTabActivity activity = FtpTestSupport.openExplorer(glasses);
        FtpTestSupport.openCategory(activity, 2);

        FtpTestSupport.row(activity, 0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Delete
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> FtpTestSupport.shownList(activity).getFamiliarRecyclerView().getAdapter().getItemCount() == 0);
        // The extra run lets the empty message be set after the list empties.
        StartApp.runFor(200);

        assertEquals(0, FtpTestSupport.shownList(activity).getFamiliarRecyclerView().getAdapter().getItemCount());
        // Music shows its own empty text for audio.
        assertEquals(activity.getString(R.string.ftp_no_audio_files),
                ((TextView) activity.findViewById(R.id.tv_empty_message)).getText().toString());
        glasses.stop();
    }
}
