/*
 * Carries a ticket status response and a QR code flow flag through an Android Bundle.
 * convertToBundle writes the response as Gson JSON under "jsondata" and the flag under
 * "isQRCodeFlow". getData builds a fresh instance from such a bundle.
 */
package elbetra.belviza_connector_phone.a100.fragment.tutorial;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;

import elbetra.belviza_connector_phone.a100.fragment.BaseNavgator;
import elbetra.belviza_connector_phone.a100.fragment.BaseViewModel;
import elbetra.belviza_connector_phone.network.model.CheckTicketStatusResponse;

public class PairingSuccessViewModel extends BaseViewModel<BaseNavgator>{
	private CheckTicketStatusResponse mData;
	private boolean isQRCodeFlow;

	public PairingSuccessViewModel(BaseNavgator baseNavgator) {
		super(baseNavgator);
	}

	public Bundle convertToBundle(){
		Gson gson = new Gson();
		Bundle bundle = new Bundle();
		// A null response leaves the key out. The reader then gets an empty string and keeps mData
		// null.
		if(mData!=null) {
			String json = gson.toJson(mData);
			bundle.putString("jsondata", json);
		}
		bundle.putBoolean("isQRCodeFlow", isQRCodeFlow);
		return bundle;
	}

	public static PairingSuccessViewModel getData(Bundle bundle, BaseNavgator baseNavgator){
		PairingSuccessViewModel viewModel = new PairingSuccessViewModel(baseNavgator);
		if(bundle!=null) {
			viewModel.isQRCodeFlow = bundle.getBoolean("isQRCodeFlow", false);
			String json = bundle.getString("jsondata", "");
			// A missing or empty JSON string leaves mData null. Any exception from Gson is caught,
			// with the same result.
			if(!TextUtils.isEmpty(json)){
				try {
					Gson gson = new Gson();
					viewModel.mData = gson.fromJson(json, CheckTicketStatusResponse.class);
				}catch(Exception e){

				}
			}
		}else{
			// A null bundle gives a view model with no data and the flag false.
			viewModel.isQRCodeFlow = false;
		}
		return viewModel;
	}

	public CheckTicketStatusResponse getData() {
		return mData;
	}

	public void setData(CheckTicketStatusResponse mData) {
		this.mData = mData;
	}

	public void setQRCodeFlow(boolean isQRCodeFlow) {
		this.isQRCodeFlow = isQRCodeFlow;
	}

	public boolean isQRCodeFlow() {
		return isQRCodeFlow;
	}
}
