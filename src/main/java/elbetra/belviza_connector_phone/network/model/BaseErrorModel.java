package elbetra.belviza_connector_phone.network.model;

/**
 * Error reply of the account server, {"code":N,"msg":"..."}.
 */
public class BaseErrorModel extends BaseModel {
    public Object data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseErrorModel{code=" + code + ", msg=" + msg + "}";
    }
}
