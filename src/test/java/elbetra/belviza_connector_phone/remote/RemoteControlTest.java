/*
 * Runs MainActivity under Robolectric, pairs it with a GlassesRemotePeer over Bluetooth or TCP,
 * then presses the app's remote-control views and checks the exact messages the peer collects, the
 * RemoteControlManager state and the fragment on top. Bluetooth tests pair through pairAs, which
 * starts listening, connects the peer and confirms the "connected" alert. The TCP test reaches the
 * same alert from TCPSocketFragment. Each wait goes through RemoteLinkRulesTest.waitFor, which
 * also runs what other threads posted to the main looper, so assertions see the UI after that
 * work.
 */
package elbetra.belviza_connector_phone.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import belviza.x5_gesture.view.MADGestureView;
import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.adapter.MyGlassesFucntionAdapter;
import elbetra.belviza_connector_phone.a100.device.BaseDeviceModel;
import elbetra.belviza_connector_phone.a100.fragment.qrcode.PairingScreens;
import elbetra.belviza_connector_phone.activity.MainActivity;
import elbetra.belviza_connector_phone.customview.CustomAlert;
import elbetra.belviza_connector_phone.customview.TouchPad;
import elbetra.belviza_connector_phone.fragment.CursorFragment;
import elbetra.belviza_connector_phone.fragment.KeyBoardFragment;
import elbetra.belviza_connector_phone.fragment.RemoteControlFragment;
import elbetra.belviza_connector_phone.fragment.TCPSocketFragment;
import elbetra.belviza_connector_phone.manager.MadBluetoothManager;
import elbetra.belviza_connector_phone.manager.RemoteControlManager;
import elbetra.belviza_connector_phone.manager.TCPSocketManager;
import elbetra.belviza_connector_phone.start.StartApp;

