/*
 * Holds one device record that is mapped to and from JSON by Gson. The alias, serial number, id,
 * model number and unlock code are each bound to a fixed JSON key. Serializable lets the object be
 * passed whole, for example inside an Intent or Bundle.
 */
package elbetra.belviza_connector_phone.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MDevice implements Serializable{
    @Expose
    @SerializedName("alias")
    private String alias;
    @Expose
    @SerializedName("serial_no")
    private String serialNo;
    @Expose
    @SerializedName("_id")
    private String Id;
    @Expose
    @SerializedName("model_no")
    private String modelNo;
    @Expose
    @SerializedName("unlockCode")
    private String unlockCode;

    /**
     * The short constructor leaves modelNo and unlockCode null.
     */
    public MDevice(String serialNo, String alias, String Id) {
        this.serialNo = serialNo;
        this.alias = alias;
        this.Id = Id;
    }

    public MDevice(String serialNo, String alias, String Id, String modelNo, String unlockCode) {
        this.serialNo = serialNo;
        this.alias = alias;
        this.Id = Id;
        this.modelNo = modelNo;
        this.unlockCode = unlockCode;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getModelNo() {
        return modelNo;
    }

    public void setModelNo(String modelNo) {
        this.modelNo = modelNo;
    }

    public String getUnlockCode() {
        return unlockCode;
    }

    public void setUnlockCode(String unlockCode) {
        this.unlockCode = unlockCode;
    }
}
