package com.lorberex.listener;

import com.lorberex.model.ChatDTO;

/**
 * Status messages from the glasses, as the phone hears them.
 */
public interface IWiFiDirectPhoneListener {
    void onFirstConnectionSuccess();

    void onWifiConnectErrorReceive(ChatDTO.Data data);

    void onServerConnectErrorReceive(ChatDTO.Data data);

    void onBlindingSuccessReceive(ChatDTO.Data data);
}
