/*
 * Robolectric test that downloads photos from a local GlassesFtpServer through
 * FileExplorerTabActivity. It takes one photo from the long-press dialog first, then all photos
 * through the download-all menu item. Each local copy is compared byte for byte with the server's.
 */
package com.belviza.mediaTransfer.activity;

import static elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import com.belviza.mediaTransfer.FtpTestSupport;
import com.belviza.mobile.connector.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import glasses.GlassesFtpServer;

/** H4: a chosen photo, then all photos, download and match the glasses' bytes. */
@RunWith(RobolectricTestRunner.class)
public class FileExplorerDownloadTest {

    @Test
    public void chosenPhotoThenAllPhotosDownload() throws Exception {
        GlassesFtpServer glasses = FtpTestSupport.startGlasses(3, 1, 1);
        FileExplorerTabActivity activity = FtpTestSupport.openExplorer(glasses);
        FtpTestSupport.openCategory(activity, 0);

        // Row 1 is photo_02, the second of the three.
        FtpTestSupport.row(activity, 1).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // Download
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> sameBytes(glasses, "photo_02.jpg"));
        // Only the chosen photo is in the download folder so far.
        assertEquals(1, FtpTestSupport.downloadFolder().list().length);

        shadowOf(activity).clickMenuItem(R.id.menu_download_all);
        // The loop covers photo_01 to photo_03; photo_02 is already there and simply matches
        // again.
        for (int i = 1; i <= 3; i++) {
            String name = String.format("photo_%02d.jpg", i);
            until(() -> sameBytes(glasses, name));
        }
        // Download all covers the open photo category, so the clip is not downloaded.
        assertFalse(new File(FtpTestSupport.downloadFolder(), "clip_01.mp4").exists());
        glasses.stop();
    }

    /**
     * Polled by until. A missing local file throws IOException and reads as false, and a file
     * still being written differs from the server's bytes, so true means the copy is complete.
     */
    private static boolean sameBytes(GlassesFtpServer glasses, String name) {
        try {
            return Arrays.equals(Files.readAllBytes(new File(glasses.getRoot(), "DCIM/" + name).toPath()),
                    Files.readAllBytes(new File(FtpTestSupport.downloadFolder(), name).toPath()));
        } catch (IOException notYet) {
            return false;
        }
    }
}
