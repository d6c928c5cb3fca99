/*
 * Drives one connection dialog through search, device selection, connecting and failure screens by
 * reusing the inherited title, message, animation, two buttons and custom container. showState
 * maps each State to a builder method that rewrites texts, image, visibility and the confirm
 * button's loading flag. The device list, a heading plus a RecyclerView, is built once in
 * fillContent and later attached to or cleared from the custom container; setAdapter supplies its
 * rows. fillContent runs from the parent constructor, so these views exist before any constructor
 * here returns.
 */
package elbetra.belviza_connector_phone.a100.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberex.utils.LogUtil;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.adapter.PeerListAdapter;

public class ConnectionDialog extends NormalDialog {

    private static final String TAG = ConnectionDialog.class.getSimpleName();

    /**
     * Built once by fillContent and reused across states; it can be added again only after
     * clearContainerCustomView detaches it, because addCustomView ignores a view that already has
     * a parent.
     */
    LinearLayout mCustomLayoutGroup;
    RecyclerView mRecyclerView;
    TextView mCustomViewTitle;
    PeerListAdapter adapter;

    public ConnectionDialog(Context context) {
        super(context);
    }

    public ConnectionDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConnectionDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * errorCode is read only for FAIL_CONNECT_SERVER and ignored by every other state; a null
     * state throws from the switch.
     */
    public void showState(State state, int errorCode) {
        switch (state) {
            case CONNECTING:
                createConnectingDeviceView();
                break;
            case TIME_OUT:
                createTimeOutSearchingView();
                break;
            case SEARCHING:
                createSearchingView();
                break;
            case SELECT_DEVICE:
                createSelectDeviceView();
                break;
            case DISCONNECT:
                createDisconnectView();
                break;
            case FAIL_CONNECT_WIFI:
                createFialToConnectWifiView();
                break;
            case FAIL_CONNECT_SERVER:
                createFialToConnectServerView(errorCode);
                break;
            default:
                break;
        }
    }

