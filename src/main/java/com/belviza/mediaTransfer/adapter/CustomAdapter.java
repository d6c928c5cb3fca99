/*
 * Supplies list rows for DataModel items, each row showing the item's name and icon. getView
 * inflates a row only when the list offers no row to reuse, and caches the row's text and image
 * views in a ViewHolder kept in the row's tag.
 */
package com.belviza.mediaTransfer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belviza.mediaTransfer.model.DataModel;
import com.belviza.mobile.connector.R;

import java.util.ArrayList;

public class CustomAdapter extends ArrayAdapter<DataModel> {

    private int lastPosition = -1;
    private ArrayList<DataModel> dataSet;
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        /**
         * Filled once when a row is inflated and stored in the row's tag, so a recycled row binds
         * without repeating findViewById.
         */
        TextView txtName;
        ImageView info;
    }

    public CustomAdapter(ArrayList<DataModel> data, Context context) {
        // The list goes to ArrayAdapter, so getItem and the item count read from it; the same
        // layout is inflated in getView.
        super(context, R.layout.ftp_category_row, data);
        this.dataSet = data;
        this.mContext = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        DataModel dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // A null convertView means no row is available for reuse, so a new row and holder are
        // built; otherwise the holder saved in the tag is reused.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.ftp_category_row, parent, false);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.name);
            viewHolder.info = (ImageView) convertView.findViewById(R.id.item_info);

            result=convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result=convertView;
        }


        lastPosition = position;

        viewHolder.txtName.setText(dataModel.getName());
        viewHolder.info.setImageResource(dataModel.getIcon());
        // Rewritten on every bind because a recycled row moves between positions, so the tag
        // always holds this row's current position.
        viewHolder.info.setTag(position);
        // Return the completed view to render on screen
        return result;
    }
}
