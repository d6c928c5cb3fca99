/*
 * A dialog whose only content is a process-type CustomAlert, stretched over the whole screen.
 * onCreate builds the alert, so getCustomAlert returns null until the dialog has been created, for
 * example by showing it.
 */
package elbetra.belviza_connector_phone.a100.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.view.Window;

import elbetra.belviza_connector_phone.customview.CustomAlert;

public class FullScreenDialog extends Dialog{
    public static final String TAG = "FullScreenDialog";
    CustomAlert customAlert;

    public FullScreenDialog(@NonNull Context context) {
        super(context);
    }

    public FullScreenDialog(@NonNull Context context,int styles) {
        super(context,styles);
    }

    protected FullScreenDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set; Android throws if
        // requestWindowFeature comes after setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        customAlert = new CustomAlert(getContext(), CustomAlert.TYPE_PROCESS);
        setContentView(customAlert);
        // Sizing the window to match its parent in both directions is what makes the dialog cover
        // the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public CustomAlert getCustomAlert() {
        return customAlert;
    }
}
