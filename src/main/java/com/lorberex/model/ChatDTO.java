package com.lorberex.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * One chat message on the Wi-Fi Direct link: a status code (0 phone data, 100 binding finished,
 * 101 first connection, 103 disconnect, -100 server fail, -101 Wi-Fi fail), its data and who sent
 * it. It travels as JSON (toString / fromJSON).
 */
public class ChatDTO implements Serializable {

    private int status_code;
    private Data data;
    private int port;
    private String fromIP;
    private long localTimestamp;
    private String sentBy;
    private boolean myChat;

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setFromIP(String fromIP) {
        this.fromIP = fromIP;
    }

    public void setLocalTimestamp(long localTimestamp) {
        this.localTimestamp = localTimestamp;
    }

    public void setSentBy(String sentBy) {
        this.sentBy = sentBy;
    }

    public void setMyChat(boolean myChat) {
        this.myChat = myChat;
    }

    public static ChatDTO fromJSON(String json) {
        return new Gson().fromJson(json, ChatDTO.class);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * The message's data: Wi-Fi settings, pin, language, zone, a code and a text.
     */
    public static class Data extends TransferData {
    }
}
