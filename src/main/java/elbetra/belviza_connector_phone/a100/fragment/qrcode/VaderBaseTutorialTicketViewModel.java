/*
 * Polls a ticket's registration status through a Handler until the server reports the device
 * registered. onTicketReady turns polling on and schedules the first check. Each tick calls
 * checkTicket with the pin from the shared Wi-Fi record, and each unregistered reply queues the
 * next tick. onPause cancels the pending tick, onResume reschedules it, and onDestory stops
 * polling and cancels requests tagged with this class's TAG.
 */
package elbetra.belviza_connector_phone.a100.fragment.qrcode;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.VolleyError;

import elbetra.belviza_connector_phone.a100.fragment.BaseViewModel;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.manager.MemberShipManager;
import elbetra.belviza_connector_phone.model.TutorialWifiData;
import elbetra.belviza_connector_phone.network.APIDataResponeInterface;
import elbetra.belviza_connector_phone.network.handler.MemberShipHandler;
import elbetra.belviza_connector_phone.network.model.BaseErrorModel;
import elbetra.belviza_connector_phone.network.model.CheckTicketStatusResponse;
import elbetra.belviza_connector_phone.utils.LogUtil;

public abstract class VaderBaseTutorialTicketViewModel extends BaseViewModel<VaderTutorialWifiQRCodeNavgator> {
    /**
     * Message code for a poll tick; the handler and the scheduling code use the literal 1 for it.
     */
    private static final int MESSAGE_CHECK_TICKET_STATUS = 1;
    private static final String TAG;
    /**
     * Delay in milliseconds between polls, set to 3000 by the constructor.
     */
    private final int mDelayTime;
    private Activity activity;
    private Handler checkStatusHandler;
    /**
     * Prevents overlapping requests; it is cleared by both the response and the error callback.
     */
    private boolean isChecking;
    private boolean isEnableAutoCheckTicketStatus;
    /**
     * Responses that arrive while this is false are ignored. It is set by onTicketReady and
     * cleared on successful registration, on an empty pin, or by onDestory.
     */
    private boolean mKeepCheckTicketStatus;
    private boolean isPaused;

    static {
        TAG = VaderBaseTutorialTicketViewModel.class.getSimpleName();
    }

    public VaderBaseTutorialTicketViewModel(Activity activity, VaderTutorialWifiQRCodeNavgator navgator) {
        super(navgator);
        this.mDelayTime = 3000;
        // Handler() with no Looper binds to the constructing thread's looper, so the model must be
        // built on a thread that has one. A tick sends a request only while both flags are on, so
        // a message left over after polling stops does nothing.
        this.checkStatusHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (VaderBaseTutorialTicketViewModel.this.mKeepCheckTicketStatus && VaderBaseTutorialTicketViewModel.this.isEnableAutoCheckTicketStatus) {
                            VaderBaseTutorialTicketViewModel.this.startToCheckTicketStatus(VaderBaseTutorialTicketViewModel.this.getWifiData().getPin());
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        };
        this.activity = activity;
        this.isEnableAutoCheckTicketStatus = true;
        this.mKeepCheckTicketStatus = false;
        this.isChecking = false;
    }

    public TutorialWifiData getWifiData() {
        return MemberShipManager.getInstance().getWifiData();
    }

    public boolean isEnableAutoCheckTicketStatus() {
        return this.isEnableAutoCheckTicketStatus;
    }

    public void setEnableAutoCheckTicketStatus(boolean enableAutoCheckTicketStatus) {
        this.isEnableAutoCheckTicketStatus = enableAutoCheckTicketStatus;
    }

