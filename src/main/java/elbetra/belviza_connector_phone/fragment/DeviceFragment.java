/*
 * Builds one text row per device in the saved profile and binds the rows to the list, which
 * switches to the empty message when there are none.
 */
package elbetra.belviza_connector_phone.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.manager.MemberShipManager;
import elbetra.belviza_connector_phone.model.MDevice;
import elbetra.belviza_connector_phone.model.MUser;

/**
 * Page 1 of AccountAndDeviceFragment: the glasses of the saved profile, one row each.
 */
public class DeviceFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ArrayList<String> rows = new ArrayList<>();
        MUser user = MemberShipManager.getInstance().getProfileMUser(getContext());
        // If the user, its data or its device list is missing, the rows stay empty and the empty
        // view is shown instead of an error.
        if (user != null && user.getData() != null && user.getData().getDevice() != null) {
            for (MDevice device : user.getData().getDevice()) {
                // Example: alias "Work" with serial "S1" gives "Work (S1)"; a null alias gives
                // "S1" alone. An empty but non-null alias still takes the first form, giving "
                // (S1)".
                rows.add(device.getAlias() != null ? device.getAlias() + " (" + device.getSerialNo() + ")" : device.getSerialNo());
            }
        }
        ListView list = (ListView) view.findViewById(R.id.device_list);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
        // The list shows the empty-message view whenever the adapter has no rows.
        list.setEmptyView(view.findViewById(R.id.tv_empty_message));
    }
}
