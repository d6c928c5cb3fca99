/*
 * X5 model (code g200). It supports every function type returned by FunctionType.getOrderType and
 * uses its own tutorial drawables for the charge and pairing-success icons.
 */
package elbetra.belviza_connector_phone.a100.device;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.adapter.MyGlassesFucntionAdapter;

public class DeviceModelX5 extends BaseDeviceModel {

    public DeviceModelX5() {
        super(Device.X5);
    }

    @Override
    void requestDeviceSupportFunctionList() {
        // 按照指定順序加入
        for (MyGlassesFucntionAdapter.FunctionType type : MyGlassesFucntionAdapter.FunctionType.getOrderType()) {
            // Copies the entries one by one, so the model's list follows getOrderType's order. Any
            // change to that order or its contents changes the X5 functions too.
            supportFunctionType.add(type);
        }
    }

    @Override
    public int getGlassSelectModelIconResId() {
        return R.drawable.select_device_model_x5;
    }

    @Override
    public int getGlassSelectModelNameResId() {
        return R.string.select_device_model_list_x5;
    }

    @Override
    public int getGlassIconResId() {
        return R.drawable.model_x5_contain_shadow;
    }

    @Override
    public int getGlassChargeIconResId() {
        return R.drawable.x5_tutorial_charge;
    }

    @Override
    public int getGlassModelName() {
        return R.string.device_model_x5;
    }

    @Override
    public int getGlassPairingSuccessIconResId() {
        return R.drawable.x5_tutorial_pairing_success;
    }
}
