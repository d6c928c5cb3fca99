/*
 * Robolectric test that taps a song in the music listing of FileExplorerTabActivity and expects
 * the file in the download folder, followed by a view intent for it through the app's
 * FileProvider.
 */
package com.belviza.mediaTransfer.activity;

import static elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belviza.mediaTransfer.FtpTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import glasses.GlassesFtpServer;

/** H3: tapping a song downloads it into the app's folder, then opens it through the FileProvider. */
@RunWith(RobolectricTestRunner.class)
public class FileExplorerOpenFileTest {

    @Test
    public void tappedSongIsDownloadedThenOpened() throws Exception {
        GlassesFtpServer glasses = FtpTestSupport.startGlasses(1, 1, 2);
        FileExplorerTabActivity activity = FtpTestSupport.openExplorer(glasses);
        // Row 2 of Home is music; row 1 there is song_02.
        FtpTestSupport.openCategory(activity, 2);

        FtpTestSupport.row(activity, 1).performClick();
        // The view intent is expected only once the download is done, so its start is what the
        // test waits for.
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);

        File local = new File(FtpTestSupport.downloadFolder(), "song_02.mp3");
        // The glasses keep songs under msc/.
        assertArrayEquals(Files.readAllBytes(new File(glasses.getRoot(), "msc/song_02.mp3").toPath()),
                Files.readAllBytes(local.toPath()));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("audio/*", view.getType());
        // The intent carries a content URI of the provider, not a file URI.
        assertEquals("com.belviza.mobile.connector.provider", view.getData().getAuthority());
        glasses.stop();
    }
}
