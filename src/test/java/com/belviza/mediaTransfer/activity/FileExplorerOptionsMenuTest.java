/*
 * Robolectric test that drives the toolbar options menu of FileExplorerTabActivity over the music
 * listing of a local GlassesFtpServer. It sorts by size, uploads through a content picker,
 * refreshes and exits. Menu actions are invoked by their numeric ids on one menu that is read
 * once.
 */
package com.belviza.mediaTransfer.activity;

import static elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.widget.TextView;

import com.belviza.mediaTransfer.FtpTestSupport;
import com.belviza.mobile.connector.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import elbetra.belviza_connector_phone.start.StartApp;
import glasses.GlassesFtpServer;

/** H6: the options menu sorts, uploads (the list then shows the new file), refreshes and exits. */
@RunWith(RobolectricTestRunner.class)
public class FileExplorerOptionsMenuTest {

    @Test
    public void sortUploadRefreshExit() throws Exception {
        GlassesFtpServer glasses = FtpTestSupport.startGlasses(0, 0, 2);
        FileExplorerTabActivity activity = FtpTestSupport.openExplorer(glasses);
        FtpTestSupport.openCategory(activity, 2);
        Menu menu = FtpTestSupport.optionsMenu(activity);

        menu.performIdentifierAction(12, 0); // sort by size: the larger song first
        StartApp.runFor(200);
        assertEquals("song_02.mp3", name(activity, 0));

        menu.performIdentifierAction(20, 0); // upload
        // Upload starts a GET_CONTENT picker for a result, which the test answers itself.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // A 4-byte file in the app's files directory is the picked item, handed back as a file URI
        // with RESULT_OK.
        File song = new File(RuntimeEnvironment.getApplication().getFilesDir(), "new_song.mp3");
        Files.write(song.toPath(), new byte[] {1, 2, 3, 4});
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
        // The list is expected to grow from 2 to 3 once the upload ends.
        until(() -> FtpTestSupport.shownList(activity).getFamiliarRecyclerView().getAdapter().getItemCount() == 3);
        // The upload lands in msc/, the folder of the open music category.
        assertArrayEquals(new byte[] {1, 2, 3, 4}, Files.readAllBytes(new File(glasses.getRoot(), "msc/new_song.mp3").toPath()));
        assertEquals(3, FtpTestSupport.shownList(activity).getFamiliarRecyclerView().getAdapter().getItemCount());

        menu.performIdentifierAction(15, 0); // refresh redraws, still by size
        StartApp.runFor(200);
        // The 4-byte upload is the smallest, so with larger songs first it sits last, at position
        // 2.
        assertEquals("new_song.mp3", name(activity, 2));

        menu.performIdentifierAction(18, 0); // exit
        assertTrue(activity.isFinishing());
        glasses.stop();
    }

    /**
     * Reads a row's file_name text; row waits until the recycler has laid out that position.
     */
    private static String name(Activity activity, int position) {
        return ((TextView) FtpTestSupport.row(activity, position).findViewById(R.id.file_name)).getText().toString();
    }
}
