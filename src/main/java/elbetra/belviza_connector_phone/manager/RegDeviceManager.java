/*
 * Holds the shared device model and the device record used during registration, starting with a
 * DeviceModelVader model. The device record can be set directly, built from a ticket, or built
 * from a ticket status response. reset empties both fields, clearDevice empties only the record,
 * and clear drops the singleton so the next getInstance builds a fresh one.
 */
package elbetra.belviza_connector_phone.manager;

import elbetra.belviza_connector_phone.a100.device.BaseDeviceModel;
import elbetra.belviza_connector_phone.a100.device.DeviceModelVader;
import elbetra.belviza_connector_phone.a100.fragment.main.ManageMyGlassesFragment;
import elbetra.belviza_connector_phone.model.MDevice;
import elbetra.belviza_connector_phone.network.model.CheckTicketStatusResponse;
import elbetra.belviza_connector_phone.utils.LogUtil;

public class RegDeviceManager {

    private static final String TAG = "RegDeviceManager";

    public static RegDeviceManager instance = null;

    BaseDeviceModel mDeviceModel;
    MDevice mServerDeviceData;

    public static RegDeviceManager getInstance() {
        if(instance == null) {
            instance = new RegDeviceManager();
        }
        return instance;
    }

    public RegDeviceManager() {
        init();
    }

    private void init() {
        mDeviceModel = new DeviceModelVader();
    }

    public BaseDeviceModel getDeviceModel() {
        return mDeviceModel;
    }

    public MDevice getServerDeviceData() {
        return mServerDeviceData;
    }

    public void setServerDeviceData(MDevice mServerDeviceData) {
        LogUtil.i(TAG, "setServerDeviceData");
        this.mServerDeviceData = mServerDeviceData;
    }

    /**
     * Keeps the previous record when no device can be built from the ticket.
     */
    public void setServerDeviceData(MemberShipManager.Ticket ticket) {
        LogUtil.i(TAG, "setServerDeviceData: ticket");
        MDevice device = ManageMyGlassesFragment.generateDeviceByTicket(ticket);
        if(device!=null) {
            setServerDeviceData(device);
        }
    }

    /**
     * Copies the serial number, alias and model number into the record and leaves the two other
     * fields empty.
     */
    public void setServerDeviceData(CheckTicketStatusResponse checkTicketStatusResponse) {
        LogUtil.i(TAG, "setServerDeviceData: CheckTicketStatusResponse");
        CheckTicketStatusResponse.Device device = checkTicketStatusResponse.getData().getDevice();
        setServerDeviceData(new MDevice(
                device.getSerial_no(), device.getAlias(), "", device.getModel_no(), ""
        ));
    }

    /**
     * After this, getDeviceModel returns null until setDeviceModel is called.
     */
    public void reset() {
        mDeviceModel = null;
        mServerDeviceData = null;
        mDeviceModel = null;

    }

    public void setDeviceModel(BaseDeviceModel model) {
        this.mDeviceModel = model;
    }


    /**
     * Only the static reference is dropped; objects already held by callers keep their state.
     */
    public void clear()
    {
        instance = null;
    }

    public void clearDevice() {
        mServerDeviceData = null;
    }

}
