/*
 * Drives the launcher splash screen under Robolectric against a local account server and checks
 * where it goes after its version check and session resume. Each test starts the server and points
 * Constants.DOMAIN at it before any activity is built, and tearDown stops it again. splash()
 * builds the activity and waits for one of two outcomes: an alert in its overlay, or a queued
 * activity start. Tests then press alert buttons. mainPage() replays the queued intent into a
 * MainActivity and returns the fragment in its content frame. The server-down test needs a fixed
 * order: the alert is read while nothing listens, and only then is a server brought up on that
 * same port before retry.
 */
package elbetra.belviza_connector_phone.activity;

import static elbetra.belviza_connector_phone.a100.fragment.membership.AppDriver.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;

import accountserver.AccountServer;
import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.fragment.membership.LoginFragment;
import elbetra.belviza_connector_phone.a100.fragment.tutorial.WelcomeFragment;
import elbetra.belviza_connector_phone.app.Constants;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.customview.CustomAlert;
import elbetra.belviza_connector_phone.manager.MemberShipManager;
import elbetra.belviza_connector_phone.start.StartApp;

/**
 * Jobs A1 and A2: the splash screen's update check and session resume against the account
 * server, on to MainActivity's first page.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * Not final because the server-down test swaps in a new instance, and tearDown stops whichever
     * instance the field holds at the end.
     */
    private AccountServer server = new AccountServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Set before any activity is built, so every request the screens under test make goes to
        // this server.
        Constants.DOMAIN = server.baseUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the launcher and runs it until it shows an alert or starts the next activity. */
    private static SplashActivity splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().visible().get();
        waitForNextStep(splash);
        return splash;
    }

    private static void waitForNextStep(SplashActivity splash) {
        // These are the two outcomes the splash can reach. peekNextStartedActivity leaves the
        // intent queued so mainPage can still take it with getNextStartedActivity.
        until(() -> splash.overlay.getChildCount() > 0 || shadowOf(splash).peekNextStartedActivity() != null);
    }

    private static CustomAlert alert(SplashActivity splash) {
        // Exactly one overlay child means the alert is all that is shown, and the cast below reads
        // it. Any other count fails here rather than at the cast.
        assertEquals(1, splash.overlay.getChildCount());
        return (CustomAlert) splash.overlay.getChildAt(0);
    }

    /** Follows the splash into MainActivity and returns its first page. */
    private static Fragment mainPage(SplashActivity splash, boolean isLogin) {
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The default is the opposite of the expected value, so an intent without the extra fails
        // instead of passing by chance.
        assertEquals(isLogin, intent.getBooleanExtra("isLogin", !isLogin));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        // Lets MainActivity's startup work run before content_frame is read, so its first page has
        // been placed.
        StartApp.runFor(300);
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void optionalUpdateCanBeSkippedToTheLoginPage() {
        // With the flag false the alert keeps its left button group visible, and the left button
        // carries on past the update.
        server.setAppVersion("2.10.0", false);
        SplashActivity splash = splash();
        CustomAlert alert = alert(splash);
        assertEquals(View.VISIBLE, alert.groupLeftBtn.getVisibility());
        alert.btnLeft.performClick();
        // The click moves the splash on asynchronously, so the test waits again for the next step
        // before it reads the started intent.
        waitForNextStep(splash);
        // No token was saved in this test, so MainActivity is expected with isLogin false and the
        // login page first.
        assertTrue(mainPage(splash, false) instanceof LoginFragment);
    }

    @Test
    public void splashLeftBeforeTheCheckOpensNothing() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup().visible();
        // The activity is torn down straight after setup, before its check can finish.
        // runFor(1500) then lets any late work run, and no start may be queued afterwards.
        controller.pause().stop().destroy();
        StartApp.runFor(1500);
        assertNull(shadowOf(controller.get()).peekNextStartedActivity());
    }

    @Test
    public void forcedUpdateOnlyOpensTheStore() {
        server.setAppVersion("3.0", true);
        SplashActivity splash = splash();
        CustomAlert alert = alert(splash);
        // With the flag true the left group is gone, so the right button is the only way on. It
        // opens the store page for the app's own package and finishes the splash.
        assertEquals(View.GONE, alert.groupLeftBtn.getVisibility());
        alert.btnRight.performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + splash.getPackageName(), store.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void savedTokenResumesTheSession() {
        server.createAccount("ann@mail.example", "secret123");
        BaseApplication.setTokenType("Bearer");
        // The token is saved before the splash is built, so the splash resumes this session. It
        // must land on WelcomeFragment with isLogin true and a profile from the server.
        BaseApplication.setAccessToken(server.tokenFor("ann@mail.example"));
        SplashActivity splash = splash();
        assertTrue(mainPage(splash, true) instanceof WelcomeFragment);
        assertEquals("ann@mail.example", MemberShipManager.getInstance().getProfileMUser(splash).getData().getEmail());
    }

    @Test
    public void serverDownShowsRetryWhichResumesOnceItIsBack() throws Exception {
        server.stop();
        int port;
        // Binding port 0 lets the system pick a free port. The try closes the socket again, so the
        // port is known but nothing listens, and the splash's requests get a refused connection.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Constants.DOMAIN = "http://127.0.0.1:" + port;
        BaseApplication.setTokenType("Bearer");
        // A token is set so the splash tries to resume the session, which fails because nothing
        // listens.
        BaseApplication.setAccessToken("stale");
        SplashActivity splash = splash();
        CustomAlert alert = alert(splash);
        assertEquals(splash.getString(R.string.api_connection_server_failed_title), alert.tvTitle.getText().toString());
        // The splash stays open behind the alert, so retry can still work.
        assertFalse(splash.isFinishing());

        // A fresh server on the same port, because Constants.DOMAIN still names that port. The
        // token is replaced with one this server issued.
        server = new AccountServer();
        server.start(port);
        server.createAccount("ann@mail.example", "secret123");
        BaseApplication.setAccessToken(server.tokenFor("ann@mail.example"));
        // The left button is the retry, and this time the resume succeeds.
        alert.btnLeft.performClick();
        waitForNextStep(splash);
        assertTrue(mainPage(splash, true) instanceof WelcomeFragment);
    }
}