    /**
     * Multiplies by the display density; for example 10 dp at density 2.0 gives 20 px.
     */
    public static float pxFromDp(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void fillContent() {
        // The parent's button handlers, hidden cancel button and visible content area are set up
        // first.
        super.fillContent();

        mCustomLayoutGroup = new LinearLayout(getContext());
        mCustomLayoutGroup.setOrientation(LinearLayout.VERTICAL);

        mCustomViewTitle = new TextView(getContext());
        mCustomViewTitle.setMinHeight(getResources().getDimensionPixelOffset(R.dimen._50sdp));
        mCustomViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._20sdp));
        mCustomViewTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_dialog_title));
        // Heading of the device list, separate from the dialog's own title, which the list states
        // leave empty and invisible.
        mCustomViewTitle.setText(getResources().getString(R.string.searchingvader_select_device));
        mCustomViewTitle.setGravity(Gravity.CENTER);


        mRecyclerView = new RecyclerView(getContext());
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Fixed list height, so the dialog does not grow with the number of rows; the width fills
        // the group.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen._155sdp));
        mRecyclerView.setLayoutParams(layoutParams);

        mCustomLayoutGroup.addView(mCustomViewTitle);
        mCustomLayoutGroup.addView(mRecyclerView);
    }

    /**
     * Puts the confirm button in its loading state while connecting. The title text is left as the
     * previous state set it but is made visible.
     */
    public void createConnectingDeviceView() {
        LogUtil.i(TAG, "createConnectingDeviceView");
        getBinding().btnConfirm.setLoadingAutoBlockTouch(false);
        getBinding().btnConfirm.setLoading(true);
        setConfirmBtnText(getResources().getString(R.string.searchingvader_retry));
        setMessage(getResources().getString(R.string.searchingvader_setting_up));
        setImageGif(R.raw.searching_device);
        getBinding().btnCancel.setText(getResources().getString(R.string.searchingvader_register_device_by_qrcode));

        getBinding().tvTitle.setVisibility(View.VISIBLE);
        getBinding().tvMessage.setVisibility(View.VISIBLE);
        getCancelButton().setVisibility(View.VISIBLE);
        getConfirmButton().setVisibility(View.VISIBLE);
        // Empties the container and then shows the content area, so the message and animation are
        // visible.
        clearContainerCustomView();
        displayCustomView(false);
    }

    /**
     * Same texts and animation as searching, but with loading turned off so the retry button reads
     * as idle.
     */
    public void createTimeOutSearchingView() {
        getBinding().btnConfirm.setLoadingAutoBlockTouch(false);
        LogUtil.i(TAG, "createTimeOutSearchingView");
        getBinding().btnConfirm.setLoading(false);
        setTitle(getResources().getString(R.string.searchingvader_select_device));
        setMessage(getResources().getString(R.string.searchingvader_searching_device));
        setImageGif(R.raw.searching_device);
        setConfirmBtnText(getResources().getString(R.string.searchingvader_retry));
        getBinding().btnCancel.setText(getResources().getString(R.string.searchingvader_register_device_by_qrcode));
        // The title is set and then made invisible, so it keeps its layout space without showing.
        getBinding().tvTitle.setVisibility(View.INVISIBLE);
        getBinding().tvMessage.setVisibility(View.VISIBLE);

        getCancelButton().setVisibility(View.VISIBLE);
        getConfirmButton().setVisibility(View.VISIBLE);
        // Shows the content area and empties the custom container, so the device list is no longer
        // attached.
        displayCustomView(false);
        clearContainerCustomView();
    }

    /**
     * Only removes the device list from the custom container and leaves that container's
     * visibility unchanged.
     */
    public void createDisconnectView() {
        getBinding().btnConfirm.setLoadingAutoBlockTouch(false);
        LogUtil.i(TAG, "createDisconnectView");
        getBinding().btnConfirm.setLoading(false);
        setTitle(getResources().getString(R.string.searchingvader_connection_lost));
        setMessage(getResources().getString(R.string.searchingvader_make_sure_charged_device));
        setImageGif(R.raw.searching_internet_error);
        setConfirmBtnText(getResources().getString(R.string.searchingvader_retry));
        getBinding().btnCancel.setText(getResources().getString(R.string.searchingvader_register_device_by_qrcode));

        getBinding().tvTitle.setVisibility(View.VISIBLE);
        getBinding().tvMessage.setVisibility(View.VISIBLE);
        getConfirmButton().setVisibility(View.VISIBLE);
        getCancelButton().setVisibility(View.VISIBLE);

        // Detaches the shared list group so a later list state can add it again.
        clearContainerCustomView();
    }

    /**
     * Attaches the device list while loading is still on, but does not change which area is
     * visible; createSelectDeviceView switches to the custom container.
     */
    public void createSearchingView() {
        LogUtil.i(TAG, "createSearchingView");
        getBinding().btnConfirm.setLoadingAutoBlockTouch(false);
        getBinding().btnConfirm.setLoading(true);
        // An empty, invisible title keeps the title's space in the layout.
        setTitle("");
        setMessage(getResources().getString(R.string.searchingvader_searching_device));
        setImageGif(R.raw.searching_device);
        setConfirmBtnText(getResources().getString(R.string.searchingvader_retry));
        getBinding().btnCancel.setText(getResources().getString(R.string.searchingvader_register_device_by_qrcode));

        getBinding().tvTitle.setVisibility(View.INVISIBLE);
        getBinding().tvMessage.setVisibility(View.VISIBLE);
        getCancelButton().setVisibility(View.VISIBLE);
        getConfirmButton().setVisibility(View.VISIBLE);

        clearContainerCustomView();
        addCustomView(mCustomLayoutGroup);
    }

    /**
     * Same texts as searching, but with loading off and the list container shown in place of the
     * normal content.
     */
    public void createSelectDeviceView() {
        LogUtil.i(TAG, "createSelectDeviceView");
        getBinding().btnConfirm.setLoadingAutoBlockTouch(false);
        getBinding().btnConfirm.setLoading(false);
        setTitle("");
        setMessage(getResources().getString(R.string.searchingvader_searching_device));
        setImageGif(R.raw.searching_device);
        setConfirmBtnText(getResources().getString(R.string.searchingvader_retry));
        getBinding().btnCancel.setText(getResources().getString(R.string.searchingvader_register_device_by_qrcode));

        getBinding().tvTitle.setVisibility(View.INVISIBLE);
        getBinding().tvMessage.setVisibility(View.VISIBLE);
        getCancelButton().setVisibility(View.VISIBLE);
        getConfirmButton().setVisibility(View.VISIBLE);

        clearContainerCustomView();
        addCustomView(mCustomLayoutGroup);
        displayCustomView(true);
    }

    /**
     * mRecyclerView exists once construction finishes, because fillContent created it; the call
     * also turns confirm loading off.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
        getBinding().btnConfirm.setLoadingAutoBlockTouch(false);
        getBinding().btnConfirm.setLoading(false);
    }

    /**
     * Sets the cancel label through setCancelBtnText, which writes the same btnCancel text the
     * other states set directly.
     */
    public void createFialToConnectWifiView() {
        LogUtil.i(TAG, "createFialToConnectWifiView");
        getBinding().btnConfirm.setLoadingAutoBlockTouch(false);
        getBinding().btnConfirm.setLoading(false);
        setTitle(getResources().getString(R.string.searchingvader_connection_network_fail));
        setMessage(getResources().getString(R.string.searchingvader_please_check_network_setting));
        setConfirmBtnText(getResources().getString(R.string.searchingvader_retry));
        setCancelBtnText(getResources().getString(R.string.searchingvader_register_device_by_qrcode));
        setImageGif(R.raw.searching_internet_error);

        getBinding().tvTitle.setVisibility(View.VISIBLE);
        getBinding().tvMessage.setVisibility(View.VISIBLE);
        getConfirmButton().setVisibility(View.VISIBLE);
        getCancelButton().setVisibility(View.VISIBLE);

        clearContainerCustomView();
    }

    /**
     * Leaves the custom container's contents and visibility as the previous state set them.
     */
    public void createFialToConnectServerView(int errCode) {
        LogUtil.i(TAG, "createFialToConnectServerView");
        getBinding().btnConfirm.setLoadingAutoBlockTouch(false);
        getBinding().btnConfirm.setLoading(false);
        setTitle(getResources().getString(R.string.searchingvader_busy_title));
        // Appends error_api_code formatted with the code as a string; for example, errCode 503
        // passes "503" as the format argument.
        setMessage(getResources().getString(R.string.searchingvader_busy_please_try_again) + String.format(getResources().getString(R.string.error_api_code), errCode + ""));
        setConfirmBtnText(getResources().getString(R.string.searchingvader_retry));
        setCancelBtnText(getResources().getString(R.string.searchingvader_register_device_by_qrcode));
        setImageGif(R.raw.searching_server_busy);

        getBinding().tvTitle.setVisibility(View.VISIBLE);
        getBinding().tvMessage.setVisibility(View.VISIBLE);
        getConfirmButton().setVisibility(View.VISIBLE);
        getCancelButton().setVisibility(View.VISIBLE);
    }

    /**
     * States accepted by showState; each one maps to its own builder method.
     */
    public enum State {
        TIME_OUT,
        CONNECTING,
        DISCONNECT,
        SEARCHING,
        SELECT_DEVICE,
        FAIL_CONNECT_WIFI,
        FAIL_CONNECT_SERVER,
    }
}
