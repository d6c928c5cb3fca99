/*
 * Reads the X5 QR data once, at construction, from MemberShipManager's shared Wi‑Fi data, and
 * hands that same object to the fragment through getX5QRCode.
 */
package elbetra.belviza_connector_phone.a100.fragment.qrcode;

import android.app.Activity;

import elbetra.belviza_connector_phone.a100.fragment.BaseViewModel;
import elbetra.belviza_connector_phone.manager.MemberShipManager;
import elbetra.belviza_connector_phone.model.TutorialWifiData;

public class X5TutorialQRCodeViewModel extends BaseViewModel<X5TutorialQRCodeNavgator> {

    private Activity activity;
    private TutorialWifiData mTutorialWifiData;
    private TutorialWifiData.X5QRCode x5QRCode;

    public X5TutorialQRCodeViewModel(Activity activity, X5TutorialQRCodeNavgator navgator) {
        super(navgator);
        this.activity = activity;
        init();
    }

    private void init() {
        mTutorialWifiData = MemberShipManager.getInstance().getWifiData();
        // The reference is cached, so if the manager later holds a different TutorialWifiData,
        // this view model keeps the old X5QRCode.
        x5QRCode = mTutorialWifiData.getX5QRCode();
    }

    public TutorialWifiData.X5QRCode getX5QRCode() {
        return x5QRCode;
    }
}
