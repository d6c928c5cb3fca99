package com.belviza.mediaTransfer.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.belviza.mediaTransfer.model.FileInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Intents that view or send local files through the app's FileProvider.
 */
public class IntentBuilder {

    /**
     * Must match the provider authority the app declares, or getUriForFile throws
     * IllegalArgumentException.
     */
    private static final String AUTHORITY = "com.belviza.mobile.connector.provider";

    public static void viewFile(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, AUTHORITY, new File(filePath)), getMimeType(filePath));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Throws ActivityNotFoundException when no installed app can view this type.
        context.startActivity(intent);
    }

    /** A send intent for the given files, or null when there are none. */
    public static Intent buildSendFile(Context context, ArrayList<FileInfo> files) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        String mimeType = null;
        for (FileInfo file : files) {
            // Folders are skipped, so a selection holding only folders returns null.
            if (file.IsDir) {
                continue;
            }
            uris.add(FileProvider.getUriForFile(context, AUTHORITY, new File(file.filePath)));
            String type = getMimeType(file.filePath);
            mimeType = mimeType == null || mimeType.equals(type) ? type : "*/*";
        }
        if (uris.isEmpty()) {
            return null;
        }
        Intent intent;
        // One file uses ACTION_SEND with a single stream; two or more use ACTION_SEND_MULTIPLE
        // with the URI list.
        if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType(mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private static String getMimeType(String filePath) {
        // The extension is lower-cased first, so PHOTO.JPG maps the same way as photo.jpg.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(Util.getExtFromFilename(filePath).toLowerCase());
        return type == null ? "*/*" : type;
    }
}
