/*
 * Puts a single WheelView into NormalDialog's custom content area and passes items, the selection
 * listener and the current index on to it. Callers give items with setData, may preselect with
 * setCurrentItem, and read getCurrentItem when confirm is pressed.
 */
package elbetra.belviza_connector_phone.a100.dialog;

import android.content.Context;
import android.view.ViewGroup;

import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import elbetra.belviza_connector_phone.R;

/**
 * A NormalDialog whose content is one wheel of strings (the country and dial-code pickers).
 * Confirm reads getCurrentItem().
 */
public class WheelViewDialog extends NormalDialog {

    private WheelView mWheelView;

    public WheelViewDialog(Context context) {
        super(context);
        mWheelView = new WheelView(context);
        // Fills the dialog's width; the wheel sets its own height.
        mWheelView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addCustomView(mWheelView);
        // Shows the custom view that was just added.
        displayCustomView(true);
        setConfirmBtnText(context.getString(R.string.dialog_button_confirm));
    }

    public void setData(String[] items) {
        mWheelView.setItems(items);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mWheelView.setOnItemSelectedListener(listener);
    }

    public int getCurrentItem() {
        return mWheelView.getCurrentItem();
    }

    /**
     * index counts into the array last given to setData.
     */
    public void setCurrentItem(int index) {
        mWheelView.setCurrentItem(index);
    }
}
