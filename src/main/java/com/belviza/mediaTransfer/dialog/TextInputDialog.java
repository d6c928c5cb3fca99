package com.belviza.mediaTransfer.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.belviza.mobile.connector.R;

/**
 * Asks for one line of text; the dialog stays open while the listener rejects the text.
 */
public class TextInputDialog extends AlertDialog {

    public interface OnFinishListener {
        boolean onFinish(String text);
    }

    private final EditText mEditText;
    private final OnFinishListener mListener;

    public TextInputDialog(Context context, String title, String message, String defaultText,
            OnFinishListener listener) {
        super(context);
        mListener = listener;
        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        mEditText.setText(defaultText);
        mEditText.selectAll();
        setTitle(title);
        setMessage(message);
        setView(mEditText);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.operation_cancel), (DialogInterface.OnClickListener) null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getButton(BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener.onFinish(mEditText.getText().toString())) {
                    dismiss();
                }
            }
        });
    }
}
