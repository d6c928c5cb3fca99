/*
 * Turns the screen into a remote-control touch pad with Back, Home and Menu keys, all sending
 * through RemoteControlManager. Which pad is used depends on the Ares feature check: the Ares
 * branch sends relative moves and actions, and the other branch sends raw touch events with
 * absolute coordinates and also offers a keyboard screen. The target device type comes from the
 * arguments set by create, and only hides Home for X5.
 */
package elbetra.belviza_connector_phone.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import belviza.x5_gesture.view.MADGestureView;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.device.BaseDeviceModel;
import elbetra.belviza_connector_phone.base.BaseNavActivity;
import elbetra.belviza_connector_phone.customview.TouchPad;
import elbetra.belviza_connector_phone.manager.RemoteControlManager;

public class RemoteControlFragment extends BaseRemoteControlFragment {

    public static final String DEVICE_TYPE = "DEVICE_TYPE";
    String mDeviceType = "";
    BaseDeviceModel.Device mDevice = null;

    /**
     * Only the device's text is passed in the arguments. onCreateView turns it back into a Device
     * with fromString, so getText and fromString must round-trip.
     */
    public static RemoteControlFragment create(BaseDeviceModel.Device device) {
        RemoteControlFragment fragment = new RemoteControlFragment();
        Bundle arguments = new Bundle();
        arguments.putString(DEVICE_TYPE, device.getText());
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no arguments or an empty type, mDevice stays null, which is not X5, so Home stays
        // wired.
        if (getArguments() != null) {
            mDeviceType = getArguments().getString(DEVICE_TYPE);
            if (!TextUtils.isEmpty(mDeviceType)) {
                mDevice = BaseDeviceModel.Device.fromString(mDeviceType);
            }
        }

        return inflater.inflate(R.layout.fragment_cursor, container, false);
    }

    private MADGestureView x5TouchPad;
    private TouchPad aresTouchPad;
    private ImageView btnKeyboard;
    private ImageView btnBack;
    private ImageView btnHome;
    private ImageView btnMenu;

    private RelativeLayout vContainer;

    public static final int ACTION_CLICK = 10001;
    public static final int ACTION_DOUBLE_CLICK = 10002;
    public static final int ACTION_FLING = 10005;
    public static final int ACTION_MOVE_X5 = 10004;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int padding = getActivity().getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        // The pad is 16:9 to the screen width less one margin. The integer division truncates
        // before the multiply: width 1080 with padding 32 gives 1048 / 16 = 65, then 585 rather
        // than 589.5.
        int height = ((size.x - padding) / 16) * 9;

        btnKeyboard = (ImageView) view.findViewById(R.id.btn_switch_to_keyboard);
        btnMenu = (ImageView) view.findViewById(R.id.btn_menu);
        btnHome = (ImageView) view.findViewById(R.id.btn_home);
        btnBack = (ImageView) view.findViewById(R.id.btn_back);
        vContainer = (RelativeLayout) view.findViewById(R.id.touchpad_container);

        // Both pads are built, but only one is added to the container, chosen by the feature check
        // below.
        x5TouchPad = new MADGestureView(getActivity());
        aresTouchPad = new TouchPad(getActivity());

        if (RemoteControlManager.isAresFeature()) {
            btnKeyboard.setVisibility(View.INVISIBLE);
            aresTouchPad.setOnTouchPadListener(new TouchPad.OnTouchPadListener() {
                @Override
                public void OnTouch(int mode, int action, int dx, int dy) {
                    // Sends "mode,action,dx,dy", e.g. "0,2,5,-3". Moves go under a different
                    // second argument than single actions and keys.
                    RemoteControlManager.sendAresMessage(String.format("%s,%s,%s,%s", mode, action, dx, dy), "30000");
                }

                @Override
                public void OnLongPress(boolean isLongPress) {

                }

                @Override
                public void OnAction(int action) {
                    RemoteControlManager.sendAresMessage(String.valueOf(action), "20000");
                }

                @Override
                public void OnFling(MotionEvent startEvent, MotionEvent endEvent, int direction) {

                }
            });

            vContainer.addView(aresTouchPad, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));

