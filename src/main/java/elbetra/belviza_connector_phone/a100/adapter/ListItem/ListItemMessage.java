/*
 * Shows one selectable text row in the list adapter. getType reports the message ordinal, so the
 * adapter builds this row through oncreateHodler, which inflates the cell layout into a
 * MessageHolder. bindType then copies the text and picks a color from the item's isSelected flag,
 * which the adapter sets just before each bind.
 */
package elbetra.belviza_connector_phone.a100.adapter.ListItem;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import elbetra.belviza_connector_phone.R;

public class ListItemMessage  extends ListItemType {

    public ListItemMessage(String message) {
        super(message);
    }

    @Override
    public int getType() {
        return Type.TYPE_MESSAGE.ordinal();
    }

    public static MessageHolder oncreateHodler(ViewGroup parent){
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_item_list_cell,parent,false);
        return new MessageHolder(rootView);
    }

    public static class MessageHolder extends ListItemViewHolder {

        private final TextView mTextView;

        public MessageHolder(View itemView) {
            super(itemView);
            mTextView =  itemView.findViewById(R.id.tvMessage);
        }

        @Override
        public void bindType(ListItemType item) {
            ListItemMessage listItemMessage = (ListItemMessage) item;
            mTextView.setText(listItemMessage.getMessage());

            // Both branches set a color because holders are recycled; with only one branch, a row
            // could keep the color of the item it showed before.
            if(item.isSelected){
                mTextView.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.dialog_text_selected_color));
            }else {
                mTextView.setTextColor(ContextCompat.getColor(itemView.getContext(),R.color.dialog_text_not_selected_color));
            }
        }



    }



}
