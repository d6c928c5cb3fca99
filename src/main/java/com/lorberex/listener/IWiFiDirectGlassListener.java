package com.lorberex.listener;

import com.lorberex.model.ChatDTO;

/**
 * The phone's data (status 0), as the glasses hear it.
 */
public interface IWiFiDirectGlassListener {
    void onPhoneMessageReceive(ChatDTO data);
}
