/*
 * Base holder for the list adapter, whose onBindViewHolder passes it the item at the bound
 * position through bindType.
 */
package elbetra.belviza_connector_phone.a100.adapter.ListItem;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ListItemViewHolder extends RecyclerView.ViewHolder {

    public ListItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindType(ListItemType item);
}
