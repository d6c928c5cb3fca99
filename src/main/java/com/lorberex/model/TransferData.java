/*
 * Holds a message, a language tag, a pin, a zone, a numeric code and nested Wi-Fi settings as
 * plain fields with getters and setters. The language string is mapped to a Locale by substring
 * matching, and anything unmatched falls back to English. The inner Wifi class routes username and
 * password through EncryptionManager: its setters encrypt and its getters decrypt. Callers
 * therefore pass and receive plain text while the fields hold the encrypted form.
 */
package com.lorberex.model;

import android.text.TextUtils;

import com.lorberex.manager.EncryptionManager;

import java.util.Locale;

public class TransferData {
    String msg, lang, pin;
    Wifi wifi;
    int code, zone;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public String getLanguage() {
        return lang;
    }

    /**
     * Uses the stored language tag, and a null or empty tag gives English.
     */
    public Locale getLocale() {
        if (!TextUtils.isEmpty(getLanguage())) {
            return getLocale(getLanguage());
        } else {
            return Locale.ENGLISH;
        }
    }

    /**
     * Substrings are checked in a fixed order and the first match wins. For example, "zh-hk"
     * matches "hk" and gives zh_HK, while "en-tw" gives English because "en" is tested first. An
     * unmatched or empty tag also gives English.
     */
    public Locale getLocale(String language){
        if (!TextUtils.isEmpty(language)) {
            if (language.contains("en")) {
                return Locale.ENGLISH;
            } else if (language.contains("hk")) {
                return new Locale("zh", "HK");
            } else if (language.contains("tw")) {
                return Locale.TAIWAN;
            } else if (language.contains("cn")) {
                return Locale.SIMPLIFIED_CHINESE;
            }else{
                return Locale.ENGLISH;
            }
        }else {
            return Locale.ENGLISH;
        }
    }

    public String getPin() {
        return pin;
    }

    public int getZone() {
        return zone;
    }

    /**
     * Creates an empty Wifi on first access so callers never get null. The new instance is kept,
     * so values set on it later are retained.
     */
    public Wifi getWifi() {
        if (wifi == null) {
            wifi = new Wifi();
        }
        return wifi;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setZone(int zone) {
        this.zone = zone;
    }

    public void setWifi(Wifi wifi) {
        this.wifi = wifi;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * This is a non-static inner class, so each instance is tied to the TransferData that created
     * it.
     */
    public class Wifi {
        String ssid, security, username, password;
        int method, phase2;

        public int getMethod() {
            return method;
        }

        public int getPhase2() {
            return phase2;
        }

        public String getSsid() {
            return ssid;
        }

        public String getSecurity() {
            return security;
        }

        /**
         * Returns decrypted text, or an empty string when nothing is stored.
         */
        public String getUsername() {
            if (!TextUtils.isEmpty(username)) {
                return EncryptionManager.AESDecrypt(username);
            }else{
                return "";
            }
        }

        public String getPassword() {
            if (!TextUtils.isEmpty(password)) {
                return EncryptionManager.AESDecrypt(password);
            }else{
                return "";
            }
        }

        /**
         * True for any non-empty security value; the value's content is not checked.
         */
        public boolean isSecurityWifi() {
            return !TextUtils.isEmpty(this.getSecurity());
        }

        public void setMethod(int method) {
            this.method = method;
        }

        public void setPhase2(int phase2) {
            this.phase2 = phase2;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public void setSecurity(String security) {
            this.security = security;
        }

        public void setUsername(String username) {

            this.username = username;
            // Null or empty input is stored as an empty string rather than encrypted, and
            // getUsername maps it back to empty.
            if (!TextUtils.isEmpty(username)) {
                this.username = EncryptionManager.AESEncrypt(username);
            } else {
                this.username = "";
            }
        }

        public void setPassword(String password) {

            // Follows the same rule as the username: plain text is encrypted, and null or empty is
            // stored as an empty string.
            if (!TextUtils.isEmpty(password)) {
                this.password = EncryptionManager.AESEncrypt(password);
            } else {
                this.password = "";
            }
        }
    }
}
