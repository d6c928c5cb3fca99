package elbetra.belviza_connector_phone.a100.fancycoverflow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.device.BaseDeviceModel;
import elbetra.belviza_connector_phone.model.MDevice;

/**
 * Items of a FancyCoverFlow: glasses models or devices, and the "add device" tile (an item
 * without a model). In infinite mode the list repeats, so adapter positions map to list items
 * modulo its size and the flow starts at getCenterPosition.
 */
public class FancyCoverFlowSampleAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Item> mItems;
    private boolean mInfinity;

    public FancyCoverFlowSampleAdapter(Context context, ArrayList<Item> items) {
        mContext = context;
        mItems = items;
    }

    public void setInfinity(boolean infinity) {
        mInfinity = infinity;
        notifyDataSetChanged();
    }

    public void setData(ArrayList<Item> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mItems.isEmpty()) {
            return 0;
        }
        return mInfinity ? Integer.MAX_VALUE : mItems.size();
    }

    @Override
    public Item getItem(int position) {
        return mItems.get(position % mItems.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The position in the middle of the repeated list that shows the first item; 0 when not
     * infinite.
     */
    public int getCenterPosition() {
        if (!mInfinity || mItems.isEmpty()) {
            return 0;
        }
        int half = Integer.MAX_VALUE / 2;
        return half - half % mItems.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.tutorial_select_device_item, parent, false);
        }
        TextView title = view.findViewById(R.id.title);
        TextView message = view.findViewById(R.id.message);
        ImageView cover = view.findViewById(R.id.image_cover);

        Item item = getItem(position);
        String text = item.message;
        if (item.isFunctionItem()) {
            cover.setImageResource(R.drawable.cover_add_device);
            if (TextUtils.isEmpty(text)) {
                text = mContext.getString(R.string.managemyglass_add_device);
            }
        } else {
            BaseDeviceModel model = item.getDeviceModel();
            cover.setImageResource(model.getGlassSelectModelIconResId());
            // A device shows its alias, a bare model its model name.
            MDevice device = item.getDevice();
            title.setText(device != null && !TextUtils.isEmpty(device.getAlias())
                    ? device.getAlias() : mContext.getString(model.getGlassModelName()));
            if (!item.isActive()) {
                text = mContext.getString(R.string.managemyglass_not_activated);
            }
        }
        message.setText(text);
        title.setVisibility(item.showTitle ? View.VISIBLE : View.GONE);
        message.setVisibility(item.showMessage && !TextUtils.isEmpty(text) ? View.VISIBLE : View.GONE);
        return view;
    }

    public static class Item {
        private BaseDeviceModel deviceModel;
        private MDevice device;
        private boolean showTitle = true;
        private boolean showMessage = true;
        private String message;

        /**
         * The "add device" tile.
         */
        public Item() {
        }

        public Item(BaseDeviceModel deviceModel) {
            this.deviceModel = deviceModel;
        }

        /**
         * index: the item's place in the caller's list, which the adapter does not need.
         */
        public Item(BaseDeviceModel deviceModel, int index) {
            this(deviceModel);
        }

        public void setData(MDevice device) {
            this.device = device;
        }

        public MDevice getDevice() {
            return device;
        }

        /**
         * A device without a serial number (the one made from a pending ticket) is not active.
         */
        public boolean isActive() {
            return device == null || !TextUtils.isEmpty(device.getSerialNo());
        }

        public boolean isFunctionItem() {
            return deviceModel == null;
        }

        public BaseDeviceModel getDeviceModel() {
            return deviceModel;
        }

        public void setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
        }

        public void setShowMessage(boolean showMessage) {
            this.showMessage = showMessage;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
