/*
 * Inflates the glasses functionalities header without a parent and binds one
 * MyGlassInformationViewModel into it through the holder's setData. The bound data are the model's
 * glass icon, the device alias on the serial line, a non-active notice and the info icon.
 */
package elbetra.belviza_connector_phone.a100.customview.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.fragment.main.MyGlassInformationViewModel;

public class MyGlassesFunctionalitiesHeader {

    private View root;
    ViewHolder mViewHolder;

    public MyGlassesFunctionalitiesHeader(Context context) {
        root = LayoutInflater.from(context).inflate(R.layout.my_glasses_functionalities_header, null);
        mViewHolder = new ViewHolder(root);
    }

    public View getRoot() {
        return root;
    }

    public ViewHolder getViewHolder() {
        return mViewHolder;
    }

    public class ViewHolder {
        public ViewHolder(View root) {
            imvDeviceInfo = root.findViewById(R.id.imvDeviceInfo);
            imvGlassIcon = root.findViewById(R.id.imvGlassIcon);
            tvSerialNo = root.findViewById(R.id.tvSerialNo);
            // The field named tvActive holds the view with id tvNonActive, which setData shows
            // only while the model is not active.
            tvActive = root.findViewById(R.id.tvNonActive);
        }

        public void setData(MyGlassInformationViewModel model){
            // getDeviceModel() is used without a check, so the model must carry a device model
            // before setData is called.
            imvGlassIcon.setImageResource(model.getDeviceModel().getGlassIconResId());
            // A missing device or alias shows an empty line instead of leaving text from an
            // earlier call.
            tvSerialNo.setText(model.getDevice() != null && model.getDevice().getAlias() != null ? model.getDevice().getAlias() : "");
            tvActive.setVisibility(model.isActive() ? View.INVISIBLE : View.VISIBLE);
            // As the action bar's info item: the information page needs a device with a serial.
            imvDeviceInfo.setVisibility(model.getDevice() != null && !TextUtils.isEmpty(model.getDevice().getSerialNo()) ? View.VISIBLE : View.GONE);
        }

        public ImageView imvDeviceInfo, imvGlassIcon;
        public TextView tvSerialNo, tvActive;
    }
}
