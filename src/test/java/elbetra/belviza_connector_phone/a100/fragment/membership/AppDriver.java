/*
 * JUnit rule and static helpers shared by the account and main-screen tests. As a rule it starts
 * the account server before each test, points Constants.DOMAIN at it, and stops it afterwards. The
 * static helpers open MainActivity, show pages, sign in through the app's own requests, find
 * views, read field errors and wait. Every wait advances the app with StartApp.runFor. until is
 * the shared wait: it checks a condition every 100 ms of app time and fails after ten seconds of
 * real time.
 */
package elbetra.belviza_connector_phone.a100.fragment.membership;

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

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import accountserver.AccountServer;
import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.customview.MadTextInputLayout;
import elbetra.belviza_connector_phone.activity.MainActivity;
import elbetra.belviza_connector_phone.app.Constants;
import elbetra.belviza_connector_phone.model.MAuth;
import elbetra.belviza_connector_phone.model.MUser;
import elbetra.belviza_connector_phone.network.APIDataResponeInterface;
import elbetra.belviza_connector_phone.network.handler.MemberShipHandler;
import elbetra.belviza_connector_phone.network.model.BaseErrorModel;
import elbetra.belviza_connector_phone.start.StartApp;

/**
 * Shared setup of the account and main screen tests. As a rule it runs the account-server
 * stand-in around each test, with Constants.DOMAIN pointing at it; its static methods start
 * MainActivity, show a page, sign in, find views and wait.
 */
public class AppDriver extends ExternalResource {
    /**
     * One server per rule instance, so each test gets its own; tests reach it through app.server.
     */
    public final AccountServer server = new AccountServer();

    @Override
    protected void before() throws Throwable {
        server.start();
        // Set once the server has started, so app requests built from it during the test go to
        // this server.
        Constants.DOMAIN = server.baseUrl();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** MainActivity as the splash page starts it, logged in or not. */
    public static MainActivity open(boolean isLogin) {
        // isLogin chooses the first page: true gives the main page, false the login page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isLogin", isLogin);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        // 600 ms lets the first page load and its requests settle.
        StartApp.runFor(600);
        return activity;
    }

    /** Shows the page as the app does, through replaceFragmentToStack. */
    public static <T extends Fragment> T show(MainActivity activity, T fragment) {
        // Goes through the activity's own back-stack method, so back presses behave as in the app.
        activity.replaceFragmentToStack(fragment);
        StartApp.runFor(500);
        return fragment;
    }

    /** The app's sign-in request and then its profile request; false when either is refused. */
    public static boolean signIn(String email, String password) {
        final Context context = RuntimeEnvironment.getApplication();
        // The slot stays null until a reply arrives, so until can tell waiting apart from a false
        // answer.
        final Boolean[] result = new Boolean[1];
        // The profile is requested only after sign-in succeeds; an error from either request sets
        // false through Outcome.
        MemberShipHandler.SignIn(context, email, password, new Outcome<MAuth>(result) {
            @Override
            public void onResponse(MAuth auth) {
                MemberShipHandler.ViewUserProfile(context, new Outcome<MUser>(result) {
                    @Override
                    public void onResponse(MUser user) {
                        result[0] = true;
                    }
                }, "test");
            }
        }, "test");
        until(() -> result[0] != null);
        // Unboxed only after until has seen a non-null value.
        return result[0];
    }

    /**
     * Records any error reply as false in the shared slot; each subclass sets true on its own
     * success path.
     */
    private abstract static class Outcome<T> implements APIDataResponeInterface<T> {
        final Boolean[] result;

        Outcome(Boolean[] result) {
            this.result = result;
        }

        @Override
        public void onErrorResponse(VolleyError error, BaseErrorModel model, String message) {
            result[0] = false;
        }
    }

    public static Fragment page(MainActivity activity) {
        // The page is the fragment in content_frame, or null if none is there.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    public static void type(MadTextInputLayout field, String text) {
        field.getEditText().setText(text);
    }

    public static String error(MadTextInputLayout field) {
        // A MadTextInputLayout shows its error in its tvError child, so the text is read from
        // there.
        return ((TextView) field.findViewById(R.id.tvError)).getText().toString();
    }

    public static Intent waitForStart(Activity activity) {
        // peek waits without consuming; get then removes the intent, so the next call sees the
        // following start.
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The last view of that class in the window (dialogs go on top). */
    public static <T extends View> T find(MainActivity activity, Class<T> cls) {
        // findIn returns the last match in depth-first order, so a dialog added on top wins over
        // views beneath it.
        T found = findIn(activity.getWindow().getDecorView(), cls);
        assertNotNull(cls.getSimpleName() + " not shown", found);
        return found;
    }

    private static <T extends View> T findIn(View view, Class<T> cls) {
        T found = cls.isInstance(view) ? cls.cast(view) : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T inner = findIn(((ViewGroup) view).getChildAt(i), cls);
                // A later match replaces an earlier one; with two matching views under one parent,
                // the one in the later child is returned.
                if (inner != null) found = inner;
            }
        }
        return found;
    }

    public interface Condition {
        boolean holds();
    }

    public static void until(Condition condition) {
        // The deadline is ten seconds of real time, while each round advances the app by 100 ms; a
        // condition that never holds fails with timed out.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            StartApp.runFor(100);
        }
    }
}
