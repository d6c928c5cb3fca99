/*
 * Gives fragments a shared no-network alert. When the host is MainActivity, it builds a
 * CustomAlert with one OK button that dismisses it and passes the alert to the activity's
 * addAlert; in other hosts nothing is shown.
 */
package elbetra.belviza_connector_phone.base;

import android.support.v4.app.Fragment;
import android.view.View;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.activity.MainActivity;
import elbetra.belviza_connector_phone.customview.CustomAlert;

/*
Base fragment class providing common functions.
 */

public class BaseFacebookLiveFragment extends android.support.v4.app.Fragment {


    /*
         Show the no network dialog
         */

	public void showNoNetworkDialog() {


		// This check guards the MainActivity cast below.
		if(getActivity() instanceof MainActivity) {
			final CustomAlert tempalert = new CustomAlert(getActivity(), CustomAlert.TYPE_NORMAL);

			tempalert.showTitle(getResources().getString(R.string.dialog_error_title));
			tempalert.tvMessage.setText(R.string.msg_please_connect_to_internet);
			tempalert.btnRight.setText(getResources().getString(R.string.alert_ok));
			tempalert.showRightBtn(true);
			tempalert.btnRight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Dismissing is the button's only action; no retry follows.
					tempalert.dismiss();
				}
			});
			((MainActivity)getActivity()).addAlert(tempalert);
		}
	}



}
