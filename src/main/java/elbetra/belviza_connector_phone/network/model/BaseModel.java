/*
 * Holds the status code and message shared by the response models, which extend it and add their
 * own data field.
 */
package elbetra.belviza_connector_phone.network.model;

public class BaseModel {
    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
