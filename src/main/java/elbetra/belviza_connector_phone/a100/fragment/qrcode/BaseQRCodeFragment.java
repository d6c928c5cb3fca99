/*
 * Base for fragments that draw text as QR code images in the background and show a loading dialog
 * while that runs. GenerateQrCode starts a QRCodeGeneratorAsyncTask for an ImageView and makes the
 * image open full screen on tap. Progress arrives as QRCodeEventMessage events on the main thread,
 * which call the subclass hooks and show or dismiss the shared loading alert. EventBus
 * registration happens in onViewCreated or onStart, whichever runs first, and onDestroy undoes it,
 * cancels the held task and turns off Bluetooth discoverability.
 */
package elbetra.belviza_connector_phone.a100.fragment.qrcode;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import elbetra.belviza_connector_phone.a100.dialog.QRCodeDialog;
import elbetra.belviza_connector_phone.customview.CustomAlert;
import elbetra.belviza_connector_phone.fragment.BaseNavFragment;
import elbetra.belviza_connector_phone.manager.MadBluetoothManager;
import elbetra.belviza_connector_phone.manager.QRCodeGeneratorAsyncTask;
import elbetra.belviza_connector_phone.model.QRCodeEventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseQRCodeFragment extends BaseNavFragment {

    private static final String TAG = "BaseQRCodeFragment";

    /**
     * Called on the main thread when a start event arrives, before the loading alert appears.
     */
    public abstract void onQRcodeProcessStart();

    /**
     * Called when a finished event arrives, before the loading alert is dismissed.
     */
    public abstract void onQRcodeProcessFinish();

    /**
     * Null until createLoading first runs, then reused for every later show and dismiss.
     */
    private CustomAlert mAlert;
    /**
     * Holds the most recently started generator; each call replaces the reference, and onDestroy
     * cancels only the task held here.
     */
    private QRCodeGeneratorAsyncTask _QRtask = null;

    public void GenerateQrCode(String msg, ErrorCorrectionLevel errorCorrectionLevel, final ImageView imageView) {
        // The message may carry tokens, so only its length is logged
        Log.e("QRCODE", "CODE length:" + (msg == null ? 0 : msg.length()) + " \n~~~~~~~");
        // With a null view nothing is generated and no task is started.
        if (imageView != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The drawable is read at click time, so the tap shows whatever code the view
                    // holds then; if it is still null, no dialog opens.
                    addFullScreenQRCodeView(imageView.getDrawable());
                }
            });
            _QRtask = new QRCodeGeneratorAsyncTask(getActivity(), imageView, msg, errorCorrectionLevel);
            _QRtask.execute();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The guard matters because onStart also registers, and EventBus throws when the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(QRCodeEventMessage event) {
        // Only these two exact strings are handled; any other QRCodeEventMessage is ignored.
        if (event.getMessage().equals("ON_QR_CODE_PROCESS_START")) {
            onQRcodeProcessStart();
            createLoading();
        } else if (event.getMessage().equals("ON_QR_CODE_PROCESS_FINISHED")) {
            onQRcodeProcessFinish();
            dismissLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (_QRtask != null) {
            // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so its result is
            // not delivered after the fragment is gone.
            _QRtask.cancel(true);
            _QRtask = null;
        }
        // Every subclass screen switches Bluetooth discoverable mode off when it is destroyed.
        MadBluetoothManager.getInstance().setDiscoverable(false);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Returns the dialog it added, or null when there is no drawable to show.
     */
    public QRCodeDialog addFullScreenQRCodeView(Drawable qrcode) {
        QRCodeDialog fullScreenQrcodeDailog = null;
        if (qrcode != null) {
            fullScreenQrcodeDailog = new QRCodeDialog(getActivity());
            fullScreenQrcodeDailog.setQRCode(qrcode);
            addDialog(fullScreenQrcodeDailog);
        }

        return fullScreenQrcodeDailog;
    }

    protected void createLoading() {
        // The first call builds the alert and hands it to addDialog; later calls re-show the same
        // instance only if it is hidden, so repeated start events do not stack alerts.
        if (mAlert == null) {
            mAlert = CustomAlert.defaultLoadingAlert(getActivity());
            addDialog(mAlert);
        } else if (!mAlert.isShow()) {
            mAlert.show();
            addDialog(mAlert);
        }
    }

    protected void dismissLoading() {
        if (mAlert != null) {
            // mAlert is kept, so the next createLoading reuses it.
            mAlert.dismiss();
        }
    }

    /**
     * False when no alert has been created yet.
     */
    protected boolean IsLoading() {
        if (mAlert != null)
            return mAlert.isShow();
        else
            return false;
    }
}
