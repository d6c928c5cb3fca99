/*
 * Ares model (code g100). It supports REGIS, WIFI and BLUETOOTH in that order and reuses its
 * select-model drawable for the charge and pairing-success icons.
 */
package elbetra.belviza_connector_phone.a100.device;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.adapter.MyGlassesFucntionAdapter;

public class DeviceModelAres extends BaseDeviceModel {

    public DeviceModelAres() {
        super(BaseDeviceModel.Device.Ares);
    }

    @Override
    void requestDeviceSupportFunctionList() {
        // The list order is the order of these calls; Ares adds no BLE, FTP or FBLIVE entry.
        supportFunctionType.add(MyGlassesFucntionAdapter.FunctionType.REGIS);
        supportFunctionType.add(MyGlassesFucntionAdapter.FunctionType.WIFI);
        supportFunctionType.add(MyGlassesFucntionAdapter.FunctionType.BLUETOOTH);
    }

    @Override
    public int getGlassSelectModelIconResId() {
        return R.drawable.select_device_model_ares;
    }

    @Override
    public int getGlassSelectModelNameResId() {
        return R.string.select_device_model_list_ares;
    }

    @Override
    public int getGlassIconResId() {
        return R.drawable.model_ares_contain_shadow;
    }

    @Override
    public int getGlassChargeIconResId() {
        // Same drawable as the select-model icon; Vader and X5 return separate tutorial drawables
        // here.
        return R.drawable.select_device_model_ares;
    }

    @Override
    public int getGlassModelName() {
        return R.string.device_model_ares;
    }

    @Override
    public int getGlassPairingSuccessIconResId() {
        return R.drawable.select_device_model_ares;
    }
}
