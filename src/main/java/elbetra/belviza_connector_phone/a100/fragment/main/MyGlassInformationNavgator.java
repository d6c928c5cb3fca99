/*
 * Callbacks that MyGlassInformationFragment implements to receive the parsed device information
 * response or an error model.
 */
package elbetra.belviza_connector_phone.a100.fragment.main;

import elbetra.belviza_connector_phone.network.model.BaseErrorModel;
import elbetra.belviza_connector_phone.network.model.GetInformationDeviceResponse;

public interface MyGlassInformationNavgator {

    void onDataChange(GetInformationDeviceResponse response);
    void onDataFail(BaseErrorModel errorModel);
}
