package com.lorberex.listener;

import android.content.Intent;
import android.net.NetworkInfo;

import com.lorberex.model.DeviceDTO;

import java.util.ArrayList;

/**
 * What the Wi-Fi Direct helper answers: peer lists, chat requests and responses, chat messages
 * and connection changes.
 */
public interface IWiFiDirect {
    void onDeviceListChange(ArrayList<DeviceDTO> list);

    void onReceiveRequest(Intent intent);

    void onReceiveResponse(Intent intent);

    void onReceiveMessage(Intent intent);

    void onReadyToChat();

    void onDeviceDisconnect();

    void onConnectionChangedAction(NetworkInfo networkInfo);
}
