/*
 * Robolectric test of FtpServerListActivity's saved-server flow: add a server through
 * NewServerActivity, edit its port, connect by tapping the row and delete it. Robolectric does not
 * launch started activities, so each next screen is built from the intent the previous one
 * started. The test reaches the local GlassesFtpServer only once the row holds its real port.
 */
package com.belviza.mediaTransfer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belviza.mediaTransfer.FtpTestSupport;
import com.belviza.mobile.connector.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import elbetra.belviza_connector_phone.start.StartApp;
import glasses.GlassesFtpServer;

/** H7: a server is saved, edited, connected to and deleted in the saved-server list. */
@RunWith(RobolectricTestRunner.class)
public class FtpServerListActivityTest {

    @Test
    public void serverIsSavedEditedConnectedAndDeleted() throws Exception {
        GlassesFtpServer glasses = FtpTestSupport.startGlasses(2, 0, 0);
        // Opened without a server (the debug-mode entry), the explorer shows the saved servers.
        FileExplorerTabActivity explorer = Robolectric.buildActivity(FileExplorerTabActivity.class).setup().get();
        ActivityController<FtpServerListActivity> list = Robolectric.buildActivity(FtpServerListActivity.class,
                shadowOf(explorer).getNextStartedActivity()).setup();

        list.get().findViewById(R.id.btnAddServer).performClick();
        NewServerActivity form = Robolectric.buildActivity(NewServerActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        type(form.findViewById(R.id.etHost), GlassesFtpServer.HOST);
        // The port starts as 1 so that the later edit visibly changes the row.
        type(form.findViewById(R.id.etPort), "1");
        type(form.findViewById(R.id.etUsername), GlassesFtpServer.ACCOUNT);
        form.findViewById(R.id.button1).performClick();
        assertFalse(form.isFinishing()); // a blank field keeps the form open
        type(form.findViewById(R.id.etPassword), GlassesFtpServer.PASSWORD);
        form.findViewById(R.id.button1).performClick();
        // Pause and resume are expected to make the list show the newly saved server.
        list.pause().resume();
        StartApp.runFor(200);
        ListView rows = (ListView) list.get().findViewById(R.id.lvServer);
        assertEquals("Port: 1", text(rows, R.id.tvPort));

        // Row 0 is the only server; its long-press dialog has Edit first and Delete second.
        longPress(rows);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Edit
        Dialog edit = ShadowDialog.getLatestDialog();
        type(edit.findViewById(R.id.etPort), String.valueOf(glasses.getPort()));
        edit.findViewById(R.id.btnUpdate).performClick();
        // The row is expected to show the new port after the update.
        StartApp.runFor(500);
        assertEquals("Port: " + glasses.getPort(), text(rows, R.id.tvPort));

        // Tapping the row starts the explorer with that server's details. The test builds the
        // explorer from that intent and expects it to list the two photos.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent open = shadowOf(list.get()).getNextStartedActivity();
        FileExplorerTabActivity connected = Robolectric.buildActivity(FileExplorerTabActivity.class, open).setup().get();
        StartApp.runFor(500);
        FtpTestSupport.openCategory(connected, 0);
        assertEquals(2, FtpTestSupport.shownList(connected).getFamiliarRecyclerView().getAdapter().getItemCount());

        longPress(rows);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Delete
        StartApp.runFor(500);
        // Deleting the only server empties the list.
        assertEquals(0, rows.getAdapter().getCount());
        glasses.stop();
    }

    private static void type(Object field, String text) {
        ((EditText) field).setText(text);
    }

    /**
     * Builds a fresh row 0 view from the adapter, so its text reflects the current data without
     * laying out the list.
     */
    private static String text(ListView rows, int id) {
        return ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(id)).getText().toString();
    }

    private static void longPress(ListView rows) {
        // Calls the long-click listener directly for row 0, passing a view built from the adapter.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getAdapter().getView(0, null, rows), 0, 0);
    }
}
