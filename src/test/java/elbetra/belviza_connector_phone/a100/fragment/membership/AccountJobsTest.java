/*
 * Runs each account job end to end: logging in, two-step sign-up with email verification and
 * resend, a forgotten password, editing the profile, changing the password, logging out and
 * viewing the profile. Pages are driven by taps and typed text through AppDriver. Outcomes are
 * checked on screen and on the server, either through its counters or through the app's own
 * MemberShipHandler requests. loggedIn builds a signed-in state by sending the app's sign-up
 * request, activating the account on the server and signing in. Only then does it open
 * MainActivity signed in.
 */
package elbetra.belviza_connector_phone.a100.fragment.membership;

import static elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver.find;
import static elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver.open;
import static elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver.page;
import static elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver.show;
import static elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver.signIn;
import static elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver.type;
import static elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver.until;
import static elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import accountserver.AccountServer;
import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.dialog.ListDialog;
import elbetra.belviza_connector_phone.a100.dialog.WheelViewDialog;
import elbetra.belviza_connector_phone.activity.MainActivity;
import elbetra.belviza_connector_phone.activity.SplashActivity;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.customview.CustomAlert;
import elbetra.belviza_connector_phone.manager.CountryManager;
import elbetra.belviza_connector_phone.manager.MemberShipManager;
import elbetra.belviza_connector_phone.model.MUser;
import elbetra.belviza_connector_phone.network.APIDataResponeInterface;
import elbetra.belviza_connector_phone.network.handler.MemberShipHandler;
import elbetra.belviza_connector_phone.network.model.BaseErrorModel;
import elbetra.belviza_connector_phone.start.StartApp;

