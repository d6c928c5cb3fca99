package elbetra.belviza_connector_phone.fragment;

import static elbetra.belviza_connector_phone.a100.fragment.membership.AccountJobsTest.find;
import static elbetra.belviza_connector_phone.a100.fragment.membership.AccountJobsTest.page;
import static elbetra.belviza_connector_phone.a100.fragment.membership.AccountJobsTest.until;
import static elbetra.belviza_connector_phone.a100.fragment.membership.AccountJobsTest.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.VolleyError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import accountserver.AccountServer;
import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.activity.MainActivity;
import elbetra.belviza_connector_phone.activity.SplashActivity;
import elbetra.belviza_connector_phone.app.Constants;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.customview.CustomAlert;
import elbetra.belviza_connector_phone.model.MAuth;
import elbetra.belviza_connector_phone.model.MUser;
import elbetra.belviza_connector_phone.network.APIDataResponeInterface;
import elbetra.belviza_connector_phone.network.handler.MemberShipHandler;
import elbetra.belviza_connector_phone.network.model.BaseErrorModel;
import elbetra.belviza_connector_phone.start.StartApp;

/**
 * Job B8: the older account screens of fragment/, each shown by MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderAccountScreensTest {
    static final String EMAIL = "bob@mail.test";
    static final String PASSWORD = "secret123";

    AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = new AccountServer();
        server.start();
        Constants.DOMAIN = server.baseUrl();
        server.createAccount(EMAIL, PASSWORD);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signMainSignsInOnceBothFieldsAreFilled() {
        MainActivity activity = show(false, new SignMainFragment());
        View view = page(activity).getView();
        Button signIn = (Button) view.findViewById(R.id.btn_signin);
        assertFalse(signIn.isEnabled());
        ((EditText) view.findViewById(R.id.et_username)).setText(EMAIL);
        ((EditText) view.findViewById(R.id.et_password)).setText(PASSWORD);
        assertTrue(signIn.isEnabled());
        signIn.performClick();
        Intent next = waitForStart(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isLogin", false));
    }

    @Test
    public void accountTabsListTheDevicesAndLogOut() {
        server.addDevice(EMAIL, "SN0001", "a100");
        logIn();
        MainActivity activity = show(true, new AccountAndDeviceFragment());
        ViewPager pager = (ViewPager) page(activity).getView().findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        StartApp.runFor(300);
        ListView devices = (ListView) pager.findViewById(R.id.device_list);
        assertEquals(1, devices.getAdapter().getCount());
        assertTrue(devices.getAdapter().getItem(0).toString().contains("SN0001"));

        pager.findViewById(R.id.btn_logout).performClick();
        find(activity, CustomAlert.class).btnRight.performClick();
        assertEquals("", BaseApplication.getAccessToken());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void languageRowIsSavedAndTheAppRestarts() {
        MainActivity activity = show(false, new LanguageFragment());
        RecyclerView list = (RecyclerView) page(activity).getView().findViewById(R.id.view);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("zh", app.getSharedPreferences("Setting", Context.MODE_PRIVATE).getString(app.getString(R.string.perferences_language), ""));
        assertEquals("CN", app.getSharedPreferences("Setting", Context.MODE_PRIVATE).getString(app.getString(R.string.perferences_country), ""));
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpFormStartsOnTheFirstCountry() {
        MainActivity activity = show(false, new SignUpFragment());
        View view = page(activity).getView();
        assertEquals("Afghanistan", ((EditText) view.findViewById(R.id.et_country)).getText().toString());
        assertEquals("Afghanistan (+93)", ((EditText) view.findViewById(R.id.et_dial_code)).getText().toString());
    }

    @Test
    public void passwordAndSignInFormsEnableTheirButtonOnlyWhenFilled() {
        MainActivity activity = show(false, new PasswordFragment());
        View view = page(activity).getView();
        ((EditText) view.findViewById(R.id.et_old_password)).setText(PASSWORD);
        ((EditText) view.findViewById(R.id.et_new_password)).setText("newsecret99");
        ((EditText) view.findViewById(R.id.et_confirm_password)).setText("newsecret9");
        assertFalse(view.findViewById(R.id.btn_password_change).isEnabled());
        ((EditText) view.findViewById(R.id.et_confirm_password)).setText("newsecret99");
        assertTrue(view.findViewById(R.id.btn_password_change).isEnabled());

        activity.replaceFragmentToStack(new SignInFragment());
        StartApp.runFor(300);
        view = page(activity).getView();
        ((EditText) view.findViewById(R.id.et_username)).setText(EMAIL);
        assertFalse(view.findViewById(R.id.btn_signin).isEnabled());
        ((EditText) view.findViewById(R.id.et_email)).setText(PASSWORD);
        assertTrue(view.findViewById(R.id.btn_signin).isEnabled());
    }

    @Test
    public void accountOverviewOffersEveryCountry() {
        MainActivity activity = show(false, new AccountOverViewFragment());
        View view = page(activity).getView();
        assertEquals(233, ((android.widget.Spinner) view.findViewById(R.id.sp_country)).getAdapter().getCount());
        assertEquals(2, ((android.widget.Spinner) view.findViewById(R.id.sp_gender)).getAdapter().getCount());
    }

    // ---- helpers

    MainActivity show(boolean isLogin, Fragment fragment) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isLogin", isLogin);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        StartApp.runFor(500);
        activity.replaceFragmentToStack(fragment);
        StartApp.runFor(500);
        return activity;
    }

    void logIn() {
        final Context context = RuntimeEnvironment.getApplication();
        final boolean[] done = new boolean[1];
        MemberShipHandler.SignIn(context, EMAIL, PASSWORD, new APIDataResponeInterface<MAuth>() {
            @Override
            public void onResponse(MAuth auth) {
                MemberShipHandler.ViewUserProfile(context, new APIDataResponeInterface<MUser>() {
                    @Override
                    public void onResponse(MUser user) {
                        done[0] = true;
                    }

                    @Override
                    public void onErrorResponse(VolleyError e, BaseErrorModel m, String s) {
                        throw new AssertionError(s);
                    }
                }, "test");
            }

            @Override
            public void onErrorResponse(VolleyError e, BaseErrorModel m, String s) {
                throw new AssertionError(s);
            }
        }, "test");
        until(() -> done[0]);
    }
}
