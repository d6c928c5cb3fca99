package elbetra.belviza_connector_phone.network.model;

/**
 * Error reply of the account server, {"code":N,"msg":"..."}.
 */
public class BaseErrorModel extends BaseModel {
    @Override
    public String toString() {
        return "BaseErrorModel{code=" + code + ", msg=" + msg + "}";
    }
}
