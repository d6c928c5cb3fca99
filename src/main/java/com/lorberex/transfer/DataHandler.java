/*
 * Dispatches one received ITransferable message from a given sender IP. It chooses the request or
 * response path from the request type, then acts on the numeric request code. Device-info messages
 * are parsed into a DeviceDTO, tagged with the sender IP, stored through DBAdapter and announced
 * with a local broadcast. Chat messages and replies to chat requests are parsed and broadcast to
 * in-app receivers without being stored. Each instance handles a single message, and process is
 * its entry point.
 */
package com.lorberex.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.lorberex.db.DBAdapter;
import com.lorberex.model.ChatDTO;
import com.lorberex.model.DeviceDTO;
import com.lorberex.utils.LogUtil;

public class DataHandler {

    /**
     * These action and extra names are shared with the receivers of the local broadcasts below.
     */
    public static final String CHAT_REQUEST_RECEIVED = "chat_request_received";
    public static final String KEY_CHAT_REQUEST = "chat_requester_or_responder";
    public static final String DEVICE_LIST_CHANGED = "device_list_updated";
    public static final String CHAT_RESPONSE_RECEIVED = "chat_response_received";
    public static final String KEY_IS_CHAT_REQUEST_ACCEPTED = "is_chat_request_Accespter";

    private Context mContext = null;
    private ITransferable data;
    private String senderIP;
    private LocalBroadcastManager broadcaster;
    private DBAdapter dbAdapter = null;

    /**
     * The sender IP becomes the IP of every DeviceDTO or ChatDTO parsed from the payload.
     */
    DataHandler(Context context, String ip, ITransferable data) {
        this.mContext = context;
        this.data = data;
        this.senderIP = ip;
        dbAdapter = DBAdapter.getInstance(mContext);
        broadcaster = LocalBroadcastManager.getInstance(mContext);
    }

    public void process() {
        // Any type other than "request" (case-insensitive), including unknown values, takes the
        // response path. A null type throws.
        if (data.getRequestType().equalsIgnoreCase("request")) {
            processRequest();
        } else {
            processResponse();
        }
    }

    private void processRequest() {
        // Codes without a matching case are ignored.
        switch (data.getRequestCode()) {
            case 3001:
                // The sender is stored first so its port can be looked up from the database and
                // used for the reply below.
                processPeerDeviceInfo();

                DeviceDTO device = dbAdapter.getDevice(senderIP);
                int port = device.getPort();
                // reply to the sender with the current device information
                DataSender.sendCurrentDeviceData(mContext, senderIP, port,false);
                break;
            case 3003:
                processPeerDeviceInfo();
                // The broadcast carries the sender IP under first_device_ip. Unlike 3001, no reply
                // is sent back.
                Intent intent = new Intent("first_device_connected");
                intent.putExtra("first_device_ip",senderIP);
                broadcaster.sendBroadcast(intent);
                break;
            case 3011:
                processChatRequestReceipt();
                break;
        }
    }

    private void processResponse() {
        switch (data.getRequestCode()) {
            // As responses, 3001 and 3003 share the same handling: the peer's info is stored but
            // nothing is sent back, which ends the exchange.
            case 3001:
            case 3003:
                processPeerDeviceInfo();
                break;
            case 3004:
                processChatData();
                break;
            case 3012:
                // 3012 and 3013 carry the same payload and differ only in the accepted flag on the
                // broadcast.
                processChatRequestResponse(true);
                break;
            case 3013:
                processChatRequestResponse(false);
                break;

        }
    }

    private void processChatRequestReceipt() {
        DeviceDTO deviceDTO = DeviceDTO.fromJSON(data.getData());
        deviceDTO.setIp(senderIP);
        Intent intent = new Intent(CHAT_REQUEST_RECEIVED);
        intent.putExtra(KEY_CHAT_REQUEST, deviceDTO);
        broadcaster.sendBroadcast(intent);
    }

    private void processChatRequestResponse(boolean isAccepted)
    {
        DeviceDTO deviceDTO = DeviceDTO.fromJSON(data.getData());
        deviceDTO.setIp(senderIP);
        Intent intent = new Intent(CHAT_RESPONSE_RECEIVED);
        intent.putExtra(KEY_CHAT_REQUEST, deviceDTO);
        intent.putExtra(KEY_IS_CHAT_REQUEST_ACCEPTED,isAccepted);
        broadcaster.sendBroadcast(intent);
    }

    private void processChatData() {
        ChatDTO chat = ChatDTO.fromJSON(data.getData());
        chat.setFromIP(senderIP);
        // Chat messages use a fixed action and extra key rather than the class constants, so
        // receivers must match these exact strings.
        Intent intent = new Intent("org.drulabs.localdash.chatreceived");
        intent.putExtra("chat_data_key", chat);
        broadcaster.sendBroadcast(intent);
    }

    private void processPeerDeviceInfo() {
        String response = data.getData();
        DeviceDTO deviceDTO = DeviceDTO.fromJSON(response);
        deviceDTO.setIp(senderIP);
        long didAdded = dbAdapter.addDevice(deviceDTO);
        // A positive row id is only logged. The DEVICE_LIST_CHANGED broadcast below is sent
        // whether or not the insert produced a row.
        if (didAdded > 0) {
            LogUtil.i("DataHandler", "DEVICE_LIST_CHANGED"
                    + " rowid = " + didAdded + " "+ Build.MANUFACTURER+ " received: " + response);
        }
        Intent intent = new Intent(DEVICE_LIST_CHANGED);
        broadcaster.sendBroadcast(intent);
    }
}
