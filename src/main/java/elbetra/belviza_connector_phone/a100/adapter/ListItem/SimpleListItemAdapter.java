/*
 * Backs a RecyclerView list of section headers and selectable messages, and doubles as a
 * SectionIndexer for fast-scroll letters. Each item's getType ordinal is used as the view type and
 * mapped back to ListItemType.Type to choose a holder factory. onBindViewHolder sets each item's
 * selected flag from selectedIndex before binding, then wires click listeners. A message click
 * updates selectedItemMessage and selectedIndex and rebinds the old and new rows. getSections must
 * run before getPositionForSection, because it fills mSectionPositions.
 */
package elbetra.belviza_connector_phone.a100.adapter.ListItem;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

public class SimpleListItemAdapter extends RecyclerView.Adapter<ListItemViewHolder> implements SectionIndexer {
    /**
     * The caller's list object itself is stored, so later changes the caller makes to it show up
     * in the adapter.
     */
    private  ArrayList<ListItemType> mDatas;
    private ArrayList<Integer> mSectionPositions;
    /**
     * Adapter position of the selected message row, or -1 while nothing is selected.
     */
    private int selectedIndex;
    private ListItemMessage selectedItemMessage;
    public interface OnItemClickListener<T>{
        void onItemClick(T data, int position);
    }

    private OnItemClickListener<ListItemSection> mSectionListener;
    private OnItemClickListener<ListItemMessage> mMessageListener;

    public SimpleListItemAdapter(ArrayList<ListItemType> datas){
        mDatas = datas;
        selectedIndex = -1;

    }

    public void setSectionListener(OnItemClickListener<ListItemSection> sectionListener) {
        this.mSectionListener = sectionListener;
    }

    public void setMessageListener(OnItemClickListener<ListItemMessage> messageListener) {
        this.mMessageListener = messageListener;
    }


    public ListItemType getItem(int position){
        // Returns null for a null list or a position past the end; a negative position still
        // reaches get and throws.
        if(mDatas!=null && position < mDatas.size()){
            return mDatas.get(position);
        }
        return null;
    }


    @Override
    public int getItemViewType(int position) {
        return mDatas.get(position).getType();
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Works because getItemViewType returns Type ordinals, so viewType is a valid index into
        // values().
        ListItemType.Type type = ListItemType.Type.values()[viewType];

        switch (type) {
            case TYPE_SECTION: {
                return ListItemSection.oncreateHodler(parent);
            }
            case TYPE_MESSAGE: {
                return ListItemMessage.oncreateHodler(parent);
            }
        }
        // Any Type without its own case is shown with the message layout.
        return ListItemMessage.oncreateHodler(parent);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Selects only message rows: for any other row type it leaves the selection unchanged and
     * returns null. It calls no notify method, so the caller must refresh rows before the
     * highlight shows.
     */
    public ListItemMessage setSelectedIndex(int clickedPosition) {

        ListItemType.Type type = ListItemType.Type.values()[mDatas.get(clickedPosition).getType()];

        if(type==ListItemType.Type.TYPE_MESSAGE){
            this.selectedIndex = clickedPosition;
            selectedItemMessage = (ListItemMessage) mDatas.get(clickedPosition);
            return selectedItemMessage;
        }
        return null;
    }

    public ListItemMessage getSelectedItemMessage() {
        return selectedItemMessage;
    }

    /**
     * Tries each position from the top through setSelectedIndex, so the first message after any
     * leading sections wins. For example, [section, message, message] selects position 1. Returns
     * null when there is no message.
     */
    public ListItemMessage selectFirstMessageItem() {
        ListItemMessage listItemMessage;
        for (int i = 0 ; i<mDatas.size();i++){
            listItemMessage = setSelectedIndex(i);
            if(listItemMessage!=null)return listItemMessage;
        }
        return null;

    }

    @Override
    public void onBindViewHolder(ListItemViewHolder holder, int position) {
        // Recomputed on every bind so a reused item never keeps a stale highlight.
        mDatas.get(position).setSelected(selectedIndex==position);

        holder.bindType(mDatas.get(position));
        ListItemType.Type type = ListItemType.Type.values()[mDatas.get(position).getType()];
        switch (type) {
            case TYPE_SECTION: {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mSectionListener != null) {
                            mSectionListener.onItemClick((ListItemSection) mDatas.get(position), position);
                        }
                    }
                });
                break;
            }
            case TYPE_MESSAGE: {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posting defers the selection change to the view's message queue, so it
                        // runs after the current touch handling has finished.
                        v.post(new Runnable() {
                            @Override
                            public void run() {
                                selectedItemMessage =(ListItemMessage) mDatas.get(position);
                                // The listener runs before selectedIndex changes, so
                                // getSelectedIndex called inside the callback still returns the
                                // previous position.
                                if (mMessageListener != null) {
                                    mMessageListener.onItemClick(selectedItemMessage, position);
                                }
                                // The old row is refreshed first, then selectedIndex is replaced
                                // and the new row refreshed, so both rows rebind with the updated
                                // highlight.
                                notifyItemChanged(selectedIndex);
                                selectedIndex = position;
                                notifyItemChanged(selectedIndex);

                            }
                        });


                    }
                });
                break;
            }
            default:{
                // Clears any listener left on a recycled holder from an earlier bind.
                holder.itemView.setOnClickListener(null);
            }

        }


    }



    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<String>(26);
        // Rebuilt on each call and kept in step by index with the returned sections list.
        mSectionPositions = new ArrayList<Integer>(26);
        for (int i = 0, size = mDatas.size(); i < size; i++) {
            // A section is the upper-cased first character of an item's message. For messages
            // Apple, avocado, Banana this gives sections A and B at positions 0 and 2. An empty
            // message throws at charAt.
            String section = String.valueOf(mDatas.get(i).getMessage().charAt(0)).toUpperCase();
            if (!sections.contains(section)) {
                sections.add(section);
                mSectionPositions.add(i);
            }

        }
        return sections.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Returns the first list position whose message starts with that section's letter.
        return mSectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position maps to section 0.
        return 0;
    }
}
