package elbetra.belviza_connector_phone.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.activity.MainActivity;
import elbetra.belviza_connector_phone.start.StartApp;
import glasses.GlassesCamera;

/**
 * I1: the apps list opens the live page; its tutorial pages, logging in and out through the
 * sign-in stand-in, the start page and the QR page with the token for the glasses.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookLiveTest {

    private MainActivity activity;

    private void click(int id) {
        activity.findViewById(id).performClick();
        StartApp.runFor(500);
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void liveAppTutorialLoginStartQrAndLogout() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isLogin", false);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        activity.replaceFragmentToStack(new AppsConnectionFragment());
        StartApp.runFor(500);
        RecyclerView apps = activity.findViewById(R.id.recycleView);
        apps.getChildAt(0).performClick();
        StartApp.runFor(500);

        // Tutorial I, ticked away for next time, then tutorial II.
        assertEquals(View.VISIBLE, visibility(R.id.fb_live_tutorial_i));
        ((CheckBox) activity.findViewById(R.id.fb_live_tutorial_i_cb)).setChecked(true);
        click(R.id.fb_live_tutorial_i_confirm);
        assertEquals(View.VISIBLE, visibility(R.id.fb_live_tutorial_ii));
        click(R.id.fb_live_tutorial_ii_confirm);
        assertEquals(View.GONE, visibility(R.id.fb_live_tutorial_ii));

        // A cancelled or failed login keeps the login page.
        LoginManager.getInstance().setStandInOutcome(LoginManager.StandInOutcome.CANCEL);
        click(R.id.btn_fblive_login);
        LoginManager.getInstance().setStandInOutcome(LoginManager.StandInOutcome.ERROR);
        click(R.id.btn_fblive_login);
        assertNull(AccessToken.getCurrentAccessToken());
        assertNotNull(activity.findViewById(R.id.btn_fblive_login));

        LoginManager.getInstance().setStandInOutcome(LoginManager.StandInOutcome.SUCCESS);
        click(R.id.btn_fblive_login);
        assertNull(activity.findViewById(R.id.btn_fblive_login));

        // Start without network: the no-network dialog, no QR page.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        click(R.id.btn_fblive_start);
        assertNull(activity.findViewById(R.id.img_fblive_qrcode));
        ViewGroup overlay = activity.findViewById(R.id.overlay);
        assertEquals(1, overlay.getChildCount());
        activity.removeAllOverlay();
        shadowOf(cm).setActiveNetworkInfo(network);

        // Start: the QR page holds the logged-in token.
        click(R.id.btn_fblive_start);
        StartApp.runFor(1500);
        String text = GlassesCamera.scan((ImageView) activity.findViewById(R.id.img_fblive_qrcode));
        assertEquals(AccessToken.getCurrentAccessToken().getToken(), text);

        // Back on the live page only tutorial II comes again, over the start page; log out.
        activity.onBackPressed();
        StartApp.runFor(500);
        assertEquals(View.GONE, visibility(R.id.fb_live_tutorial_i));
        assertEquals(View.VISIBLE, visibility(R.id.fb_live_tutorial_ii));
        click(R.id.btn_fblive_logout);
        assertNull(AccessToken.getCurrentAccessToken());
        assertNotNull(activity.findViewById(R.id.btn_fblive_login));
    }
}
