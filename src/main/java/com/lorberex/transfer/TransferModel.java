package com.lorberex.transfer;

/**
 * The one object sent per connection: a message code, "request" or "response", and a JSON text.
 */
public class TransferModel implements ITransferable {

    private static final long serialVersionUID = 1L;

    private final int requestCode;
    private final String requestType;
    private final String data;

    public TransferModel(int requestCode, String requestType, String data) {
        this.requestCode = requestCode;
        this.requestType = requestType;
        this.data = data;
    }

    @Override
    public int getRequestCode() {
        return requestCode;
    }

    @Override
    public String getRequestType() {
        return requestType;
    }

    @Override
    public String getData() {
        return data;
    }
}