/**
 * Jobs B1-B7: the account screens driven through MainActivity against the account-server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * toStepTwo types these into step one, and AccountFormRulesTest reuses it through that helper.
     */
    static final String EMAIL = "ann@mail.test";
    static final String PASSWORD = "secret123";

    @Rule
    public final AppDriver app = new AppDriver();
    /**
     * The same server the rule starts before each test.
     */
    final AccountServer server = app.server;

    @Test
    public void logInOpensTheMainPageLoggedIn() {
        server.createAccount(EMAIL, PASSWORD);
        MainActivity activity = open(false);
        LoginFragment login = (LoginFragment) page(activity);
        type(login.binding.etUsername, EMAIL);
        type(login.binding.etPassword, PASSWORD);
        login.binding.btnSignin.performClick();

        // A successful login starts MainActivity again with isLogin true, instead of switching
        // page.
        Intent next = waitForStart(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isLogin", false));
        assertFalse(BaseApplication.getAccessToken().isEmpty());
        assertEquals(EMAIL, MemberShipManager.getInstance().getAccount().getUserName());
        assertEquals(EMAIL, MemberShipManager.getInstance().getProfileMUser(activity).getData().getEmail());
        // The saved membership record keeps the email, but its text must not contain the password.
        String record = activity.getSharedPreferences("Setting", Context.MODE_PRIVATE).getString("perferences_user_membership_record", "");
        assertTrue(record.contains(EMAIL));
        assertFalse(record.contains(PASSWORD));
    }

    @Test
    public void signUpInTwoStepsReachesVerificationAndResends() {
        MainActivity activity = open(false);
        SignUpStep2Fragment step2 = toStepTwo(activity);
        assertEquals(EMAIL, step2.binding.etEmail.getText().toString());
        type(step2.binding.etNickname, "annie");
        // Hong Kong, picked in step one, gives this dial code.
        assertEquals("+852", step2.binding.etDialCode.getText().toString());
        step2.binding.etBirthday.getEditText().performClick();
        // The birthday picker opens as a dialog; submitting it unchanged still fills the field.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        assertFalse(step2.binding.etBirthday.getText().toString().isEmpty());
        type(step2.binding.etPhone, "91234567");
        step2.binding.spGender.getEditText().performClick();
        ListDialog genders = find(activity, ListDialog.class);
        // Index 1 of the gender list is chosen and confirmed, so the form has a gender.
        genders.getAdapter().setSelectedIndex(1);
        genders.binding.btnConfirm.performClick();
        step2.binding.btnRegister.performClick();
        until(() -> page(activity) instanceof SignUpEmailVerifyFragment);
        // Registering sends one activation mail.
        assertEquals(1, server.activationMailsSent(EMAIL));

        SignUpEmailVerifyFragment verify = (SignUpEmailVerifyFragment) page(activity);
        assertTrue(verify.binding.tvActivateEmail.getText().toString().contains(EMAIL));
        verify.binding.btnCancel.performClick();
        // Cancel is tapped first; confirm then asks the server to resend, bringing the count to
        // two, and afterwards the confirm button is disabled.
        verify.binding.btnConfirm.performClick();
        until(() -> server.activationMailsSent(EMAIL) == 2);
        StartApp.runFor(300);
        assertFalse(verify.binding.btnConfirm.isEnabled());
    }

    @Test
    public void forgottenPasswordIsSentForTheTypedEmail() {
        server.createAccount(EMAIL, PASSWORD);
        MainActivity activity = open(false);
        LoginFragment login = (LoginFragment) page(activity);
        type(login.binding.etUsername, EMAIL);
        login.binding.btnForgetpassword.performClick();
        StartApp.runFor(300);
        ForgetPasswordFragment forget = (ForgetPasswordFragment) page(activity);
        // The forgot-password form is filled with the address typed on the login page.
        assertEquals(EMAIL, forget.binding.tilForgetpassword.getText().toString());
        forget.binding.btnReset.performClick();
        // Done once the server counts one password mail for that address.
        until(() -> server.passwordMailsSent(EMAIL) == 1);
    }

    @Test
    public void editedProfileIsSavedOnTheServer() {
        MainActivity activity = loggedIn();
        EditProfileFragment edit = openProfile(activity);
        // The form is loaded from the profile loggedIn created.
        assertEquals("Ann", edit.binding.etFirstname.getText().toString());
        type(edit.binding.etNickname, "captain");
        edit.binding.btnRegister.performClick();
        // Saving is over once the button stops loading.
        until(() -> !edit.binding.btnRegister.isLoading());

        // A one-element array lets the anonymous callback hand the profile out; the profile is
        // read back through the app's own request.
        MUser[] read = new MUser[1];
        MemberShipHandler.ViewUserProfile(activity, new Reply<MUser>() {
            @Override
            public void onResponse(MUser user) {
                read[0] = user;
            }
        }, "test");
        until(() -> read[0] != null);
        assertEquals("captain", read[0].getData().getNickname());
        // The fields that were not edited keep their values.
        assertEquals("Ann", read[0].getData().getFirstname());
    }

    @Test
    public void passwordChangeNeedsTheOldPasswordThenLogsOut() {
        MainActivity activity = loggedIn();
        openProfile(activity).binding.login.performClick();
        StartApp.runFor(300);
        ChangePasswordFragment change = (ChangePasswordFragment) page(activity);
        // A wrong old password: after the alert is dismissed, the new password must not sign in.
        type(change.binding.etOldPassword, "wrong-password");
        type(change.binding.etNewPassword, "newsecret99");
        type(change.binding.etConfirmPassword, "newsecret99");
        change.binding.btnConfirm.performClick();
        until(() -> !change.binding.btnConfirm.isLoading());
        find(activity, CustomAlert.class).btnRight.performClick();
        assertFalse(signIn(EMAIL, "newsecret99"));

        // Only the old password is retyped; the new ones are still in their fields.
        type(change.binding.etOldPassword, PASSWORD);
        change.binding.btnConfirm.performClick();
        until(() -> !change.binding.btnConfirm.isLoading());
        find(activity, CustomAlert.class).btnRight.performClick();
        StartApp.runFor(300);
        // Success clears the token and restarts at SplashActivity; the new password then signs in.
        assertEquals("", BaseApplication.getAccessToken());
        assertEquals(SplashActivity.class.getName(), waitForStart(activity).getComponent().getClassName());
        assertTrue(signIn(EMAIL, "newsecret99"));
    }

    @Test
    public void logOutFromTheSideMenuRestartsAtTheLoginPage() {
        MainActivity activity = loggedIn();
        activity.findViewById(R.id.menu_tv_logout).performClick();
        // Logout clears the token at once, before any wait.
        assertEquals("", BaseApplication.getAccessToken());
        Intent splash = waitForStart(activity);
        SplashActivity restarted = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        Intent main = waitForStart(restarted);
        // The default of true means a missing extra would fail this check; only an explicit false
        // passes, sending MainActivity to the login page.
        assertFalse(main.getBooleanExtra("isLogin", true));
        MainActivity again = Robolectric.buildActivity(MainActivity.class, main).setup().visible().get();
        StartApp.runFor(300);
        assertTrue(page(again) instanceof LoginFragment);
    }

    @Test
    public void viewProfileShowsTheSavedProfile() {
        MainActivity activity = loggedIn();
        ViewProfileFragment view = show(activity, new ViewProfileFragment());
        assertEquals(EMAIL, view.binding.etEmail.getText().toString());
        assertEquals("annie", view.binding.etNickname.getText().toString());
        // From the sign-up form in loggedIn: the country is set by the number for code US and
        // shown by name.
        assertEquals("United States", view.binding.etCountry.getText().toString());
        assertEquals("+12015550123", view.binding.etPhone.getText().toString());
    }

    // ---- helpers

    /** An account made by the app's own sign-up request, activated, logged in, profile saved. */
    MainActivity loggedIn() {
        Context context = RuntimeEnvironment.getApplication();
        SignUpViewModel form = new SignUpViewModel();
        // The form takes the country as CountryManager's number for code US.
        form.countryIndex.set(CountryManager.getInstance().findCountry(context, "US").getNum());
        form.email.set(EMAIL);
        form.password.set(PASSWORD);
        form.confirmPassword.set(PASSWORD);
        form.firstname.set("Ann");
        form.lastname.set("Lee");
        form.nickname.set("annie");
        form.gender.set(1);
        form.phone.set("+12015550123");
        form.birthday.set("03/04/1990");
        form.preferred_lang.set("en");
        form.subscribe.set(false);
        // Waits for the sign-up reply; any error fails the test through Reply.
        boolean[] done = new boolean[1];
        MemberShipHandler.SignUp(context, form, new Reply<MUser>() {
            @Override
            public void onResponse(MUser user) {
                done[0] = true;
            }
        }, "test");
        until(() -> done[0]);
        // Activation is done on the server directly, without following the mail.
        server.activate(EMAIL);
        // signIn also fetches the profile, so true means both requests succeeded and the token is
        // set before open.
        assertTrue(signIn(EMAIL, PASSWORD));
        return open(true);
    }

    /** The side menu's profile entry. */
    static EditProfileFragment openProfile(MainActivity activity) {
        // The side menu's profile entry; 600 ms gives the edit page time to load.
        activity.findViewById(R.id.menu_profile).performClick();
        StartApp.runFor(600);
        return (EditProfileFragment) page(activity);
    }

    /** From the login page through a filled sign-up step 1. */
    public static SignUpStep2Fragment toStepTwo(MainActivity activity) {
        ((LoginFragment) page(activity)).binding.btnSignup.performClick();
        StartApp.runFor(300);
        SignUpStep1Fragment step1 = (SignUpStep1Fragment) page(activity);
        // The country is picked from the wheel dialog by CountryManager's number for HK,
        // confirmed, and then shown by name.
        step1.binding.etCountry.getEditText().performClick();
        WheelViewDialog countries = find(activity, WheelViewDialog.class);
        countries.setCurrentItem(CountryManager.getInstance().findCountry(activity, "HK").getNum());
        countries.getConfirmButton().performClick();
        assertEquals("Hong Kong", step1.binding.etCountry.getText().toString());
        type(step1.binding.etFirstname, "Ann");
        type(step1.binding.etLastname, "Lee");
        type(step1.binding.etEmail, EMAIL);
        type(step1.binding.etPassword, PASSWORD);
        type(step1.binding.etConfirm, PASSWORD);
        step1.binding.btnRegister.performClick();
        // Waits because moving to step two may depend on a server answer about the email.
        until(() -> page(activity) instanceof SignUpStep2Fragment);
        return (SignUpStep2Fragment) page(activity);
    }

    /**
     * Callback base for requests that must succeed: any error reply fails the test with the
     * message from the server.
     */
    abstract static class Reply<T> implements APIDataResponeInterface<T> {
        @Override
        public void onErrorResponse(VolleyError error, BaseErrorModel model, String message) {
            throw new AssertionError(message);
        }
    }
}
