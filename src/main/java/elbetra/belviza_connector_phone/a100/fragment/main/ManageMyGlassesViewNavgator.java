/*
 * Callback contract between ManageMyGlassesViewModel and its view: the view model reports profile
 * and device-list results, and the view's click handlers go through the click methods.
 */
package elbetra.belviza_connector_phone.a100.fragment.main;

import java.util.List;

import elbetra.belviza_connector_phone.a100.fancycoverflow.FancyCoverFlowSampleAdapter;
import elbetra.belviza_connector_phone.model.MDevice;
import elbetra.belviza_connector_phone.model.MUser;

public interface ManageMyGlassesViewNavgator {
    void onUserProfileChange(MUser profile);
    void onDeviceChange(List<MDevice> devices);

    void onClickEditUserProfile();
    void onClickExternalFunction();
    void onClickDevice(FancyCoverFlowSampleAdapter.Item item);
    void onClickAddDevice();
}
