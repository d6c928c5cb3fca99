/*
 * Holds the sign-up form as observable fields shared between the sign-up steps and turns them into
 * a Bundle or into request parameter maps. Country and dial code are stored as indexes into
 * CountryManager's country list and resolved through getCountry. getSignUpParams builds the
 * bracketed keys for the sign-up request, while getUpdateProfileParams builds flat keys for a
 * profile update without email or password. Null values in the boxed fields are not guarded, so
 * callers must set them before using these methods.
 */
package elbetra.belviza_connector_phone.a100.fragment.membership;

import android.databinding.ObservableField;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;

import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.manager.CountryManager;
import elbetra.belviza_connector_phone.model.MCountry;
import elbetra.belviza_connector_phone.network.TimeFormat;

public class SignUpViewModel {

    /**
     * Index into CountryManager.getAllCountry; getCountry, convertToBundle and both parameter
     * builders unbox it, so it must be set before they run.
     */
    public ObservableField<Integer> countryIndex = new ObservableField<>();
    public ObservableField<Integer> dialCodeIndex = new ObservableField<>();
    public ObservableField<String> email = new ObservableField<>();
    public ObservableField<String> firstname = new ObservableField<>();
    public ObservableField<String> lastname = new ObservableField<>();
    public ObservableField<String> password = new ObservableField<>();
    public ObservableField<String> confirmPassword = new ObservableField<>();

    public ObservableField<Integer> gender = new ObservableField<>();
    public ObservableField<String> nickname = new ObservableField<>();

    public ObservableField<String> phone = new ObservableField<>();
    public ObservableField<String> birthday = new ObservableField<>();
    public ObservableField<String> preferred_lang = new ObservableField<>();

    /**
     * Null means the user never chose; SignUpStep2Fragment then checks the box by default.
     */
    public ObservableField<Boolean> subscribe = new ObservableField<>();

    public MCountry getCountry() {
        // The Integer is unboxed to call getCountry(int); a null countryIndex throws here.
        return getCountry(countryIndex.get());
    }

    public MCountry getCountry(int index) {
        return CountryManager.getInstance().getAllCountry(BaseApplication.getInstance()).get(index);
    }

    public Bundle convertToBundle() {
        Bundle bundle = new Bundle();
        // Only country, email, names and passwords are written; gender, nickname, phone, birthday
        // and language are not part of the bundle.
        bundle.putInt("countryIndex", countryIndex.get());
        bundle.putString("email", email.get());
        bundle.putString("firstname", firstname.get());
        bundle.putString("lastname", lastname.get());
        bundle.putString("password", password.get());
        bundle.putString("confirmPassword", confirmPassword.get());
        return bundle;
    }

    public static SignUpViewModel getData(Bundle bundle) {
        SignUpViewModel model = new SignUpViewModel();
        // Missing keys fall back to defaults: index 0, empty strings and gender 0, so keys never
        // written by convertToBundle come back with those defaults.
        model.countryIndex.set(bundle.getInt("countryIndex", 0));
        model.email.set(bundle.getString("email", ""));
        model.firstname.set(bundle.getString("firstname", ""));
        model.lastname.set(bundle.getString("lastname", ""));
        model.password.set(bundle.getString("password", ""));
        model.confirmPassword.set(bundle.getString("confirmPassword", ""));

        model.gender.set(bundle.getInt("gender", 0));
        model.nickname.set(bundle.getString("nickname", ""));

        model.phone.set(bundle.getString("phone", ""));
        model.birthday.set(bundle.getString("birthday", ""));
        model.preferred_lang.set(bundle.getString("preferred_lang", ""));
        return model;
    }

    public HashMap<String, String> getSignUpParams() {
        HashMap<String, String> signupParam = new HashMap<>();
        // Keys use the user[...] form-field naming expected by the sign-up request.
        signupParam.put("user[email]", email.get());
        signupParam.put("user[password]", password.get());
        signupParam.put("user[cpassword]", confirmPassword.get());

        signupParam.put("user[nickname]", nickname.get());
        signupParam.put("user[firstname]", firstname.get());
        signupParam.put("user[lastname]", lastname.get());
        // The stored gender index is resolved through BaseApplication.findGender and sent as its
        // key, not as the index.
        signupParam.put("user[gender]", BaseApplication.findGender(gender.get()).getGender().getKey());
        signupParam.put("user[preferred_lang]", preferred_lang.get());

        // Phone is left out of the map entirely when empty, instead of being sent as an empty
        // value.
        if (phone != null && !TextUtils.isEmpty(phone.get())) {
            signupParam.put("user[phone]", phone.get());
        }

        // The country ISO code is upper-cased before it is sent.
        signupParam.put("user[country]", getCountry().getCountryISO().toUpperCase());
        // Birthday is kept in display format in the model and converted to the server format only
        // here.
        signupParam.put("user[birthday]", TimeFormat.Birthday.convertServerDate(birthday.get()));
        // subscribe is unboxed, so it must be non-null; saveData always sets it from the check
        // box.
        signupParam.put("user[promotion]", subscribe.get() ? "true" : "false");
        return signupParam;
    }

    public HashMap<String, String> getUpdateProfileParams() {
        HashMap<String, String> updateParam = new HashMap<>();
        updateParam.put("firstname", firstname.get());
        updateParam.put("lastname", lastname.get());
        updateParam.put("gender", BaseApplication.findGender(gender.get()).getGender().getKey());
        updateParam.put("preferred_lang", preferred_lang.get());
        // Unlike the sign-up map, phone is always included here, even when null or empty.
        updateParam.put("phone", phone.get());
        updateParam.put("country", getCountry().getCountryISO().toUpperCase());
        updateParam.put("birthday", TimeFormat.Birthday.convertServerDate(birthday.get()));
        updateParam.put("nickname", nickname.get());
        return updateParam;
    }
}