    /**
     * A call made while a request is in flight is dropped, not queued. On error only the in-flight
     * flag is cleared and no next tick is queued, so polling stalls until tryToCheckTicketStatus
     * runs again, for example from onResume.
     */
    public void checkTicket(String pin) {
        LogUtil.i(TAG, "startSearching: CheckTicketStatus = " + pin);
        if (!this.isChecking) {
            this.isChecking = true;
            MemberShipHandler.CheckTicketStatus(this.activity, pin, new APIDataResponeInterface<CheckTicketStatusResponse>() {
                public void onResponse(CheckTicketStatusResponse response) {
                    VaderBaseTutorialTicketViewModel.this.isChecking = false;
                    if (VaderBaseTutorialTicketViewModel.this.mKeepCheckTicketStatus) {
                        LogUtil.i(VaderBaseTutorialTicketViewModel.TAG, "onResponse: CheckTicketStatus = " + response);
                        // On registration, polling is switched off and the pending tick is removed
                        // before the navigator is told, so no poll follows success.
                        if (response.getData().isRegistered()) {
                            VaderBaseTutorialTicketViewModel.this.mKeepCheckTicketStatus = false;
                            VaderBaseTutorialTicketViewModel.this.removeCheckTicketStatus();
                            if (VaderBaseTutorialTicketViewModel.this.getNavigator() != null) {
                                VaderBaseTutorialTicketViewModel.this.getNavigator().onTicketStatusIsSuccessRegDevice(response);
                                return;
                            }
                            return;
                        }
                        // Not registered yet, so the next poll is queued 3000 ms later unless paused.
                        if (!VaderBaseTutorialTicketViewModel.this.isPaused) {
                            VaderBaseTutorialTicketViewModel.this.tryToCheckTicketStatus(false);
                        }
                    }
                }

                public void onErrorResponse(VolleyError volleyError, BaseErrorModel errorModel, String errorCode) {
                    LogUtil.i(VaderBaseTutorialTicketViewModel.TAG, "onErrorResponse: errorModel = " + errorModel);
                    VaderBaseTutorialTicketViewModel.this.isChecking = false;
                }
            }, TAG);
        }
    }

    public Activity getActivity() {
        return this.activity;
    }

    public void onTicketReady() {
        setKeepCheckTicketStatus(true);
        if (getNavigator() != null) {
            getNavigator().onTicketReady(getWifiData());
        }
        tryToCheckTicketStatus(false);
    }

    public void onTicketError(BaseErrorModel errorModel, String errorCode) {
        if (getNavigator() != null) {
            getNavigator().onTicketError(errorModel, errorCode);
        }
    }

    public void setKeepCheckTicketStatus(boolean keepCheckTicketStatus) {
        this.mKeepCheckTicketStatus = keepCheckTicketStatus;
    }

    /**
     * An empty or null pin turns polling off instead of sending a request, which ends the loop
     * because no next tick gets queued.
     */
    public void startToCheckTicketStatus(String ticket) {
        LogUtil.i(TAG, "startToCheckTicketStatus = " + ticket);
        if (TextUtils.isEmpty(ticket)) {
            this.mKeepCheckTicketStatus = false;
        } else {
            checkTicket(ticket);
        }
    }

    /**
     * Reschedules with the normal delay only if polling is still wanted and no tick is already
     * queued.
     */
    public void onResume() {
        super.onResume();
        this.isPaused = false;
        tryToCheckTicketStatus(false);
    }

    public void onPause() {
        super.onPause();
        this.isPaused = true;
        removeCheckTicketStatus();
    }

    /**
     * With isFirstTime, any queued tick is replaced by one 500 ms away, whatever the flags.
     * Otherwise a tick mDelayTime away is added only when both flags are on and none is pending.
     * Example: onTicketReady passes false, so the first check runs 3000 ms later.
     */
    public void tryToCheckTicketStatus(boolean isFirstTime) {
        if (isFirstTime && this.checkStatusHandler != null) {
            if (this.checkStatusHandler.hasMessages(1)) {
                this.checkStatusHandler.removeMessages(1);
            }
            LogUtil.i(TAG, "tryToCheckTicketStatus = " + isFirstTime);
            this.checkStatusHandler.sendEmptyMessageDelayed(1, 500);
        } else if (this.isEnableAutoCheckTicketStatus && this.mKeepCheckTicketStatus && this.checkStatusHandler != null && !this.checkStatusHandler.hasMessages(1)) {
            LogUtil.i(TAG, "tryToCheckTicketStatus = " + isFirstTime);
            this.checkStatusHandler.sendEmptyMessageDelayed(1, (long) this.mDelayTime);
        }
    }

    private void removeCheckTicketStatus() {
        if (this.checkStatusHandler != null && this.checkStatusHandler.hasMessages(1)) {
            this.checkStatusHandler.removeMessages(1);
        }
    }

    /**
     * Afterwards the auto-check flag stays off, so later resumes or ticks send nothing until
     * setEnableAutoCheckTicketStatus(true) is called.
     */
    public void onDestory() {
        this.mKeepCheckTicketStatus = false;
        this.isEnableAutoCheckTicketStatus = false;
        this.isChecking = false;
        removeCheckTicketStatus();
        BaseApplication.getInstance().cancelPendingRequests(TAG);
    }
}
