/*
 * Shows Wi-Fi scan results as a RecyclerView list: a title on the first row, the selected network
 * highlighted, an optional trailing "other" row that can show a loading spinner, and a single
 * placeholder row when there is nothing to show. Callers supply results through the constructor or
 * setItemList, may move the connected network to the top with selectCurrentWifi, and receive taps
 * as row positions through the ItemClickListener. getItemCount decides the empty case and stores
 * it in showEmpty, which getItemViewType then reads, so the view type depends on getItemCount
 * having run for the current data.
 */
package elbetra.belviza_connector_phone.a100.adapter;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.listener.ItemClickListener;
import elbetra.belviza_connector_phone.utils.LogUtil;

public class SettingWifiListAdapter extends RecyclerView.Adapter {

    /**
     * View type for the placeholder row inflated from the no-Wi-Fi layout; onBindViewHolder leaves
     * such a row unbound and without a click listener.
     */
    private final int TYPE_NO_WIFI = 1;
    private final int TYPE_NORMAL = 2;

    /**
     * When true, getItemCount reports one row more than the results and the last position is bound
     * as the "other" entry; in that mode getItemCount does not refresh showEmpty.
     */
    boolean addOtherField = false;    // 選項是否出現其他

    /**
     * Written as a side effect of getItemCount and read by getItemViewType; while true it gives
     * every position the placeholder type.
     */
    public boolean showEmpty = false;

    private ArrayList<ScanResult> mDatas = new ArrayList<>();
    private ItemClickListener mListener;
    /**
     * Position drawn highlighted; it starts at 0, so the first row is highlighted until set, and
     * -1 highlights none.
     */
    private int selectedIndex;
    /**
     * Starts true and is cleared by setItemList; it only controls the spinner on the "other" row.
     */
    private boolean isLoading =true;

    public SettingWifiListAdapter(ArrayList<ScanResult> mDatas) {
        setItemList(mDatas);
    }

    public SettingWifiListAdapter() {
    }

