/*
 * Shows a Wi-Fi settings list in the inherited custom container with both buttons hidden, and
 * dismisses on a tap on its root. Below API level 26 a header row is added to the list. Its tap
 * goes to the listener given to setHeaderOnClickListener, and its text shows the hotspot name or
 * an unopened notice. The list rows come from the adapter passed to setAdapter.
 */
package elbetra.belviza_connector_phone.a100.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.adapter.SettingWifiListAdapter;
import elbetra.belviza_connector_phone.a100.customview.main.SettingWifiListHeader;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.databinding.SettingWifiListCustomviewBinding;
import elbetra.belviza_connector_phone.utils.ReflectionMethod;

public class SettingWifiListDialog extends NormalDialog {

    SettingWifiListHeader mHeader;
    SettingWifiListCustomviewBinding customBinding;
    private View.OnClickListener headerOnClickListener;
    /**
     * Assigned only after the parent constructor returns, so it is still null while fillContent
     * runs; setHotportsName reads it later.
     */
    private Context _context;

    public void setHeaderOnClickListener(View.OnClickListener headerOnClickListener) {
        this.headerOnClickListener = headerOnClickListener;
    }


    public SettingWifiListDialog(Context context) {
        // Both shorter constructors chain to the three-argument one, so the parent constructor and
        // fillContent run exactly once.
        this(context, null);
    }

    public SettingWifiListDialog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingWifiListDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        _context = context;
    }

    @Override
    public void fillContent() {
        super.fillContent();
        getBinding().btnConfirm.setVisibility(View.GONE);
        createCustomView();
        handleRootViewDismissDialog();
    }

    private void createCustomView() {
        // Inflated without a parent so that addCustomView, which skips views that already have
        // one, will attach it.
        customBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.setting_wifi_list_customview, null, false);

        // The header exists only below API 26; above that mHeader stays null, which is why
        // setHotportsName checks the same level.
        if (Build.VERSION.SDK_INT < 26) {
            customBinding.functionList.addHeaderView(getHeaderView());
        }


        addCustomView(customBinding.getRoot());
        displayCustomView(true);
    }

    /**
     * A null or empty name shows the unopened text in the not-selected color; any other name shows
     * in the tiffany blue color. Call it only after construction, since it reads _context.
     */
    public void setHotportsName(String name) {
        if (Build.VERSION.SDK_INT < 26) {
            if (!TextUtils.isEmpty(name)) {
                mHeader.getViewHolder().tvMessage.setText(name);
                mHeader.getViewHolder().tvMessage.setTextColor(ContextCompat.getColor(getContext(), R.color.color_tiffany_blue));
            } else {
                mHeader.getViewHolder().tvMessage.setText(_context.getString(R.string.wifisetting_hotspot_unopened));
                mHeader.getViewHolder().tvMessage.setTextColor(ContextCompat.getColor(getContext(), R.color.dialog_text_not_selected_color));
            }
        }
    }


    /**
     * True only when ReflectionMethod reports the access point as on for the application instance.
     */
    private boolean checkHotSpotState() {
        if (ReflectionMethod.isApOn(BaseApplication.getInstance())) {
            return true;
        }
        return false;
    }

    /**
     * customBinding is created during fillContent, so this works once construction has finished.
     */
    public void setAdapter(SettingWifiListAdapter adapter) {
        customBinding.functionList.setAdapter(adapter);
    }

    private View getHeaderView() {
        mHeader = new SettingWifiListHeader(getContext());
        // The listener is read at tap time, so setting it after construction still takes effect; a
        // null listener makes the tap do nothing.
        mHeader.getRoot().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (headerOnClickListener != null) {
                    headerOnClickListener.onClick(view);
                }
            }
        });
        return mHeader.getRoot();
    }

}
