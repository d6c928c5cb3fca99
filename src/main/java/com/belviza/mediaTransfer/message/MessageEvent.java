package com.belviza.mediaTransfer.message;

/**
 * EventBus message between the FTP tasks and the file screens; message names the event.
 */
public class MessageEvent {

    public final String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
