/*
 * Feeds an adapter view with one row per glasses model, showing the model's name, icon and an
 * optional message from an Item array. getView reuses a recycled row when one is given, or else
 * inflates the tutorial device row layout. It then fills the row from the Item at that position.
 * Each row tap is passed with its position to the listener set through setOnItemClickListener.
 */
package elbetra.belviza_connector_phone.a100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.device.BaseDeviceModel;
import elbetra.belviza_connector_phone.a100.fragment.tutorial.SelectModelListFragment;

public class GlassDeviceAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * May be null, in which case getCount reports zero rows and getView is never asked for one.
     */
    private Item[] items;
    ;
    /**
     * Row taps call this without a null check, so it has to be set before the user can tap a row.
     */
    public SelectModelListFragment.OnItemClickListener mOnItemClickListener = null;

    public static class Item {
        BaseDeviceModel deviceModel;
        String message;

        public Item(BaseDeviceModel deviceModel) {
            this.deviceModel = deviceModel;
        }

        public Item(BaseDeviceModel deviceModel, String msg) {
            this.deviceModel = deviceModel;
            message = msg;
        }

        public BaseDeviceModel getDeviceModel() {
            return deviceModel;
        }

        public void setDeviceModel(BaseDeviceModel deviceModel) {
            this.deviceModel = deviceModel;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

    }

    public GlassDeviceAdapter(Context ctx, Item[] item) {
        this.mContext = ctx;
        this.items = item;
    }


    public Item[] getItems() {
        return items;
    }

    public void setOnItemClickListener(SelectModelListFragment.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        // No bounds check; the hosting view only asks for positions below getCount.
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the row's place and not the item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //一个item的整体
        View item;
        if (convertView == null) {
            // Inflating without a parent means the root layout_ attributes of the row layout are
            // not applied.
            item = LayoutInflater.from(mContext).inflate(R.layout.tutorial_select_device_item, null);
        } else {
            item = convertView;
        }
        TextView title = (TextView) item.findViewById(R.id.title);
        TextView message = (TextView) item.findViewById(R.id.message);
        ImageView cover = (ImageView) item.findViewById(R.id.image_cover);
        BaseDeviceModel deviceModel = items[position].deviceModel;
        title.setText(mContext.getString(deviceModel.getGlassSelectModelNameResId()));
        // The message is set on every bind, even when it is null, so text from a recycled row does
        // not linger.
        message.setText(items[position].message);
        cover.setImageDrawable(mContext.getResources().getDrawable(deviceModel.getGlassSelectModelIconResId()));

        // A new listener is attached on each bind, replacing the one left from the row's earlier
        // position.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v, position);
            }
        });


        return item;
    }


}
