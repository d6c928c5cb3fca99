/*
 * Inflates the hotspot list cell layout without a parent so it can serve as a list header, and
 * exposes setters for its title, message and icon through the holder.
 */
package elbetra.belviza_connector_phone.a100.customview.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import elbetra.belviza_connector_phone.R;

public class SettingWifiListHeader {

    private View root;
    ViewHolder mViewHolder;

    public SettingWifiListHeader(Context context) {
        root = LayoutInflater.from(context).inflate(R.layout.setting_hotspot_list_cell, null);
        mViewHolder = new ViewHolder(root);
    }

    public View getRoot() {
        return root;
    }

    public ViewHolder getViewHolder() {
        return mViewHolder;
    }

    public class ViewHolder {
        public ViewHolder(View root) {
            imvIcon = root.findViewById(R.id.imvIcon);
            tvTitle = root.findViewById(R.id.tvTitle);
            tvMessage = root.findViewById(R.id.tvMessage);
        }

        /**
         * Each setter replaces what the view currently shows; nothing is cached in the holder.
         */
        public void setTitle(String title){
            tvTitle.setText(title);
        }

        public void setMessage(String msgantion){
            tvMessage.setText(msgantion);
        }

        /**
         * Takes a drawable resource id, not a view id; the value goes straight to
         * setImageResource.
         */
        public void setIcon(int imvId){
            imvIcon.setImageResource(imvId);
        }

        public ImageView imvIcon;
        public TextView tvTitle, tvMessage;
    }
}
