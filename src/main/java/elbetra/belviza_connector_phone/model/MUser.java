package elbetra.belviza_connector_phone.model;

import java.util.ArrayList;

import elbetra.belviza_connector_phone.manager.MemberShipManager;
import elbetra.belviza_connector_phone.network.model.BaseModel;

/**
 * Reply of GET /users (and POST /users): the signed-in user's profile with the glasses
 * registered to the account. Also kept as JSON in the preferences by MemberShipManager.
 */
public class MUser extends BaseModel {
    private User data;

    public User getData() {
        return data;
    }

    public static class User {
        private String email;
        private String nickname;
        private String firstname;
        private String lastname;
        /** MGender key: "Male", "Female" or "Not Specified". */
        private String gender;
        /** With the dial code, e.g. "+85291234567". */
        private String phone;
        /** ISO code, e.g. "HK". */
        private String country;
        private String birthday;
        private String icon;
        private ArrayList<MDevice> device;

        public String getEmail() {
            return email;
        }

        public String getNickname() {
            return nickname;
        }

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public String getGender() {
            return gender;
        }

        public String getPhone() {
            return phone;
        }

        /** The calling code of the phone number, digits only ("852"); "" without a number. */
        public String getDialCode() {
            com.google.i18n.phonenumbers.Phonenumber.PhoneNumber number =
                    phone == null || phone.isEmpty() ? null : MemberShipManager.convertPhoneNumber(phone);
            return number == null ? "" : String.valueOf(number.getCountryCode());
        }

        public String getCountry() {
            return country;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getIcon() {
            return icon;
        }

        public ArrayList<MDevice> getDevice() {
            return device;
        }
    }
}
