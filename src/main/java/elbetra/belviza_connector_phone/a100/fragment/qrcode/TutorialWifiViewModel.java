/*
 * Backs a Wi-Fi credentials form with observable fields for SSID, password, security, username,
 * method and phase2. The fields are seeded from the shared Wi-Fi record held by MemberShipManager,
 * and regWifiData writes them back to it. Security is kept as an index into
 * WifiSecurityListDialog's item list: it is translated from the record's value on load and back to
 * the item's content on save. The bundle carries only the dialog flag and the device model, while
 * the credentials travel through the shared manager record.
 */
package elbetra.belviza_connector_phone.a100.fragment.qrcode;

import android.databinding.ObservableField;
import android.os.Bundle;

import com.lorberex.model.TransferData;

import elbetra.belviza_connector_phone.a100.device.BaseDeviceModel;
import elbetra.belviza_connector_phone.a100.dialog.WifiSecurityListDialog;
import elbetra.belviza_connector_phone.a100.fragment.BaseViewModel;
import elbetra.belviza_connector_phone.manager.MemberShipManager;
import elbetra.belviza_connector_phone.model.TutorialWifiData;
import elbetra.belviza_connector_phone.utils.LogUtil;

public class TutorialWifiViewModel extends BaseViewModel<TutorialWifiNavgator> {
    public boolean isDialog;
    public BaseDeviceModel.Device mDevice;
    public ObservableField<String> ssid = new ObservableField();
    public ObservableField<String> password = new ObservableField();
    public ObservableField<Integer> security = new ObservableField();
    public ObservableField<String> username = new ObservableField();
    public ObservableField<Integer> method = new ObservableField();
    public ObservableField<Integer> phase2 = new ObservableField();

    public TutorialWifiViewModel(TutorialWifiNavgator navgator) {
        super(navgator);
    }

    public BaseDeviceModel.Device getDevice() {
        return this.mDevice;
    }

    /**
     * The device model falls back to Vader's text when the bundle has no "deviceModel" key.
     * Credential fields stay unset when the shared record is null and also when the bundle is
     * null.
     */
    public static TutorialWifiViewModel getData(Bundle bundle, TutorialWifiNavgator navgator) {
        TutorialWifiViewModel viewModel = new TutorialWifiViewModel(navgator);
        if (bundle != null) {
            viewModel.isDialog = bundle.getBoolean("isDialog", false);
            viewModel.mDevice = BaseDeviceModel.Device.fromString(bundle.getString("deviceModel", BaseDeviceModel.Device.Vader.getText()));
            TutorialWifiData data = viewModel.getWifiData();
            if (data != null) {
                TransferData.Wifi wifi = data.getWifi();
                viewModel.ssid.set(wifi.getSsid());
                viewModel.password.set(wifi.getPassword());
                viewModel.security.set(WifiSecurityListDialog.findSecurityIndex(wifi.getSecurity()));
                viewModel.username.set(wifi.getUsername());
                viewModel.method.set(wifi.getMethod());
                viewModel.phase2.set(wifi.getPhase2());
            }
            LogUtil.i("TAG", "TutorialWifiViewModel: getData = " + data);
        }
        return viewModel;
    }

    /**
     * mDevice must already be set, as getData does for a non-null bundle, because getText is
     * called on it directly.
     */
    public Bundle convertToBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isDialog", this.isDialog);
        bundle.putString("deviceModel", this.mDevice.getText());
        return bundle;
    }

    public void onClickSSID() {
        getNavigator().onClickSSID();
    }

    public void onClickSecurity() {
        getNavigator().onClickSecurity();
    }

    public void onClickPhase2() {
        getNavigator().onClickPhase2();
    }

    public void onClickMethod() {
        getNavigator().onClickMethod();
    }

    /**
     * Restores the form defaults: empty text, security at the WPA index, and index 0 for method
     * and phase2.
     */
    public void reset() {
        this.ssid.set("");
        this.password.set("");
        this.security.set(Integer.valueOf(WifiSecurityListDialog.findSecurityIndex(WifiSecurityListDialog.SecurityType.WPA)));
        this.username.set("");
        this.method.set(Integer.valueOf(0));
        this.phase2.set(Integer.valueOf(0));
    }

    public void onClickConfirm() {
        getNavigator().onClickConfirm();
    }

    public TutorialWifiData getWifiData() {
        return MemberShipManager.getInstance().getWifiData();
    }

    /**
     * security, method and phase2 must hold values before this runs, because each is unboxed.
     * security must also be a valid index into the dialog's item list, whose content string is
     * what gets stored. The record fetched from the manager is edited in place, gets fixed pin and
     * message strings, and is then set back.
     */
    public void regWifiData() {
        TutorialWifiData tutorialData = MemberShipManager.getInstance().getWifiData();
        tutorialData.setPin("Testing Pin");
        tutorialData.setMsg("Wifi Fragment");
        TransferData.Wifi wifitem = tutorialData.getWifi();
        wifitem.setSsid(this.ssid.get());
        wifitem.setPassword(this.password.get());
        wifitem.setSecurity(WifiSecurityListDialog.getsSecurityItem()[this.security.get().intValue()].getContent());
        wifitem.setUsername(this.username.get());
        wifitem.setMethod(this.method.get().intValue());
        wifitem.setPhase2(this.phase2.get().intValue());
        tutorialData.setWifi(wifitem);
        MemberShipManager.getInstance().setWifiData(tutorialData);
    }
}
