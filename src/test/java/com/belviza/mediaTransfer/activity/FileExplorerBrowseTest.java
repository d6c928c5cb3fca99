/*
 * Robolectric tests that run FileExplorerTabActivity against a local GlassesFtpServer. One expects
 * the photo listing in pages with a load-more footer row, and the other expects a refused login to
 * end in the reconnect dialog. Each test starts its own server and stops it at the end.
 */
package com.belviza.mediaTransfer.activity;

import static elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.belviza.mediaTransfer.FtpTestSupport;
import com.belviza.mobile.connector.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.iwgang.familiarrecyclerview.FamiliarRefreshRecyclerView;
import glasses.GlassesFtpServer;

/** H2: the glasses' photos list over FTP one page at a time; a refused login asks to reconnect. */
@RunWith(RobolectricTestRunner.class)
public class FileExplorerBrowseTest {

    @Test
    public void photosListInPages() throws Exception {
        // 25 photos fill a first page of 20 and leave 5 for the second.
        GlassesFtpServer glasses = FtpTestSupport.startGlasses(25, 2, 2);
        FileExplorerTabActivity activity = FtpTestSupport.openExplorer(glasses);

        FtpTestSupport.openCategory(activity, 0);
        FamiliarRefreshRecyclerView list = FtpTestSupport.shownList(activity);
        RecyclerView.Adapter rows = list.getFamiliarRecyclerView().getAdapter();
        // a page of 20 photos plus the load-more footer
        assertEquals(21, rows.getItemCount());

        // Positions 0 to 19 are photos, so position 20 is the footer; tapping it loads the rest,
        // 20 + 5 = 25 rows.
        FtpTestSupport.row(activity, 20).performClick();
        until(() -> rows.getItemCount() == 25);
        // all 25, the footer gone
        assertEquals(25, rows.getItemCount());
        glasses.stop();
    }

    @Test
    public void wrongPasswordAsksToReconnect() throws Exception {
        GlassesFtpServer glasses = FtpTestSupport.startGlasses(1, 0, 0);
        // The account is right and the password wrong; setup alone is expected to connect, with no
        // category opened.
        Robolectric.buildActivity(FileExplorerTabActivity.class, FtpTestSupport.explorerIntent(
                GlassesFtpServer.HOST, glasses.getPort(), GlassesFtpServer.ACCOUNT, "wrong")).setup();
        // The refusal arrives asynchronously, so the test polls until a dialog exists.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.text_please_reconnect_ftp_server),
                shadowOf(dialog).getMessage().toString());
        glasses.stop();
    }
}