/** F1-F5: the remote control over Bluetooth (from the glasses' remote-control row) and over TCP. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {

    private MainActivity activity;
    private GlassesRemotePeer glasses;

    @Before
    public void setUp() {
        // The local adapter gets a fixed address before the activity is built, so it already has
        // one while MainActivity starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("AA:BB:CC:DD:EE:01");
        // visible() attaches the window, without which isShown() in findAlert is false and no
        // alert would ever be found.
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The phone reports this app's task on top, which MADGestureView asks for.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(activity, MainActivity.class);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    @After
    public void tearDown() throws Exception {
        // The manager's links end first, then the peer's, and the looper run lets the callbacks
        // both post finish before the next test.
        RemoteControlManager.disconnectAll();
        if (glasses != null) glasses.close();
        StartApp.runFor(200);
    }

    static void waitFor(java.util.function.BooleanSupplier condition) {
        RemoteLinkRulesTest.waitFor(condition);
    }

    private View root() {
        return activity.getWindow().getDecorView();
    }

    /** The alert on screen that says the glasses are connected, or null. */
    private CustomAlert connectedAlert() {
        return findAlert(root(), activity.getString(R.string.bluetooth_message1));
    }

    /**
     * Searches the view tree depth-first and returns the first CustomAlert that is shown and whose
     * message text equals the given one, or null; a hidden alert with the same text is skipped.
     */
    private static CustomAlert findAlert(View view, String message) {
        if (view instanceof CustomAlert && view.isShown()
                && message.equals(((CustomAlert) view).tvMessage.getText().toString())) {
            return (CustomAlert) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CustomAlert found = findAlert(((ViewGroup) view).getChildAt(i), message);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The last fragment in the manager's list counts as the top one; an empty list gives null.
     */
    private Fragment top() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    /** The remote-control row of the glasses' function page, the QR page, the glasses scan it. */
    private void pairAs(BaseDeviceModel.Device device, String model) throws Exception {
        // The peer can only find the server socket once the manager's accept thread holds it, so
        // the state must reach 1 before connecting; the assert repeats the check so the test fails
        // on it.
        MyGlassesFucntionAdapter.ActionControlByType(activity, MyGlassesFucntionAdapter.FunctionType.BLUETOOTH, device);
        waitFor(() -> MadBluetoothManager.getInstance().getCurrentState() == 1);
        assertEquals(1, MadBluetoothManager.getInstance().getCurrentState());
        // The peer sends "00000" plus the model right after connecting, which is what makes the
        // phone raise its connected alert.
        glasses = GlassesRemotePeer.overBluetooth("11:22:33:44:55:66", model);
        waitFor(() -> connectedAlert() != null);
        // The looper run lets the work this click posts finish before callers inspect top().
        connectedAlert().btnRight.performClick();
        StartApp.runFor(300);
    }

    /**
     * Down time and event time are both now and meta state is 0; the event is recycled once
     * dispatched.
     */
    private void touch(View pad, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        pad.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * At least, not exactly, so the wait ends as soon as enough have arrived; the exact list is
     * asserted afterwards.
     */
    private void waitForMessages(int count) {
        waitFor(() -> glasses.messages().size() >= count);
    }

    @Test
    public void f1_macQrPairsAndOpensTouchpad() throws Exception {
        pairAs(BaseDeviceModel.Device.X5, "X5");
        assertEquals(RemoteControlManager.STATE_CONNECTED_BLUETOOTH, RemoteControlManager.getCurrentState());
        assertTrue(top() instanceof RemoteControlFragment);
        assertNotNull(PairingScreens.find(top().getView(), MADGestureView.class));
    }

    @Test
    public void f2_swipeTapAndKeysReachGlassesAsTaggedMessages() throws Exception {
        pairAs(BaseDeviceModel.Device.X5, "X5");
        View pad = PairingScreens.find(top().getView(), MADGestureView.class);
        // Each touch message carries the pad's width and height, so the expected strings are built
        // from the laid-out size.
        String size = pad.getWidth() + "," + pad.getHeight();
        touch(pad, MotionEvent.ACTION_DOWN, 10, 20);
        touch(pad, MotionEvent.ACTION_MOVE, 80, 20);
        touch(pad, MotionEvent.ACTION_UP, 150, 20);
        top().getView().findViewById(R.id.btn_back).performClick();
        top().getView().findViewById(R.id.btn_menu).performClick();
        waitForMessages(5);

        // Each message is the tag followed directly by its payload: "40000" plus the MotionEvent
        // action (0 down, 2 move, 1 up), size and point, then "20000" plus the key code, 4 for
        // Back and 82 for Menu.
        assertEquals(Arrays.asList("400000," + size + ",10,20,0,0", "400002," + size + ",80,20,0,0",
                "400001," + size + ",150,20,0,0", "200004", "2000082"), glasses.messages());
        // The X5 touchpad page hides its Home button.
        assertEquals(View.INVISIBLE, top().getView().findViewById(R.id.btn_home).getVisibility());
    }

    @Test
    public void f3_keyboardSendsTextDeleteAndEnter() throws Exception {
        // A Vader device row whose glasses still announce themselves as "X5".
        pairAs(BaseDeviceModel.Device.Vader, "X5");
        top().getView().findViewById(R.id.btn_switch_to_keyboard).performClick();
        StartApp.runFor(300);
        assertTrue(top() instanceof KeyBoardFragment);
        View page = top().getView();
        EditText input = page.findViewById(R.id.bottom_et_input);
        input.setText("hello");
        page.findViewById(R.id.send).performClick();
        // A press of Enter (down and up) is sent once.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Order in the expected list is the order here: the text as "10000hello", Enter as key 66,
        // Delete as key 67.
        page.findViewById(R.id.delete).performClick();
        waitForMessages(3);

        assertEquals(Arrays.asList("10000hello", "2000066", "2000067"), glasses.messages());
        // The input field ends up empty after the text was sent.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void f4_disconnectItemEndsLinkAndLeavesRemoteControl() throws Exception {
        pairAs(BaseDeviceModel.Device.X5, "X5");
        ViewGroup menu = activity.findViewById(R.id.action_rightcontainer);
        // The disconnect item is the last child of the right action container; clicking it opens a
        // confirmation dialog.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The peer only reports closed once its read loop sees the phone's side end, so this waits
        // for the phone to drop the link.
        waitFor(glasses::isClosed);

        assertTrue(glasses.isClosed());
        assertEquals(RemoteControlManager.STATE_DISCONNECT, RemoteControlManager.getCurrentState());
        assertTrue(!(top() instanceof RemoteControlFragment));
    }

    @Test
    public void f5_tcpQrPageAndCursorPadCarryKeysOverTcp() throws Exception {
        int port;
        // Port 0 lets the system pick a free port; the socket is closed again so the app's server
        // can bind that number.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // TCP_PORT is set before the fragment is created so its server listens on the chosen port.
        TCPSocketFragment.TCP_PORT = port;
        activity.replaceFragmentToStack(new TCPSocketFragment());
        // Connecting before the server listens would be refused, hence the wait for state 1.
        waitFor(() -> TCPSocketManager.getInstance().getCurrentState() == 1);
        glasses = GlassesRemotePeer.overTcp(port, "X5");
        waitFor(() -> connectedAlert() != null);
        connectedAlert().btnRight.performClick();
        StartApp.runFor(300);
        assertEquals(RemoteControlManager.STATE_CONNECTED_TCP, RemoteControlManager.getCurrentState());

        activity.replaceFragmentToStack(new CursorFragment());
        StartApp.runFor(300);
        View page = top().getView();
        page.findViewById(R.id.btn_back).performClick();
        page.findViewById(R.id.btn_home).performClick();
        page.findViewById(R.id.btn_menu).performClick();
        waitForMessages(3);

        // Back, Home and Menu go out as key codes 4, 3 and 82 behind tag "20000", the same framing
        // as over Bluetooth.
        assertEquals(Arrays.asList("200004", "200003", "2000082"), glasses.messages());
        // The current glass is the model the peer announced in its "00000" message.
        assertEquals("X5", RemoteControlManager.getCurrentGlass());
    }

    @Test
    public void aresGlassesGetTouchpadAsTouchEventsAndHomeKey() throws Exception {
        pairAs(BaseDeviceModel.Device.Ares, "ARES");
        View page = top().getView();
        // With "ARES" glasses the switch-to-keyboard button is hidden and the page hosts a
        // TouchPad instead of MADGestureView.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.btn_switch_to_keyboard).getVisibility());
        TouchPad pad = PairingScreens.find(page, TouchPad.class);
        View surface = pad.findViewById(R.id.content);
        touch(surface, MotionEvent.ACTION_DOWN, 30, 30);
        touch(surface, MotionEvent.ACTION_UP, 30, 30);
        page.findViewById(R.id.btn_home).performClick();
        waitForMessages(2);

        // Only the first two messages are compared, so anything sent after them does not fail the
        // test; a tap goes out behind tag "30000", Home as "20000" plus 3.
        assertEquals(Arrays.asList("300000,0,1,0", "200003"), glasses.messages().subList(0, 2));
    }

    @Test
    public void glassesDroppingLinkShowsDisconnectedDialog() throws Exception {
        pairAs(BaseDeviceModel.Device.X5, "X5");
        // The peer closing its side is what the phone must notice on its own; the dialog shows up
        // once it does.
        glasses.close();
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.remote_control_disconnected),
                shadowOf(dialog).getMessage().toString());
        // Confirming the dialog takes the app away from the remote-control page.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.runFor(300);
        assertTrue(!(top() instanceof RemoteControlFragment));
    }
}
