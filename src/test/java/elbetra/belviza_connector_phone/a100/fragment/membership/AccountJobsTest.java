package elbetra.belviza_connector_phone.a100.fragment.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import accountserver.AccountServer;
import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout;
import elbetra.belviza_connector_phone.a100.dialog.ListDialog;
import elbetra.belviza_connector_phone.a100.dialog.WheelViewDialog;
import elbetra.belviza_connector_phone.activity.MainActivity;
import elbetra.belviza_connector_phone.activity.SplashActivity;
import elbetra.belviza_connector_phone.app.Constants;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.customview.CustomAlert;
import elbetra.belviza_connector_phone.manager.CountryManager;
import elbetra.belviza_connector_phone.manager.MemberShipManager;
import elbetra.belviza_connector_phone.model.MAuth;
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
    static final String EMAIL = "ann@mail.test";
    static final String PASSWORD = "secret123";

    AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = new AccountServer();
        server.start();
        Constants.DOMAIN = server.baseUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void logInOpensTheMainPageLoggedIn() {
        server.createAccount(EMAIL, PASSWORD);
        MainActivity activity = open(false);
        LoginFragment login = (LoginFragment) page(activity);
        type(login.binding.etUsername, EMAIL);
        type(login.binding.etPassword, PASSWORD);
        login.binding.btnSignin.performClick();

        Intent next = waitForStart(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isLogin", false));
        assertFalse(BaseApplication.getAccessToken().isEmpty());
        assertEquals(EMAIL, MemberShipManager.getInstance().getAccount().getUserName());
        assertEquals(EMAIL, MemberShipManager.getInstance().getProfileMUser(activity).getData().getEmail());
    }

    @Test
    public void signUpInTwoStepsReachesVerificationAndResends() {
        MainActivity activity = open(false);
        SignUpStep2Fragment step2 = toStepTwo(activity);
        assertEquals(EMAIL, step2.binding.etEmail.getText().toString());
        type(step2.binding.etNickname, "annie");
        assertEquals("+852", step2.binding.etDialCode.getText().toString());
        step2.binding.etBirthday.getEditText().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        assertFalse(step2.binding.etBirthday.getText().toString().isEmpty());
        type(step2.binding.etPhone, "91234567");
        step2.binding.spGender.getEditText().performClick();
        ListDialog genders = find(activity, ListDialog.class);
        genders.getAdapter().setSelectedIndex(1);
        genders.binding.btnConfirm.performClick();
        step2.binding.btnRegister.performClick();
        until(() -> page(activity) instanceof SignUpEmailVerifyFragment);
        assertEquals(1, server.activationMailsSent(EMAIL));

        SignUpEmailVerifyFragment verify = (SignUpEmailVerifyFragment) page(activity);
        assertTrue(verify.binding.tvActivateEmail.getText().toString().contains(EMAIL));
        verify.binding.btnCancel.performClick();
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
        assertEquals(EMAIL, forget.binding.tilForgetpassword.getText().toString());
        forget.binding.btnReset.performClick();
        until(() -> server.passwordMailsSent(EMAIL) == 1);
    }

    @Test
    public void editedProfileIsSavedOnTheServer() {
        MainActivity activity = loggedIn();
        EditProfileFragment edit = openProfile(activity);
        assertEquals("Ann", edit.binding.etFirstname.getText().toString());
        type(edit.binding.etNickname, "captain");
        edit.binding.btnRegister.performClick();
        until(() -> !edit.binding.btnRegister.isLoading());

        MUser[] read = new MUser[1];
        MemberShipHandler.ViewUserProfile(activity, new Reply<MUser>() {
            @Override
            public void onResponse(MUser user) {
                read[0] = user;
            }
        }, "test");
        until(() -> read[0] != null);
        assertEquals("captain", read[0].getData().getNickname());
        assertEquals("Ann", read[0].getData().getFirstname());
    }

    @Test
    public void passwordChangeNeedsTheOldPasswordThenLogsOut() {
        MainActivity activity = loggedIn();
        openProfile(activity).binding.login.performClick();
        StartApp.runFor(300);
        ChangePasswordFragment change = (ChangePasswordFragment) page(activity);
        type(change.binding.etOldPassword, "wrong-password");
        type(change.binding.etNewPassword, "newsecret99");
        type(change.binding.etConfirmPassword, "newsecret99");
        change.binding.btnConfirm.performClick();
        until(() -> !change.binding.btnConfirm.isLoading());
        find(activity, CustomAlert.class).btnRight.performClick();
        assertFalse(signsIn(activity, "newsecret99"));

        type(change.binding.etOldPassword, PASSWORD);
        change.binding.btnConfirm.performClick();
        until(() -> !change.binding.btnConfirm.isLoading());
        find(activity, CustomAlert.class).btnRight.performClick();
        StartApp.runFor(300);
        assertEquals("", BaseApplication.getAccessToken());
        assertEquals(SplashActivity.class.getName(), waitForStart(activity).getComponent().getClassName());
        assertTrue(signsIn(activity, "newsecret99"));
    }

    @Test
    public void logOutFromTheSideMenuRestartsAtTheLoginPage() {
        MainActivity activity = loggedIn();
        activity.findViewById(R.id.menu_tv_logout).performClick();
        assertEquals("", BaseApplication.getAccessToken());
        Intent splash = waitForStart(activity);
        SplashActivity restarted = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        Intent main = waitForStart(restarted);
        assertFalse(main.getBooleanExtra("isLogin", true));
        MainActivity again = Robolectric.buildActivity(MainActivity.class, main).setup().visible().get();
        StartApp.runFor(300);
        assertTrue(page(again) instanceof LoginFragment);
    }

    @Test
    public void viewProfileShowsTheSavedProfile() {
        MainActivity activity = loggedIn();
        activity.replaceFragmentToStack(new ViewProfileFragment());
        StartApp.runFor(500);
        ViewProfileFragment view = (ViewProfileFragment) page(activity);
        assertEquals(EMAIL, view.binding.etEmail.getText().toString());
        assertEquals("annie", view.binding.etNickname.getText().toString());
        assertEquals("United States", view.binding.etCountry.getText().toString());
        assertEquals("+12015550123", view.binding.etPhone.getText().toString());
    }

    // ---- helpers

    MainActivity open(boolean isLogin) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isLogin", isLogin);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        StartApp.runFor(500);
        return activity;
    }

    /** An account made by the app's own sign-up request, activated, logged in, profile saved. */
    MainActivity loggedIn() {
        Context context = RuntimeEnvironment.getApplication();
        SignUpViewModel form = new SignUpViewModel();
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
        boolean[] done = new boolean[1];
        MemberShipHandler.SignUp(context, form, new Reply<MUser>() {
            @Override
            public void onResponse(MUser user) {
                done[0] = true;
            }
        }, "test");
        until(() -> done[0]);
        server.activate(EMAIL);
        done[0] = false;
        MemberShipHandler.SignIn(context, EMAIL, PASSWORD, new Reply<MAuth>() {
            @Override
            public void onResponse(MAuth auth) {
                MemberShipHandler.ViewUserProfile(context, new Reply<MUser>() {
                    @Override
                    public void onResponse(MUser user) {
                        done[0] = true;
                    }
                }, "test");
            }
        }, "test");
        until(() -> done[0]);
        return open(true);
    }

    boolean signsIn(Context context, String password) {
        Boolean[] result = new Boolean[1];
        MemberShipHandler.SignIn(context, EMAIL, password, new APIDataResponeInterface<MAuth>() {
            @Override
            public void onResponse(MAuth auth) {
                result[0] = true;
            }

            @Override
            public void onErrorResponse(VolleyError error, BaseErrorModel model, String message) {
                result[0] = false;
            }
        }, "test");
        until(() -> result[0] != null);
        return result[0];
    }

    /** The side menu's profile entry. */
    static EditProfileFragment openProfile(MainActivity activity) {
        activity.findViewById(R.id.menu_profile).performClick();
        StartApp.runFor(600);
        return (EditProfileFragment) page(activity);
    }

    /** From the login page through a filled sign-up step 1. */
    public static SignUpStep2Fragment toStepTwo(MainActivity activity) {
        ((LoginFragment) page(activity)).binding.btnSignup.performClick();
        StartApp.runFor(300);
        SignUpStep1Fragment step1 = (SignUpStep1Fragment) page(activity);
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
        until(() -> page(activity) instanceof SignUpStep2Fragment);
        return (SignUpStep2Fragment) page(activity);
    }

    public static String error(MadTextInputLayout field) {
        return ((TextView) field.findViewById(R.id.tvError)).getText().toString();
    }

    public static Fragment page(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    public static void type(MadTextInputLayout field, String text) {
        field.getEditText().setText(text);
    }

    public static Intent waitForStart(Activity activity) {
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The last view of that class in the window (dialogs go on top). */
    public static <T extends View> T find(MainActivity activity, Class<T> cls) {
        T found = findIn(activity.getWindow().getDecorView(), cls);
        assertNotNull(cls.getSimpleName() + " not shown", found);
        return found;
    }

    static <T extends View> T findIn(View view, Class<T> cls) {
        T found = cls.isInstance(view) ? cls.cast(view) : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T inner = findIn(((ViewGroup) view).getChildAt(i), cls);
                if (inner != null) found = inner;
            }
        }
        return found;
    }

    public interface Condition {
        boolean holds();
    }

    public static void until(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            StartApp.runFor(100);
        }
    }

    abstract static class Reply<T> implements APIDataResponeInterface<T> {
        @Override
        public void onErrorResponse(VolleyError error, BaseErrorModel model, String message) {
            throw new AssertionError(message);
        }
    }
}
