/*
 * Stand-in for the FamiliarRecyclerView library (not served by any registry): a RecyclerView that
 * shows header and footer views around the adapter's rows, an optional load-more view after them,
 * and reports row clicks and long clicks with the row's position in the adapter.
 * The layout manager comes from RecyclerView's own app:layoutManager / app:spanCount attributes.
 */
package cn.iwgang.familiarrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FamiliarRecyclerView extends RecyclerView {

    private static final int TYPE_HEADER = -1000;
    private static final int TYPE_FOOTER = -2000;
    private static final int TYPE_LOAD_MORE = -3000;

    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();
    private View mLoadMoreView;
    private WrapAdapter mWrapAdapter;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(FamiliarRecyclerView parent, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(FamiliarRecyclerView parent, View view, int position);
    }

    public FamiliarRecyclerView(Context context) {
        this(context, null);
    }

    public FamiliarRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FamiliarRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        notifyWrapper();
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
        notifyWrapper();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    /** Adapter position of the first row on screen (headers count). */
    public int getFirstVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        return lm instanceof LinearLayoutManager ? ((LinearLayoutManager) lm).findFirstVisibleItemPosition() : 0;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            mWrapAdapter.release();
        }
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        LayoutManager lm = getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) lm;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return mWrapAdapter != null && mWrapAdapter.isExtra(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    void setLoadMoreView(View view) {
        if (mLoadMoreView != view) {
            mLoadMoreView = view;
            notifyWrapper();
        }
    }

    /** True when the last row, load-more view included, is on screen. */
    boolean isAtEnd() {
        LayoutManager lm = getLayoutManager();
        return mWrapAdapter != null && lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= mWrapAdapter.getItemCount() - 1;
    }

    private void notifyWrapper() {
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    private static class ExtraHolder extends ViewHolder {
        ExtraHolder(View view) {
            super(view);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter mAdapter;
        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyDataSetChanged();
            }
        };

        WrapAdapter(Adapter adapter) {
            mAdapter = adapter;
            mAdapter.registerAdapterDataObserver(mObserver);
        }

        void release() {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }

        private boolean hasLoadMore() {
            return mLoadMoreView != null;
        }

        boolean isExtra(int position) {
            int inner = position - mHeaderViews.size();
            return inner < 0 || inner >= mAdapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return mHeaderViews.size() + mAdapter.getItemCount() + mFooterViews.size() + (hasLoadMore() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            int inner = position - mHeaderViews.size();
            if (inner < 0) {
                return TYPE_HEADER - position;
            }
            int count = mAdapter.getItemCount();
            if (inner < count) {
                return mAdapter.getItemViewType(inner);
            }
            int footer = inner - count;
            return footer < mFooterViews.size() ? TYPE_FOOTER - footer : TYPE_LOAD_MORE;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_LOAD_MORE) {
                return new ExtraHolder(detach(mLoadMoreView));
            } else if (viewType <= TYPE_FOOTER) {
                return new ExtraHolder(detach(mFooterViews.get(TYPE_FOOTER - viewType)));
            } else if (viewType <= TYPE_HEADER) {
                return new ExtraHolder(detach(mHeaderViews.get(TYPE_HEADER - viewType)));
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        private View detach(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            if (holder instanceof ExtraHolder) {
                return;
            }
            mAdapter.onBindViewHolder(holder, position - mHeaderViews.size());
            // Rows report clicks only when a listener is set, so an adapter's own row listeners stay.
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(FamiliarRecyclerView.this, v,
                                holder.getAdapterPosition() - mHeaderViews.size());
                    }
                });
            }
            if (mOnItemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return mOnItemLongClickListener.onItemLongClick(FamiliarRecyclerView.this, v,
                                holder.getAdapterPosition() - mHeaderViews.size());
                    }
                });
            }
        }
    }
}
