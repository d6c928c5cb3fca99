/*
 * Exercises the older account fragments one at a time, each shown inside MainActivity through the
 * AppDriver rule, whose server gets the same account before every test. open(flag) builds
 * MainActivity with the given login state, and show() places a fragment in it. Tests fill forms
 * and check when their buttons enable. They sign in and follow the MainActivity that is started,
 * list a device and log out from the account tabs, and pick a language and see the app restart at
 * the splash. They also count the entries offered by the country and gender pickers. Later steps
 * read the next started intent, either through waitForStart or straight from the activity's
 * shadow.
 */
package elbetra.belviza_connector_phone.fragment;

import static elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver.find;
import static elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver.open;
import static elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver.show;
import static elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver.signIn;
import static elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver.until;
import static elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver;
import elbetra.belviza_connector_phone.activity.MainActivity;
import elbetra.belviza_connector_phone.activity.SplashActivity;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.customview.CustomAlert;
import elbetra.belviza_connector_phone.customview.RoundedImage;
import elbetra.belviza_connector_phone.manager.MemberShipManager;
import elbetra.belviza_connector_phone.start.StartApp;

/**
 * Job B8: the older account screens of fragment/, each shown by MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderAccountScreensTest {
    /**
     * The account created in setUp for every test; signIn and the sign-in forms use these same
     * details.
     */
    static final String EMAIL = "bob@mail.test";
    static final String PASSWORD = "secret123";

    @Rule
    public final AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        app.server.createAccount(EMAIL, PASSWORD);
    }

    @Test
    public void signMainSignsInOnceBothFieldsAreFilled() {
        MainActivity activity = open(false);
        View view = show(activity, new SignMainFragment()).getView();
        Button signIn = (Button) view.findViewById(R.id.btn_signin);
        // With both fields empty the sign-in button starts disabled.
        assertFalse(signIn.isEnabled());
        ((EditText) view.findViewById(R.id.et_username)).setText(EMAIL);
        ((EditText) view.findViewById(R.id.et_password)).setText(PASSWORD);
        assertTrue(signIn.isEnabled());
        signIn.performClick();
        // Sign-in is asynchronous, so waitForStart waits for the next intent. The signed-in result
        // is a new MainActivity with isLogin true.
        Intent next = waitForStart(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isLogin", false));
    }

    @Test
    public void signMainLeftBeforeTheProfileArrivesOpensNothing() {
        MainActivity activity = open(false);
        View view = show(activity, new SignMainFragment()).getView();
        ((EditText) view.findViewById(R.id.et_username)).setText(EMAIL);
        ((EditText) view.findViewById(R.id.et_password)).setText(PASSWORD);
        view.findViewById(R.id.btn_signin).performClick();
        // The page is left straight after the click. The test waits until the profile has been
        // stored, so the request has finished, then gives callbacks 300 more. No activity may have
        // been started.
        activity.getSupportFragmentManager().popBackStackImmediate();
        until(() -> MemberShipManager.getInstance().getProfileMUser(activity) != null);
        StartApp.runFor(300);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void userInfoPhotoWrapsItsImageAndTakesAnyDrawable() {
        RoundedImage photo = (RoundedImage) show(open(false), new UserInfoFragment()).getView().findViewById(R.id.img_user);
        // AT_MOST lets the photo choose its own size up to 500 in both directions.
        int upTo500 = View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST);
        photo.measure(upTo500, upTo500);
        int width = photo.getMeasuredWidth();
        // Measuring again after forceLayout must give the same width, so the size is stable from
        // one measure pass to the next rather than growing.
        photo.forceLayout();
        photo.measure(upTo500, upTo500);
        assertTrue(width > 0);
        assertEquals(width, photo.getMeasuredWidth());
        // A plain ColorDrawable rather than a bitmap. Drawing into a 100 by 100 bitmap must
        // complete without throwing.
        photo.setImageDrawable(new ColorDrawable(Color.RED));
        photo.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void accountTabsListTheDevicesAndLogOut() {
        // The device is registered before sign-in, so the devices tab later lists exactly this one
        // row, showing its serial.
        app.server.addDevice(EMAIL, "SN0001", "a100");
        assertTrue(signIn(EMAIL, PASSWORD));
        MainActivity activity = open(true);
        ViewPager pager = (ViewPager) show(activity, new AccountAndDeviceFragment()).getView().findViewById(R.id.viewpager);
        // Page 1 of the pager is the one holding device_list; the run lets its list load.
        pager.setCurrentItem(1);
        StartApp.runFor(300);
        ListView devices = (ListView) pager.findViewById(R.id.device_list);
        assertEquals(1, devices.getAdapter().getCount());
        assertTrue(devices.getAdapter().getItem(0).toString().contains("SN0001"));

        pager.findViewById(R.id.btn_logout).performClick();
        // Logout asks for confirmation first. The right button confirms, after which the token is
        // the empty string and MainActivity is started again.
        find(activity, CustomAlert.class).btnRight.performClick();
        assertEquals("", BaseApplication.getAccessToken());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void languageRowIsSavedAndTheAppRestarts() {
        MainActivity activity = open(false);
        RecyclerView list = (RecyclerView) show(activity, new LanguageFragment()).getView().findViewById(R.id.view);
        // Row position 1 stores language zh and country CN under the Setting preferences, then
        // restarts from SplashActivity.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("zh", context.getSharedPreferences("Setting", Context.MODE_PRIVATE).getString(context.getString(R.string.perferences_language), ""));
        assertEquals("CN", context.getSharedPreferences("Setting", Context.MODE_PRIVATE).getString(context.getString(R.string.perferences_country), ""));
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpFormStartsOnTheFirstCountry() {
        View view = show(open(false), new SignUpFragment()).getView();
        assertEquals("Afghanistan", ((EditText) view.findViewById(R.id.et_country)).getText().toString());
        assertEquals("Afghanistan (+93)", ((EditText) view.findViewById(R.id.et_dial_code)).getText().toString());
    }

    @Test
    public void passwordAndSignInFormsEnableTheirButtonOnlyWhenFilled() {
        MainActivity activity = open(false);
        View view = show(activity, new PasswordFragment()).getView();
        ((EditText) view.findViewById(R.id.et_old_password)).setText(PASSWORD);
        ((EditText) view.findViewById(R.id.et_new_password)).setText("newsecret99");
        ((EditText) view.findViewById(R.id.et_confirm_password)).setText("newsecret9");
        assertFalse(view.findViewById(R.id.btn_password_change).isEnabled());
        ((EditText) view.findViewById(R.id.et_confirm_password)).setText("newsecret99");
        assertTrue(view.findViewById(R.id.btn_password_change).isEnabled());

        // The same activity now shows SignInFragment. Its button enables only once et_username and
        // et_email both hold text.
        view = show(activity, new SignInFragment()).getView();
        ((EditText) view.findViewById(R.id.et_username)).setText(EMAIL);
        assertFalse(view.findViewById(R.id.btn_signin).isEnabled());
        ((EditText) view.findViewById(R.id.et_email)).setText(PASSWORD);
        assertTrue(view.findViewById(R.id.btn_signin).isEnabled());
    }

    @Test
    public void accountOverviewOffersEveryCountry() {
        View view = show(open(false), new AccountOverViewFragment()).getView();
        // The country spinner offers 233 entries and the gender spinner 2.
        assertEquals(233, ((Spinner) view.findViewById(R.id.sp_country)).getAdapter().getCount());
        assertEquals(2, ((Spinner) view.findViewById(R.id.sp_gender)).getAdapter().getCount());
    }
}