            // Keys are sent as decimal Android key codes: Back is "4", Home is "3" and Menu is
            // "82".
            btnBack.setOnClickListener(v -> RemoteControlManager.sendAresMessage(String.valueOf(KeyEvent.KEYCODE_BACK), "20000"));
            btnHome.setOnClickListener(v -> RemoteControlManager.sendAresMessage(String.valueOf(KeyEvent.KEYCODE_HOME), "20000"));
            btnMenu.setOnClickListener(v -> RemoteControlManager.sendAresMessage(String.valueOf(KeyEvent.KEYCODE_MENU), "20000"));
        } else {
            btnKeyboard.setVisibility(View.VISIBLE);
            // Only outside the Ares branch; the cast assumes the host is a BaseNavActivity.
            btnKeyboard.setOnClickListener(v -> {
                KeyBoardFragment keyBoardFragment = new KeyBoardFragment();
                ((BaseNavActivity) getActivity()).replaceFragmentToStack(keyBoardFragment);
            });

            // Every raw touch event is forwarded, and the listener returns false.
            x5TouchPad.getGestureListener().setOnTouchListener(motionEvent -> {
                sendMessage(motionEvent);
                return false;
            });
            // Tap and system callbacks are given null, leaving the touch listener as the only
            // handler set here.
            x5TouchPad.getGestureListener().setOnTapListener(null);
            x5TouchPad.getGestureListener().setSystemCallBack(null);
            vContainer.addView(x5TouchPad, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));

            btnBack.setOnClickListener(v -> RemoteControlManager.sendMessage(String.valueOf(KeyEvent.KEYCODE_BACK), "20000"));
            // X5 targets get no Home button; it is hidden and left without a listener.
            if (mDevice != BaseDeviceModel.Device.X5) {
                btnHome.setOnClickListener(v -> RemoteControlManager.sendMessage(String.valueOf(KeyEvent.KEYCODE_HOME), "20000"));
            } else {
                btnHome.setVisibility(View.INVISIBLE);
            }
            btnMenu.setOnClickListener(v -> RemoteControlManager.sendMessage(String.valueOf(KeyEvent.KEYCODE_MENU), "20000"));
        }
    }

    boolean isDoubleClicked = false;

    /**
     * When the flag is set, this back press only clears it and returns false without calling the
     * base class. The next press goes to the base.
     */
    @Override
    public boolean onBackPressed() {
        if (isDoubleClicked) {
            isDoubleClicked = false;
            return false;
        } else {
            return super.onBackPressed();
        }

    }

    /**
     * All three overloads lock on the fragment, so sends from different threads cannot interleave.
     */
    public synchronized void sendMessage(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        sendMessage(motionEvent, action);
    }

    /**
     * getAction keeps the pointer-index bits, so a second finger down arrives as 261
     * (ACTION_POINTER_DOWN 5 plus index 1 shifted 8), not 5. One pointer sends zeros for finger
     * two, two or more send only the first two pointers, and zero pointers send nothing.
     */
    public synchronized void sendMessage(MotionEvent motionEvent, int action) {
        if (motionEvent.getPointerCount() == 1) {
            sendMessage(action, x5TouchPad.getWidth(), x5TouchPad.getHeight(), (int) motionEvent.getX(), (int) motionEvent.getY(), 0, 0);
        } else if (motionEvent.getPointerCount() > 1) {
            int xp1 = (int) motionEvent.getX(0);
            int yp1 = (int) motionEvent.getY(0);
            int xp2 = (int) motionEvent.getX(1);
            int yp2 = (int) motionEvent.getY(1);
            sendMessage(action, x5TouchPad.getWidth(), x5TouchPad.getHeight(), xp1, yp1, xp2, yp2);
        }
    }

    /**
     * Seven comma-separated ints: action, pad width, pad height, then both fingers in pad pixels.
     * For example "0,1080,585,300,200,0,0" is a single finger down. The width and height always
     * come from x5TouchPad, giving the frame in which the coordinates are measured.
     */
    private synchronized void sendMessage(int action, int width, int height, int finger1X, int finger1Y, int finger2X, int finger2Y) {
        RemoteControlManager.sendMessage(String.format("%d,%d,%d,%d,%d,%d,%d", action, width, height, finger1X, finger1Y, finger2X, finger2Y), "40000");
    }
}
