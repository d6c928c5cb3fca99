/*
 * Checks, against the running account server, that the login page and both sign-up steps refuse
 * bad input with field errors and stay on their page. Each test starts at the login page of a
 * signed-out MainActivity. The step-two tests get there through AccountJobsTest.toStepTwo. Error
 * texts are read from each field's tvError view through AppDriver.error.
 */
package elbetra.belviza_connector_phone.a100.fragment.membership;

import static elbetra.belviza_connector_phone.a100.fragment.membership.AccountJobsTest.toStepTwo;
import static elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver.error;
import static elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver.open;
import static elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver.page;
import static elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver.type;
import static elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.activity.MainActivity;
import elbetra.belviza_connector_phone.start.StartApp;

/**
 * The form rules the account jobs rest on: what the forms refuse before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFormRulesTest {
    /**
     * Starts the account server before each test, so a form that does reach the server gets an
     * answer.
     */
    @Rule
    public final AppDriver app = new AppDriver();
    MainActivity activity;

    @Before
    public void setUp() {
        // Opened signed out, so the first page is the login page.
        activity = open(false);
    }

    @Test
    public void loginRefusesMalformedEmailAndEmptyPassword() {
        LoginFragment login = (LoginFragment) page(activity);
        // An address with no at sign; the password is left empty.
        type(login.binding.etUsername, "ann.mail.example");
        login.binding.btnSignin.performClick();
        StartApp.runFor(500);
        assertEquals(activity.getString(R.string.error_invalid_email_address), error(login.binding.etUsername));
        assertTrue(login.binding.etPassword.isError());
        // The sign-in did not start: the button is not loading and no activity was launched.
        assertFalse(login.binding.btnSignin.isLoading());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loginTakesEmailWithLongTopLevelDomain() {
        LoginFragment login = (LoginFragment) page(activity);
        // Only the email is checked; the empty password may still be flagged, but the email field
        // must not be.
        type(login.binding.etUsername, "ann@mail.example");
        login.binding.btnSignin.performClick();
        StartApp.runFor(500);
        assertFalse(login.binding.etUsername.isError());
    }

    @Test
    public void signUpKeepsPromotionUntickedOnReturnToStepTwo() {
        SignUpStep2Fragment step2 = toStepTwo(activity);
        // After the tap the subscribe box is unticked.
        step2.binding.containerSubscribe.performClick();
        assertFalse(step2.binding.imvSubscribe.isChecked());
        activity.onBackPressed();
        StartApp.runFor(300);
        ((SignUpStep1Fragment) page(activity)).binding.btnRegister.performClick();
        // Going back and registering again builds a new step-two page; the wait only ends on an
        // instance other than the old one, which must also be unticked.
        until(() -> page(activity) instanceof SignUpStep2Fragment && page(activity) != step2);
        assertFalse(((SignUpStep2Fragment) page(activity)).binding.imvSubscribe.isChecked());
    }

    @Test
    public void signUpRefusesShortOrMismatchedPasswordAndUsedEmail() {
        // An account already taken, so the email error comes from the server's answer; that is why
        // the test waits with until and not a fixed time.
        app.server.createAccount("taken@mail.test", "secret123");
        ((LoginFragment) page(activity)).binding.btnSignup.performClick();
        StartApp.runFor(300);
        SignUpStep1Fragment step1 = (SignUpStep1Fragment) page(activity);
        type(step1.binding.etFirstname, "Ann");
        // Apart from the email, each field breaks one rule: an empty last name, a five-letter
        // password, and a confirmation that does not match.
        type(step1.binding.etLastname, "");
        type(step1.binding.etEmail, "taken@mail.test");
        type(step1.binding.etPassword, "short");
        type(step1.binding.etConfirm, "shorter");
        step1.binding.btnRegister.performClick();
        until(() -> step1.binding.etEmail.isError());
        assertEquals(activity.getString(R.string.error_email_already_used), error(step1.binding.etEmail));
        assertEquals(activity.getString(R.string.error_lastname_empty), error(step1.binding.etLastname));
        assertEquals(activity.getString(R.string.error_password_too_short), error(step1.binding.etPassword));
        assertEquals(activity.getString(R.string.error_password_does_not_match), error(step1.binding.etConfirm));
        // Any one error keeps the form on step one.
        assertTrue(page(activity) instanceof SignUpStep1Fragment);
    }

    @Test
    public void signUpStepTwoRefusesInvalidPhoneAndNoGender() {
        SignUpStep2Fragment step2 = toStepTwo(activity);
        type(step2.binding.etNickname, "annie");
        type(step2.binding.etBirthday, "03/04/1990");
        // A two-digit phone, with no gender picked.
        type(step2.binding.etPhone, "12");
        step2.binding.btnRegister.performClick();
        StartApp.runFor(500);
        // The phone error sits in its own etPhoneErrorView, not in the phone field.
        assertEquals(activity.getString(R.string.error_invalid_phone_number), error(step2.binding.etPhoneErrorView));
        assertEquals(activity.getString(R.string.error_gender_empty), error(step2.binding.spGender));
        assertTrue(page(activity) instanceof SignUpStep2Fragment);
    }
}
