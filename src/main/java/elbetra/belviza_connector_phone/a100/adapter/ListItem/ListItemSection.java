/*
 * Shows a header row in the list adapter. getType returns the section ordinal, oncreateHodler
 * inflates the section cell layout into a SectionHolder, and bindType shows the item's message
 * text. Section rows, unlike message rows, get no selected styling.
 */
package elbetra.belviza_connector_phone.a100.adapter.ListItem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import elbetra.belviza_connector_phone.R;

public class ListItemSection extends ListItemType {

    public ListItemSection(String message) {
        super(message);
    }

    @Override
    public int getType() {
        return Type.TYPE_SECTION.ordinal();
    }

    public static SectionHolder oncreateHodler(ViewGroup parent){
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_item_list_section_cell,parent,false);
        return new SectionHolder(rootView);
    }

    public static class SectionHolder extends ListItemViewHolder {

        private final TextView mTextView;

        public SectionHolder(View itemView) {
            super(itemView);
            mTextView =  itemView.findViewById(R.id.tvSection);
        }

        @Override
        public void bindType(ListItemType item) {
            // The cast holds because the adapter picks this holder only for items whose getType is
            // the section ordinal.
            ListItemSection listItemMessage = (ListItemSection) item;
            mTextView.setText(listItemMessage.getMessage());
        }



    }



}