    public int getSelectedIndex(){
        return selectedIndex;
    }
    public void setSelectedIndex(int index){
        selectedIndex = index;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        this.isLoading = loading;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Strips double quotes from ssid, then finds the first result whose SSID matches ignoring
     * case, moves it to index 0 and selects it; with no match or an empty ssid the selection
     * becomes -1. For example "\"Home\"" becomes Home, matches "home" at index 3, which moves to
     * the front with selectedIndex 0. The list is reordered in place with no notify call.
     */
    public void selectCurrentWifi(String ssid){
        ssid = ssid.replaceAll("\"", "");
        if(!TextUtils.isEmpty(ssid)) {
            for(int i=0;i<mDatas.size();i++){
                LogUtil.i("TAG","Wifi data ssid = "+mDatas.get(i).SSID);
                if(ssid.replace("","").equalsIgnoreCase(mDatas.get(i).SSID)){
                    ScanResult r = mDatas.get(i);
                    mDatas.remove(r);
                    mDatas.add(0,r);
                    setSelectedIndex(0);
                    return;
                }
            }
        }
        setSelectedIndex(-1);
    }

    /**
     * Returns null for a missing list or a position at or past the end, such as the extra "other"
     * or placeholder position.
     */
    public ScanResult getItem(int position) {
        if (mDatas == null || position >= mDatas.size()) {
            return null;
        }
        return mDatas.get(position);
    }

    /**
     * Holds a reference to the caller's list rather than a copy; new data also ends the loading
     * state and redraws every row.
     */
    public void setItemList(ArrayList<ScanResult> mDatas) {
        this.mDatas = mDatas;
        isLoading = false;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_NO_WIFI){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_no_wifi_list_cell, parent, false);
            return new ViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_wifi_list_cell, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(showEmpty) {
            return TYPE_NO_WIFI;
        }else{
            return TYPE_NORMAL;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        // Placeholder rows skip all binding and keep their inflated layout as is.
        if ((viewType == TYPE_NORMAL) && holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // With the "other" row on, the position just past the last result shows the "other"
            // cell instead of a scan result; for 3 results that is position 3 of a count of 4.
            if (addOtherField && (position == getItemCount() - 1)) {
                viewHolder.normal.setVisibility(View.GONE);
                viewHolder.other.setVisibility(View.VISIBLE);
                viewHolder.imvIcon.setVisibility(View.INVISIBLE);
                viewHolder.imvIcon.setImageBitmap(null);
                viewHolder.tvMessage.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.dialog_text_not_selected_color));
                viewHolder.tvMessage.setText(viewHolder.itemView.getContext().getString(R.string.wifisetting_other_wifi));

                if (position == 0) {
                    viewHolder.otherLine.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.otherLine.setVisibility(View.VISIBLE);
                }
                if (isLoading) {
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    setUpProgress(viewHolder.progressBar);
                } else {
                    viewHolder.progressBar.setVisibility(View.INVISIBLE);
                }
            } else {
                // Only the first result row carries the list title, with its separator hidden;
                // other rows hide the title block so a recycled holder does not keep it.
                if (position == 0) {
                    viewHolder.tvTitle.setVisibility(View.VISIBLE);
                    viewHolder.tvTitle.setText(viewHolder.itemView.getContext().getResources().getString(R.string.wifisetting_wifi_title));
                    viewHolder.line.setVisibility(View.INVISIBLE);
                    viewHolder.containerTitle.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.containerTitle.setVisibility(View.GONE);
                    viewHolder.tvTitle.setVisibility(View.GONE);
                    viewHolder.line.setVisibility(View.GONE);
                }
                viewHolder.imvRightArrow.setVisibility(View.INVISIBLE);
                viewHolder.normal.setVisibility(View.VISIBLE);
                viewHolder.other.setVisibility(View.GONE);

                final ScanResult item = mDatas.get(position);
                viewHolder.tvMessage.setText(item.SSID);
                // The selected row gets the colored icon and text; every other row is reset to
                // gray, which also clears styling left on a recycled holder.
                if (selectedIndex == position) {
                    viewHolder.imvIcon.setVisibility(View.VISIBLE);
                    viewHolder.imvIcon.setImageResource(R.drawable.icon_wifi);
                    viewHolder.tvMessage.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.color_tiffany_blue));
                } else {
                    viewHolder.imvIcon.setVisibility(View.VISIBLE);
                    viewHolder.tvMessage.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.dialog_text_not_selected_color));
                    viewHolder.imvIcon.setImageResource(R.drawable.icon_wifi_gray);
                }
                viewHolder.progressBar.setVisibility(View.INVISIBLE);
            }
            // The listener gets the position captured when the row was bound.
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

    /**
     * Tints the indeterminate spinner with the accent color: before Lollipop by wrapping the
     * drawable with DrawableCompat, tinting it and setting it back, from Lollipop on by a SRC_IN
     * color filter on the drawable itself.
     */
    private void setUpProgress(ProgressBar progressBar) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable wrapDrawable = DrawableCompat.wrap(progressBar.getIndeterminateDrawable());
            DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(progressBar.getContext(), R.color.color_tiffany_blue));
            progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
        } else {
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(progressBar.getContext(), R.color.color_tiffany_blue), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public int getItemCount() {
        // without the "other" row, also updates showEmpty; an empty list still shows one placeholder row
        return addOtherField ? mDatas.size()+1 : (showEmpty = (mDatas == null || mDatas.size() == 0)) ? 1 : mDatas.size();
    }

    /**
     * One holder type serves both layouts; it looks up the views of both the normal and "other"
     * parts, and onBindViewHolder toggles which part is visible.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        public View normal, other;
        public TextView tvTitle;
        public TextView tvMessage;
        public ImageView imvIcon;
        public View containerTitle;
        public ImageView imvRightArrow;
        public TextView tvOtherTips;
        public TextView tvOtherMessage;
        public ImageView imvOtherRightArrow;
        public ProgressBar progressBar;
        public View line, otherLine;

        public ViewHolder(View view) {
            super(view);
            normal = view.findViewById(R.id.normal);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvMessage = (TextView) view.findViewById(R.id.tvMessage);
            imvIcon = (ImageView) view.findViewById(R.id.imvIcon);
            containerTitle = view.findViewById(R.id.containerTitle);
            imvRightArrow = (ImageView) view.findViewById(R.id.imvRightArrow);
            imvOtherRightArrow = (ImageView) view.findViewById(R.id.imvOtherRightArrow);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            line = view.findViewById(R.id.line);

            other = view.findViewById(R.id.other);
            tvOtherTips = (TextView) view.findViewById(R.id.tvOtherTips);
            tvOtherMessage = (TextView) view.findViewById(R.id.tvOtherMessage);
            otherLine = view.findViewById(R.id.other_line);
        }
    }

    /**
     * Plain mutable holder for one message string.
     */
    public static class Item {
        String message;

        public Item(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
