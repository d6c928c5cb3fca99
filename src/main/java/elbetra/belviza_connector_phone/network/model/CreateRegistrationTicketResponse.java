package elbetra.belviza_connector_phone.network.model;

/**
 * Reply to POST /ticket/registerdevice: data.code is the pin the glasses register with.
 */
public class CreateRegistrationTicketResponse extends BaseModel {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        String code;

        public String getCode() {
            return code;
        }
    }
}
