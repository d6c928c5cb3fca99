package com.belviza.mediaTransfer.row;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belviza.mediaTransfer.model.ServerEntity;
import com.belviza.mobile.connector.R;

import java.util.List;

/**
 * List adapter showing host and port of each FTP server.
 */
public class FtpServerRow extends BaseAdapter {
    private static final String TAG = "FtpServerRow";

    /** context */
    private Context mContext;

    /** list data */
    private List<ServerEntity> mData;

    /** LayoutInflater */
    private LayoutInflater mLayoutInflater;

    /**
     * The list is held by reference. Changes to it appear only after notifyDataSetChanged.
     */
    public FtpServerRow(Context context, List<ServerEntity> data) {
        mContext = context;
        mData = data;
        mLayoutInflater = (LayoutInflater)mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // New rows are inflated and their views cached in a holder. Recycled rows reuse the holder
        // from their tag.
        if (convertView == null) {
            // With a null parent, the root layout params from the row XML are not applied.
            convertView = mLayoutInflater.inflate(R.layout.ftp_layout_server_row,
                    null);
            holder = new ViewHolder();

            /** text view to show host name or IP */
            holder.host = (TextView)convertView.findViewById(R.id.tvHost);

            /** text view to show port */
            holder.port = (TextView)convertView.findViewById(R.id.tvPort);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // get object of one row
        ServerEntity ent = (ServerEntity)this.getItem(position);

        // The labels are fixed English text, not resources.
        holder.host.setText("Host: "+ent.getHost());

        holder.port.setText("Port: "+ent.getPort());

        return convertView;
    }

    /**
     * View holder of a server row.
     */
    public class ViewHolder {

        /** text view to show host name or IP */
        TextView host;

        /** text view to show port */
        TextView port;
    }
}
