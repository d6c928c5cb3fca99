/*
 * Turns a device code or Device value into a new model instance, and returns null where no model
 * class exists.
 */
package elbetra.belviza_connector_phone.a100.device;

public class DeviceModelFactory {
    public static BaseDeviceModel getItem(String type){
        BaseDeviceModel.Device device = BaseDeviceModel.Device.fromString(type);
        if (device != null)
            return getItem(device);
        else
            return null;
    }

    public static BaseDeviceModel getItem(BaseDeviceModel.Device device){
        BaseDeviceModel baseDeviceModel = null;
        // UnKnown has no case, so it yields null. "g200" resolves to X5 and gives a new
        // DeviceModelX5. A null device throws when the switch reads it.
        switch (device){
            case Ares:
                baseDeviceModel = new DeviceModelAres();
                break;
            case X5:
                baseDeviceModel = new DeviceModelX5();
                break;
            case Vader:
                baseDeviceModel = new DeviceModelVader();
                break;
        }

        return baseDeviceModel;
    }
}
