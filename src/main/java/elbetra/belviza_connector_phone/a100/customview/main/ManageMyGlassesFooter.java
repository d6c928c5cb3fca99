/*
 * Inflates the manage-my-glasses footer layout with no parent and exposes its root view plus a
 * holder for its button and no-device message. Callers add the root to a container and drive the
 * message through the holder.
 */
package elbetra.belviza_connector_phone.a100.customview.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import elbetra.belviza_connector_phone.R;

public class ManageMyGlassesFooter {


    private View root;
    ViewHolder mViewHolder;

    public ManageMyGlassesFooter(Context context) {
        root = LayoutInflater.from(context).inflate(R.layout.manage_my_glasses_footer, null);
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
            btnExternalFunction = root.findViewById(R.id.btnExternalFunction);
            tvNoDeviceMsg = root.findViewById(R.id.tvNoDeviceMsg);
        }

        /**
         * True sets the message to GONE, so it takes no space; false makes it visible again.
         */
        public void hideNoDeviceMsg(boolean isEmpty){
            if (isEmpty)
                tvNoDeviceMsg.setVisibility(View.GONE);
            else
                tvNoDeviceMsg.setVisibility(View.VISIBLE);
        }

        public Button btnExternalFunction;
        public TextView tvNoDeviceMsg;
    }
}
