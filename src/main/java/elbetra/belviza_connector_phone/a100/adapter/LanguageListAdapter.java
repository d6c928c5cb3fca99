/*
 * Shows ListAdapter.Item rows in a RecyclerView, each with text, an optional icon and a tick on
 * the one selected row. selectIndex starts at 0 and changes through setSelectIndex or a tap, which
 * also forwards the tapped position to the ItemClickListener if one is set. A tap does not redraw
 * anything itself, so the tick moves only when rows are bound again.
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

public class LanguageListAdapter extends RecyclerView.Adapter {
    private ArrayList<ListAdapter.Item> mDatas;
    private ItemClickListener mListener;
    /**
     * Position of the row drawn with the tick; the first row by default.
     */
    private int selectIndex = 0;

    public LanguageListAdapter(ArrayList<ListAdapter.Item> datas) {
        this.mDatas = datas;
    }


    public void setItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    public ListAdapter.Item getItem(int postion) {
        // Returns null when there is no list or the position is past its end.
        if (mDatas != null && postion < mDatas.size()) {
            return mDatas.get(postion);
        }
        return null;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder v = new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_language, parent, false));
        return v;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder v = (ViewHolder) holder;
            ListAdapter.Item item = mDatas.get(position);
            v.tvMessage.setText(item.getMessage());
            // A resId of 0 means no icon; the drawable is cleared too so a recycled row shows no
            // earlier icon.
            if (item.getResId() == 0) {
                v.imvIcon.setVisibility(View.GONE);
                v.imvIcon.setImageDrawable(null);
            } else {
                v.imvIcon.setVisibility(View.VISIBLE);
                ((ImageView) v.imvIcon).setImageResource(item.resId);
            }

            // Non-selected rows clear the tick explicitly because holders are reused across
            // positions.
            if (selectIndex == position) {
                ((ImageView) v.imvRightArrow).setImageResource(R.drawable.tiffany_blue_tick);
            } else {
                ((ImageView) v.imvRightArrow).setImageDrawable(null);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time, which is where the row sat when
                    // last bound.
                    selectIndex = position;
                    if (mListener != null) {
                        mListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Unlike getItem, this assumes the list is not null.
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
}
