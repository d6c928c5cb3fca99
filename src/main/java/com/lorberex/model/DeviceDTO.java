/*
 * Holds how a device presents itself to its peer (names, OS release, address and listening port)
 * and turns that into JSON and back with Gson. DataSender puts the JSON in a message's data text,
 * and the receiving side can rebuild the object with fromJSON.
 */
package com.lorberex.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * One device on the Wi-Fi Direct link: its names, its address and the port it listens on. It
 * travels as JSON (toString / fromJSON).
 */
public class DeviceDTO implements Serializable {

    private String deviceName;
    private String osVersion;
    private String playerName;
    private String ip;
    /**
     * DataSender.currentDevice fills this from ConnectionUtils.getPort, so the peer learns which
     * port to answer on.
     */
    private int port;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /**
     * Gson fills fields by name, so a key missing from the JSON leaves its field at the Java
     * default: null for the strings, 0 for port.
     */
    public static DeviceDTO fromJSON(String json) {
        return new Gson().fromJson(json, DeviceDTO.class);
    }

    @Override
    public String toString() {
        // Because toString returns JSON, concatenating or logging a DeviceDTO yields the JSON
        // text, not a short label.
        return new Gson().toJson(this);
    }
}
