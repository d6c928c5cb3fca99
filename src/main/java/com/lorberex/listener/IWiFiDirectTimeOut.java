package com.lorberex.listener;

/**
 * Replaces the helper's own restart when searching times out.
 */
public interface IWiFiDirectTimeOut {
    void onSearchTimeOut();
}
