/*
 * Models the ticket-status reply. Besides BaseModel's code and message, it carries a Data object
 * with a registered flag and the Device the ticket refers to. Data and Device are static nested
 * classes with plain getters and setters and no other logic.
 */
package elbetra.belviza_connector_phone.network.model;

public class CheckTicketStatusResponse extends BaseModel {

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }


    public static class Data{
        boolean registered;
        Device device;

        public boolean isRegistered() {
            return registered;
        }

        public void setRegistered(boolean registered) {
            this.registered = registered;
        }

        public Device getDevice() {
            return device;
        }

        public void setDevice(Device device) {
            this.device = device;
        }
    }

    public static class Device {
        /**
         * Every field here is kept as a raw String, including the expiry time. Nothing parses or
         * checks them, so callers must convert dates or firmware values themselves.
         */
        String alias;
        /**
         * Names such as _id and serial_no are spelled as written. Any mapper that fills fields by
         * name will fill them only from keys spelled exactly the same.
         */
        String _id;
        String serial_no;
        String expired_at;
        String firmware;
        String registered_by;
        String model_no;


        public String get_id() {
            return _id;
        }

        public String getSerial_no() {
            return serial_no;
        }

        public String getExpired_at() {
            return expired_at;
        }

        public String getFirmware() {
            return firmware;
        }

        public String getRegistered_by() {
            return registered_by;
        }

        public String getModel_no() {
            return model_no;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public void setSerial_no(String serial_no) {
            this.serial_no = serial_no;
        }

        public void setExpired_at(String expired_at) {
            this.expired_at = expired_at;
        }

        public void setFirmware(String firmware) {
            this.firmware = firmware;
        }

        public void setRegistered_by(String registered_by) {
            this.registered_by = registered_by;
        }

        public void setModel_no(String model_no) {
            this.model_no = model_no;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }
    }


}
