/*
 * Base RecyclerView adapter that stores one item height and forces it onto every item view each
 * time the view is bound, whatever height the subclass's layout asked for.
 */
package belviza.x5_gesture.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * @details abstract 滚动适配器
 */
public abstract class  WheelviewAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    private int itemHeight;

    public int getItemHeight() {
        return itemHeight;
    }

    public WheelviewAdapter(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    /**
     * After super forwards to the two-argument onBindViewHolder, the item view's height is
     * overwritten with itemHeight. Any exception, such as one from a null LayoutParams, is ignored
     * and the height is left as it was.
     */
    @Override
    public void onBindViewHolder(T holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        try{
            RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) holder;
            viewHolder.itemView.getLayoutParams().height = itemHeight;
        }catch(Exception e){

        }
    }


}
