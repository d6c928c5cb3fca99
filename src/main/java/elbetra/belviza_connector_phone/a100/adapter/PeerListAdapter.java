/*
 * Shows peer devices by player name in a RecyclerView, with a separator line visible only under
 * the last row. Devices come from the constructor or later from setDevices; with no list the
 * adapter reports zero items and binds nothing. Taps go to an AdapterView.OnItemClickListener with
 * a null parent and the position passed as both position and id.
 */
package elbetra.belviza_connector_phone.a100.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorberex.model.DeviceDTO;

import java.util.List;

import elbetra.belviza_connector_phone.R;

public class PeerListAdapter extends RecyclerView.Adapter<PeerListAdapter.ViewHolder> {

    private List<DeviceDTO> mDevices;
    private AdapterView.OnItemClickListener mListener;

    public PeerListAdapter() {
    }

    public PeerListAdapter(List<DeviceDTO> items, AdapterView.OnItemClickListener listener) {
        mDevices = items;
        mListener = listener;
    }

    public void setListener(AdapterView.OnItemClickListener listener){
        mListener = listener;
    }

    /**
     * Only swaps the reference; rows change once the caller notifies the adapter of the change.
     */
    public void setDevices(List<DeviceDTO> list){
        this.mDevices = list;
    }

    /**
     * Returns null when no list is set; otherwise the position must lie within the list.
     */
    public DeviceDTO getDevices(int postion) {
        if(mDevices == null){
            return null;
        }
        return mDevices.get(postion);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.device_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if(mDevices != null) {
            // The holder keeps the bound device so code holding the holder can read it.
            holder.deviceDTO = mDevices.get(position);
            holder.mContentView.setText(mDevices.get(position).getPlayerName());
            // With three devices only position 2 shows the line; INVISIBLE on the rest keeps their
            // layout space.
            if(position == getItemCount() -1){
                holder.line.setVisibility(View.VISIBLE);
            }else{
                holder.line.setVisibility(View.INVISIBLE);
            }
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        // There is no AdapterView parent, so null is passed and the position also
                        // serves as the id.
                        mListener.onItemClick(null, holder.mView, position, position);
                    }
                }
            });
        }

    }
    @Override
    public int getItemCount() {
        if(mDevices == null){
            return 0;
        }
        return mDevices.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mContentView;
        public final View line;
        public DeviceDTO deviceDTO;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mContentView = (TextView) view.findViewById(R.id.device_name);
            line = view.findViewById(R.id.line);
        }

        @Override
        public String toString() {
            // Appends the displayed name to the default holder description.
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }
}
