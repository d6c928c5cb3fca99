/*
 * Shows a full-screen dialog with a title, a message, OK and cancel buttons and a progress area,
 * and reports presses to a DialogListener as code 1 for OK and 0 for cancel. Views are looked up
 * only in onCreate, so the setters that touch views work only after the dialog has been created,
 * for example through showDialog. OK leaves the dialog open for the caller to handle, while cancel
 * dismisses it after notifying.
 */
package com.belviza.mediaTransfer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belviza.mobile.connector.R;

public class FTPCustomDialog extends Dialog {
    private String mTitle;
    private String content;
    private Context mContext;
    /**
     * Both buttons call this without a null check, so the constructor must receive a listener.
     */
    private DialogListener mReadyListener;
    private Button btnOk;
    private Button btnCancel;
    public TextView tvContent;
    public TextView tvTitle;
    public TextView tvProgress;
    private RelativeLayout rlProgress;

    public FTPCustomDialog(Context context, String title, String content,
                           DialogListener listener) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mReadyListener = listener;
        mContext = context;
        mTitle = title;
        this.content = content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ftp_custom_dialog);
        // findView must run first because setListener attaches to the buttons it looks up.
        findView();
        setListener();
    }

    private void setListener() {
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // OK does not dismiss; closing is left to the listener or the caller.
                mReadyListener.confirm(1);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told before the dialog is dismissed.
                mReadyListener.confirm(0);
                FTPCustomDialog.this.dismiss();
            }
        });
    }

    public void findView() {
        tvContent = (TextView) findViewById(R.id.tvContent);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvProgress = (TextView) findViewById(R.id.tvProgress);
        rlProgress = (RelativeLayout) findViewById(R.id.rlProgress);

        // Title and message passed to the constructor are applied here, once the views exist.
        tvTitle.setText(mTitle);
        tvContent.setText(content);

        btnOk = (Button) findViewById(R.id.btnOK);
        btnCancel = (Button) findViewById(R.id.btnNo);
    }

    public void setOKButtonVisibility(Boolean visible) {
        if (visible) {
            btnOk.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the button from the layout, unlike the INVISIBLE used by the other
            // setters, which keeps its space.
            btnOk.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        // A String argument selects this overload over Dialog's own setTitle; before onCreate
        // tvTitle is still null.
        tvTitle.setText(title);
    }

    /**
     * Writes to the content view.
     */
    public void setContext(String context) {
        tvContent.setText(context);
    }

    public void setDownloadProgressBarVisibility(Boolean visible) {
        // Comparing with true unboxes the Boolean, so passing null throws NullPointerException.
        if (visible == true) {
            rlProgress.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the progress area's space, so the layout does not shift when it is
            // hidden.
            rlProgress.setVisibility(View.INVISIBLE);
        }
    }

    public void setContentVisibility(Boolean visible) {
        if (visible == true) {
            tvContent.setVisibility(View.VISIBLE);
        } else {
            tvContent.setVisibility(View.INVISIBLE);
        }
    }

    public void setProgressText(String progress) {
        tvProgress.setText(progress);
    }

    public void showDialog() {
        // Touches outside the dialog do not close it; the window background is set before show.
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x07000000));
        show();
    }

    public interface DialogListener {
        public void confirm(int code);
    }
}
