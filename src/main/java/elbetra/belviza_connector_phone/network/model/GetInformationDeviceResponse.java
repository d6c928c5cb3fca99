/*
 * Models the reply of MemberShipHandler.CheckWarranty, whose data pairs a Warranty record with a
 * Device record. Warranty keeps the id, registered_by, model, firmware, serial, and the creation
 * and expiry times. Device keeps the id, alias, serial and unlock code. Both are static nested
 * classes with plain accessors.
 */
package elbetra.belviza_connector_phone.network.model;

public class GetInformationDeviceResponse extends BaseModel {
    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Data has getters only, so outside code cannot replace its warranty or device.
         */
        Warranty warranty;
        Device device;


        public Warranty getWarranty() {
            return warranty;
        }

        public Device getDevice() {
            return device;
        }
    }

    public static class Warranty{
        /**
         * All values are Strings kept as received, times included; this class does no parsing or
         * checking.
         */
        String _id;
        String registered_by;
        String model_no;
        String firmware;
        String serial_no;
        String expired_at;
        /**
         * created_at appears only in this record; the Device in CheckTicketStatusResponse has no
         * such field.
         */
        String created_at;

        public String getModel_no() {
            return model_no;
        }

        public void setModel_no(String model_no) {
            this.model_no = model_no;
        }

        public String getFirmware() {
            return firmware;
        }

        public void setFirmware(String firmware) {
            this.firmware = firmware;
        }

        public String getRegistered_by() {
            return registered_by;
        }

        public void setRegistered_by(String registered_by) {
            this.registered_by = registered_by;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getSerial_no() {
            return serial_no;
        }

        public void setSerial_no(String serial_no) {
            this.serial_no = serial_no;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getExpired_at() {
            return expired_at;
        }

        public void setExpired_at(String expired_at) {
            this.expired_at = expired_at;
        }
    }

    /**
     * This is not the same type as CheckTicketStatusResponse.Device. It holds unlockCode and lacks
     * the model, firmware and expiry fields, so one cannot stand in for the other.
     */
    public static class Device {
        String _id;
        String alias;
        String serial_no;
        /**
         * Here the unlock code arrives with the warranty reply, while
         * MemberShipHandler.GetUnlockCodeOfDevice fetches one separately as MUnlockCode.
         */
        String unlockCode;

        public String getUnlockCode() {
            return unlockCode;
        }

        public void setUnlockCode(String unlockCode) {
            this.unlockCode = unlockCode;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }


        public String getSerial_no() {
            return serial_no;
        }

        public void setSerial_no(String serial_no) {
            this.serial_no = serial_no;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }
    }
}
