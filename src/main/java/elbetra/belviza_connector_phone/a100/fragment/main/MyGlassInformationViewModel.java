/*
 * Holds one glasses device's screen state: the device record, its device type, the device model
 * resolved from that type, and an active flag. convertToBundle and the Bundle constructor
 * round-trip this state through three keys: the device as Gson JSON, the type as its enum name,
 * and the flag. deviceModel is never stored; it is rebuilt from the type on restore. CheckWarranty
 * sends a request for the device's serial number, tagged with TAG, and passes the result or error
 * to the navigator. onDestroyView cancels the requests that carry that tag.
 */
package elbetra.belviza_connector_phone.a100.fragment.main;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import elbetra.belviza_connector_phone.a100.device.BaseDeviceModel;
import elbetra.belviza_connector_phone.a100.device.DeviceModelFactory;
import elbetra.belviza_connector_phone.a100.fragment.BaseViewModel;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.model.MDevice;
import elbetra.belviza_connector_phone.network.APIDataResponeInterface;
import elbetra.belviza_connector_phone.network.handler.MemberShipHandler;
import elbetra.belviza_connector_phone.network.model.BaseErrorModel;
import elbetra.belviza_connector_phone.network.model.GetInformationDeviceResponse;

public class MyGlassInformationViewModel extends BaseViewModel<MyGlassInformationNavgator> {

    private static final String TAG = "MyGlassInformationViewModel";

    public BaseDeviceModel deviceModel;
    public MDevice device;
    public BaseDeviceModel.Device type;
    private boolean isActive;

    /**
     * Leaves device, type and deviceModel null, so a caller must set type before convertToBundle,
     * because type.name() needs a non-null value.
     */
    public MyGlassInformationViewModel(MyGlassInformationNavgator glassInformationFragment) {
        super(glassInformationFragment);
        isActive = true;
    }

    public MyGlassInformationViewModel(MyGlassInformationNavgator glassInformationFragment, Bundle bundle) {
        super(glassInformationFragment);
        Gson gson = new Gson();
        // The bundle must carry a "type" key holding an exact enum constant name, as
        // convertToBundle writes it, otherwise valueOf throws.
        this.device = gson.fromJson(bundle.getString("device"), MDevice.class);
        this.type = BaseDeviceModel.Device.valueOf(bundle.getString("type"));
        // deviceModel is not in the bundle; it is derived again from the restored type.
        this.deviceModel = DeviceModelFactory.getItem(type);
        // A bundle without the flag restores as active, matching the default of the one-argument
        // constructor.
        this.isActive = bundle.getBoolean("isActive", true);

    }


    public Bundle convertToBundle() {
        Gson gson = new Gson();
        Bundle bundle = new Bundle();
        bundle.putString("device", gson.toJson(device));
        bundle.putString("type", type.name());
        bundle.putBoolean("isActive", isActive);
        return bundle;
    }


    public void CheckWarranty(final Context context) {
        // device must be set here, since its serial number is read before the request is sent.
        MemberShipHandler.CheckWarranty(context, this.device.getSerialNo(), new APIDataResponeInterface<GetInformationDeviceResponse>() {
            @Override
            public void onResponse(GetInformationDeviceResponse response) {
                // The navigator may be null, because the fragments build this model with a null
                // navigator, so it is checked before each callback.
                if (context != null && getNavigator() != null)
                    getNavigator().onDataChange(response);
            }

            @Override
            public void onErrorResponse(VolleyError error, BaseErrorModel responseError, String message) {
                if (context != null && getNavigator() != null)
                    getNavigator().onDataFail(responseError);
            }
        }, TAG);

    }


    public BaseDeviceModel getDeviceModel() {
        return deviceModel;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean isActive() {
        return isActive;
    }

    public MDevice getDevice() {
        return device;
    }

    public BaseDeviceModel.Device getType() {
        return type;
    }


    public void onDestroyView() {
        // TAG is static, so this cancels pending requests from every instance of this class, not
        // just this one.
        BaseApplication.getInstance().cancelPendingRequests(TAG);
    }


}
