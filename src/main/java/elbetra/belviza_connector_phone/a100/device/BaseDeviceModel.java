/*
 * Describes one glasses model: its Device type, the list of functions it supports and the resource
 * ids for its icons and name. The constructor stores the type and then calls the subclass's
 * requestDeviceSupportFunctionList, which fills supportFunctionType, so the list is complete once
 * construction ends.
 */
package elbetra.belviza_connector_phone.a100.device;

import java.util.ArrayList;

import elbetra.belviza_connector_phone.a100.adapter.MyGlassesFucntionAdapter;

/**
 * 為了維護不同Device Model可用功能不同而設計的架構
 * 每新增一個Device Model，就新增一個繼承自BaseDeviceModel的class
 */
public abstract class BaseDeviceModel {

    public enum Device {
        Ares("g100"),
        X5("g200"),
        Vader("a100"),
        UnKnown("unknown");

        private String text;

        Device(String text) {
            this.text = text;
        }

        public String getText() {
            return this.text;
        }

        /**
         * Matches the code text ignoring case, so "A100" gives Vader. Text that matches no entry,
         * null included, gives null.
         */
        public static Device fromString(String text) {
            for (Device b : Device.values()) {
                if (b.text.equalsIgnoreCase(text)) {
                    return b;
                }
            }
            return null;
        }
    }

    public BaseDeviceModel(Device type) {
        // Runs before the subclass constructor body, so the override may use only base fields.
        // supportFunctionType already exists, because field initializers run before this body.
        this.type = type;
        requestDeviceSupportFunctionList();

    }

    ArrayList<MyGlassesFucntionAdapter.FunctionType> supportFunctionType = new ArrayList<>();
    Device type;

    /**
     * Returns the model's own list, so a caller that changes it changes what the model reports.
     */
    public ArrayList<MyGlassesFucntionAdapter.FunctionType> getSupportFunctionType() {
        return supportFunctionType;
    }

    /**
     * 設定該model可支援的功能
     * Ex: DeviceModelAres 只有
     * MyGlassesFucntionAdapter.FunctionType.REGIS
     * MyGlassesFucntionAdapter.FunctionType.WIFI
     * MyGlassesFucntionAdapter.FunctionType.BLUETOOTH
     */
    abstract void requestDeviceSupportFunctionList();

    public Device getType(){
        return type;
    }

    /**
     * Uppercases the first letter and lowercases the rest, so "VADER" becomes "Vader". A single
     * character is uppercased, and an empty string comes back empty.
     */
    public String changeNameToLowerCase(String str) {
        if (str.length() <= 1) {
            return str.toUpperCase();
        }

        StringBuilder sb = new StringBuilder();
        sb.append(str.substring(0, 1).toUpperCase());
        sb.append(str.substring(1, str.length()).toLowerCase());
        return sb.toString();
    }

    public abstract int getGlassSelectModelIconResId();

    public abstract int getGlassSelectModelNameResId();

    public abstract int getGlassIconResId();

    public abstract int getGlassChargeIconResId();

    public abstract int getGlassModelName();

    public abstract int getGlassPairingSuccessIconResId();
}
