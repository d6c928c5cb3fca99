/*
 * Lists Item messages in a RecyclerView, one text cell per item, and reports taps to the
 * ItemClickListener as the tapped row's position. The list passed in is kept as given, and its
 * size is the row count.
 */
package elbetra.belviza_connector_phone.a100.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.listener.ItemClickListener;

public class SimpleStringArrayAdapter extends RecyclerView.Adapter {

    private ArrayList<Item> mDatas;
    private ItemClickListener mListener;

    public SimpleStringArrayAdapter(ArrayList<Item> mDatas) {
        this.mDatas = mDatas;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Returns null for a missing list or a position at or past the end instead of throwing.
     */
    public Item getItem(int position) {
        if (mDatas == null || position >= mDatas.size()) {
            return null;
        }
        return mDatas.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_item_list_cell, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Each bind sets the text and replaces the click listener, so a recycled holder reports the
     * position it was last bound to.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            final Item item = mDatas.get(position);
            ((ViewHolder) holder).tvMessage.setText(item.getMessage());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvMessage;

        public ViewHolder(View view) {
            super(view);
            tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        }
    }

    /**
     * Holds a single message string, with a getter and no setter.
     */
    public static class Item {
        String message;

        public Item(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
