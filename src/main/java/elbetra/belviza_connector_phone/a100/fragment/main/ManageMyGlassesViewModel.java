/*
 * Loads the user profile, including its device list, through MemberShipHandler and reports the
 * result to a ManageMyGlassesViewNavgator. getDevice shows a non-cancelable progress alert, and
 * both callbacks dismiss it before notifying. On success the navigator gets the profile and then
 * the device list. On failure it gets an empty list, and an error alert is shown whose button pops
 * the activity's back stack.
 */
package elbetra.belviza_connector_phone.a100.fragment.main;

import android.app.Activity;
import android.view.View;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import elbetra.belviza_connector_phone.activity.MainActivity;
import elbetra.belviza_connector_phone.customview.CustomAlert;
import elbetra.belviza_connector_phone.model.MDevice;
import elbetra.belviza_connector_phone.model.MUser;
import elbetra.belviza_connector_phone.network.APIDataResponeInterface;
import elbetra.belviza_connector_phone.network.handler.MemberShipHandler;
import elbetra.belviza_connector_phone.network.model.BaseErrorModel;

public class ManageMyGlassesViewModel {

    Activity activity;
    ManageMyGlassesViewNavgator navgator;
    private final static String TAG = "ManageMyGlassesViewModel";
    /**
     * The list handed to navgator.onDeviceChange, refilled on each response.
     */
    private ArrayList<MDevice>  Devicelist;


    public ManageMyGlassesViewModel(Activity _activity,ManageMyGlassesViewNavgator _navgator) {
        navgator = _navgator;
        activity = _activity;
        Devicelist = new ArrayList<>();

    }

    public void getDevice() {
        // The progress alert has its message hidden and is handed to the host only when the host
        // is a MainActivity.
        final CustomAlert alert = new CustomAlert(activity,CustomAlert.TYPE_PROCESS);
        alert.tvMessage.setVisibility(View.GONE);
        alert.Cancelable = false;
        if(activity instanceof MainActivity){
            ((MainActivity)activity).addAlert(alert);
        }
        // TAG is passed with the request to MemberShipHandler.
        MemberShipHandler.ViewUserProfile(activity, new APIDataResponeInterface<MUser>() {
            @Override
            public void onResponse(MUser response) {
                alert.dismiss();
                if (Devicelist != null) {
                    Devicelist = new ArrayList<>();
                } else {
                    Devicelist.clear();
                }
                Devicelist.addAll(response.getData().getDevice());
                // The profile is reported before the devices, so the header is filled before the
                // carousel rebuilds and any redirect runs.
                navgator.onUserProfileChange(response);
                navgator.onDeviceChange(Devicelist);
            }

            @Override
            public void onErrorResponse(VolleyError error, BaseErrorModel errorModel, String errorMessage) {
                alert.dismiss();
                // On failure the navigator still gets a list, an empty one, so the carousel is
                // rebuilt with only the ticket and add-device items.
                Devicelist.clear();
                navgator.onDeviceChange(Devicelist);
                CustomAlert errorAlert = CustomAlert.defaultErrorAlert(activity, errorMessage, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pops the framework fragment manager's back stack when the user
                        // acknowledges the error.
                        if (activity != null)
                            activity.getFragmentManager().popBackStack();
                    }
                });
                if(activity instanceof MainActivity){
                    ((MainActivity)activity).addAlert(errorAlert);
                }
            }
        }, TAG);

    }
}
