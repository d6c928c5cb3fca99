package com.lorberex.listener;

import com.lorberex.model.ChatDTO;
import com.lorberex.model.DeviceDTO;

import java.util.ArrayList;

/**
 * Events the helper reports to its owner on either side.
 */
public interface IWiFiDirectListener {
    void onDeviceListChange(ArrayList<DeviceDTO> list);

    void onDeviceConnecting(DeviceDTO device);

    /**
     * isRestart is true when a connection was up, so the helper restarts after this call.
     */
    void onDeviceDisconnect(boolean isRestart);

    void onReceiveMessage(ChatDTO data);

    void onMessageRequestDisconnectDevice(ChatDTO data);
}
