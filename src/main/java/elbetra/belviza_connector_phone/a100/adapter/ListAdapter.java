/*
 * Displays ListAdapter.Item rows in a RecyclerView, each with a text and an optional icon, and
 * defines the Item type that LanguageListAdapter also uses. Binding hides the icon when an item's
 * resId is 0. It reports taps by position to the ItemClickListener, if one is set. The list passed
 * in is held by reference, so changes to it appear once the rows are bound again.
 */
package elbetra.belviza_connector_phone.a100.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.listener.ItemClickListener;

public class ListAdapter extends RecyclerView.Adapter {
    /**
     * Held as given, not copied; must be non-null because getItemCount reads its size.
     */
    private ArrayList<Item> mDatas;
    private ItemClickListener mListener;

    public ListAdapter(ArrayList<Item> datas) {
        this.mDatas = datas;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    public Item getItem(int postion) {
        // Returns null for a missing list or a position at or past the end.
        if (mDatas != null && postion < mDatas.size()) {
            return mDatas.get(postion);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder v = new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell, parent, false));
        return v;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            Item item = mDatas.get(position);
            ViewHolder v = (ViewHolder) holder;
            v.tvMessage.setText(item.getMessage());
            // Items made with the one-argument constructor keep resId 0, so new Item("Help") binds
            // with its icon hidden; clearing the drawable stops a recycled row showing an old
            // icon.
            if (item.getResId() == 0) {
                v.imvIcon.setVisibility(View.GONE);
                v.imvIcon.setImageDrawable(null);
            } else {
                v.imvIcon.setVisibility(View.VISIBLE);
                ((ImageView) v.imvIcon).setImageResource(item.resId);
            }
            // The listener is replaced on each bind and reports the position captured at that
            // bind.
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
        // Assumes a non-null list, unlike getItem.
        return mDatas.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvMessage;
        public ImageView imvIcon, imvRightArrow;

        public ViewHolder(View itemView) {
            super(itemView);
            tvMessage = (TextView) itemView.findViewById(R.id.tvMessage);
            imvIcon = (ImageView) itemView.findViewById(R.id.imvIcon);
            imvRightArrow = (ImageView) itemView.findViewById(R.id.imvRightArrow);
        }
    }

    /**
     * Row data with a message and an icon resource id, where 0 means no icon.
     */
    public static class Item {
        String message;
        int resId;


        public Item(int resId, String message) {
            this.resId = resId;
            this.message = message;
        }

        /**
         * Leaves resId at its default 0, which the adapters treat as no icon.
         */
        public Item(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
        public int getResId() {
            return resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        int rightIcon;
        public int getRightIcon() {
            return rightIcon;
        }
        public void setRightIcon(int rightIcon) {
            this.rightIcon = rightIcon;
        }
    }
}
