package com.belviza.mediaTransfer.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.belviza.mediaTransfer.helper.FileIconHelper;
import com.belviza.mediaTransfer.model.FileInfo;
import com.belviza.mediaTransfer.util.Util;
import com.belviza.mobile.connector.R;

/**
 * Details of one file: name, location, size and modification time.
 */
public class InformationDialog extends AlertDialog {

    public InformationDialog(Context context, FileInfo fileInfo, FileIconHelper iconHelper) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.ftp_information_dialog, null);
        setTitle(fileInfo.fileName);
        Util.setText(view, R.id.information_location, fileInfo.filePath);
        Util.setText(view, R.id.information_size, Util.convertStorage(fileInfo.fileSize)
                + " (" + fileInfo.fileSize + " B)");
        Util.setText(view, R.id.information_modified, Util.formatDateString(context, fileInfo.ModifiedDate));
        ImageView icon = (ImageView) view.findViewById(R.id.information_icon);
        if (fileInfo.IsDir) {
            icon.setImageResource(R.drawable.folder);
        } else {
            icon.setImageResource(R.drawable.file_icon_default);
        }
        setView(view);
        setButton(BUTTON_POSITIVE, context.getString(R.string.confirm), (OnClickListener) null);
    }
}
