/*
 * A WheelviewAdapter that shows a list of Contact entries, each as a single TextView, with the
 * selected entries in a different color. onCreateViewHolder builds a TextView marked with a tag
 * and wraps it in a WheelViewItem; ViewHolder then finds the TextView again by that tag.
 * onBindViewHolder fills its text, size, gravity and color from the Contact at that position. The
 * style setters change fields that are read only when a view is created or bound, so they affect
 * later views, not ones already shown.
 */
package belviza.x5_gesture.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import belviza.x5_gesture.model.WheelViewItem;

/**
 * @details 默认的RecyeleView 适配器
 */
public class DefaultWheelviewAdapter extends WheelviewAdapter<DefaultWheelviewAdapter.ViewHolder> {

    /**
     * Never null after construction. It holds the caller's list by reference, so clearItem and
     * addItem also change the list that was passed in.
     */
    List<Contact> mContacts;
    private int selectedTextColor = Color.BLACK;
    private int unselectedTextColor = Color.WHITE;
    private int leftMargin = 30;
    private int textSize = 20;

    /**
     * itemHeight goes to WheelviewAdapter, which forces every bound item view to that height.
     */
    public DefaultWheelviewAdapter(int itemHeight, List<Contact> contacts) {
        super(itemHeight);
        mContacts = contacts;
        if (mContacts == null) {
            mContacts = new ArrayList<>();
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Log.i("TAG", "onCreateViewHolder");
        Context context = parent.getContext();
        TextView nameTextView = new TextView(context);
        // ViewHolder looks the TextView up with this tag, so the tag set here and
        // ViewHolder.TAG_NAME must match. If they differ, name ends up null.
        nameTextView.setTag(ViewHolder.TAG_NAME);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // leftMargin is read only here, when a holder is created, so setLeftMargin has no effect
        // on holders that already exist.
        layoutParams.setMargins(leftMargin, 0, 0, 0);
        nameTextView.setLayoutParams(layoutParams);
        WheelViewItem wheelViewItem = new WheelViewItem(context, nameTextView);
        ViewHolder viewHolder = new DefaultWheelviewAdapter.ViewHolder(wheelViewItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // A null entry is allowed. Its text is not set, so a recycled view keeps the text of
        // whatever it showed before, and it is colored as unselected.
        Contact item = mContacts.get(i);

        if (item != null) {
            viewHolder.name.setText(item.getName());
        }
        // setTextSize(float) treats the value in scaled pixels, so the default 20 means 20sp.
        viewHolder.name.setTextSize(textSize);
        viewHolder.name.setGravity(Gravity.CENTER_VERTICAL);
        if (item != null && item.isSelected) {
            viewHolder.name.setTextColor(selectedTextColor);
        } else {
            viewHolder.name.setTextColor(unselectedTextColor);
        }
    }

    @Override
    public int getItemCount() {
        return mContacts.size();
    }

    @Override
    public long getItemId(int position) {
        // The position itself is used as the id, so ids follow positions, not contacts, when items
        // are added or removed.
        return position;
    }

    /**
     * Changes the list in place without notifying any adapter observer; the RecyclerView redraws
     * only after the caller triggers a notify call. addItem below works the same way.
     */
    public void clearItem() {
        mContacts.clear();
    }

    public void addItem(Contact c) {
        mContacts.add(c);
    }

    public Contact getItem(int position) {
        // Out-of-range positions, including negatives and any position on an empty list, return
        // null instead of throwing.
        if (position >= 0 && position < mContacts.size()) {
            return mContacts.get(position);
        }
        return null;
    }
    //Setter

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public void setUnselectedTextColor(int unselectedTextColor) {
        this.unselectedTextColor = unselectedTextColor;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * @details 默认的RecyeleVIew Adatper ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public static String TAG_NAME = "view_holder_tag_name";
        public TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            // findViewWithTag compares tags with equals and searches the item view and its
            // descendants. If no view matches, name is null and binding would fail.
            name = (TextView) itemView.findViewWithTag(TAG_NAME);
        }
    }

    /**
     * @details 默认RecyleView模型
     */
    public static class Contact {
        private String mName;
        private boolean isSelected;


        public Contact(String mName) {
            this.mName = mName;
            isSelected = false;
        }

        private int lastContactId = 0;

        public Contact(String mName, boolean selected) {
            this.mName = mName;
            isSelected = selected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public String getName() {
            return mName;
        }

        /**
         * Builds numbered, unselected entries starting at 1; for example, 3 gives "Item : 1",
         * "Item : 2", "Item : 3". Zero or a negative count gives an empty list.
         */
        public static ArrayList<Contact> createContactsList(int numContacts) {
            ArrayList<Contact> contacts = new ArrayList<Contact>();

            for (int i = 1; i <= numContacts; i++) {
                contacts.add(new Contact("Item : " + i, false));
            }

            return contacts;
        }
    }
}
