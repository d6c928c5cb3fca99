/*
 * Vader model (code a100). Its function list depends on the running Android version, and its
 * charge and pairing-success icons are tutorial drawables of its own.
 */
package elbetra.belviza_connector_phone.a100.device;

import android.os.Build;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.adapter.MyGlassesFucntionAdapter;

public class DeviceModelVader extends BaseDeviceModel {

    public DeviceModelVader() {
        super(BaseDeviceModel.Device.Vader);
    }

    @Override
    void requestDeviceSupportFunctionList() {
        // Built once per instance, from the base constructor, so the SDK check is read when the
        // model is created.
        supportFunctionType.add(MyGlassesFucntionAdapter.FunctionType.REGIS);
        supportFunctionType.add(MyGlassesFucntionAdapter.FunctionType.WIFI);
        supportFunctionType.add(MyGlassesFucntionAdapter.FunctionType.BLUETOOTH);
        supportFunctionType.add(MyGlassesFucntionAdapter.FunctionType.BLE);
        // FTP is offered only below API level 26: below it the list ends BLE, FTP, FBLIVE, and on
        // 26 and above it ends BLE, FBLIVE.
        if (Build.VERSION.SDK_INT < 26) {
            supportFunctionType.add(MyGlassesFucntionAdapter.FunctionType.FTP);
        }
        supportFunctionType.add(MyGlassesFucntionAdapter.FunctionType.FBLIVE);
    }

    @Override
    public int getGlassSelectModelIconResId() {
        return R.drawable.select_device_model_vader;
    }

    @Override
    public int getGlassSelectModelNameResId() {
        return R.string.select_device_model_list_vader;
    }

    @Override
    public int getGlassIconResId() {
        return R.drawable.model_vader_contain_shadow;
    }

    @Override
    public int getGlassChargeIconResId() {
        return R.drawable.vader_tutorial_charge;
    }

    @Override
    public int getGlassModelName() {
        return R.string.device_model_vader;
    }

    @Override
    public int getGlassPairingSuccessIconResId() {
        return R.drawable.vader_tutorial_pairing_success;
    }
}
