/*
 * Stand-in for the FamiliarRecyclerView library's pull-to-refresh wrapper (not served by any
 * registry): a SwipeRefreshLayout holding a FamiliarRecyclerView made from the same attributes,
 * with a load-more view that asks its listener for more rows when tapped through or scrolled to.
 */
package cn.iwgang.familiarrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FamiliarRefreshRecyclerView extends SwipeRefreshLayout {

    private final FamiliarRecyclerView mRecyclerView;
    private IFamiliarLoadMore mLoadMoreView;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mLoadMoreEnabled = true;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public FamiliarRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public FamiliarRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new FamiliarRecyclerView(context, attrs);
        mRecyclerView.setId(View.NO_ID);
        addView(mRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mRecyclerView.isAtEnd()) {
                    loadMore();
                }
            }
        });
    }

    public FamiliarRecyclerView getFamiliarRecyclerView() {
        return mRecyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setOnItemClickListener(FamiliarRecyclerView.OnItemClickListener listener) {
        mRecyclerView.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(FamiliarRecyclerView.OnItemLongClickListener listener) {
        mRecyclerView.setOnItemLongClickListener(listener);
    }

    public void setLoadMoreView(IFamiliarLoadMore loadMoreView) {
        mLoadMoreView = loadMoreView;
        showLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        showLoadMore();
    }

    /** The list ends with the load-more view while loading more is on. */
    private void showLoadMore() {
        mRecyclerView.setLoadMoreView(mLoadMoreEnabled && mLoadMoreView != null ? mLoadMoreView.getView() : null);
    }

    public void loadMoreComplete() {
        if (mLoadMoreView != null) {
            mLoadMoreView.showNormal();
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    /** Shows the refresh spinner, when pull-to-refresh is on. */
    public void autoRefresh() {
        if (isEnabled()) {
            setRefreshing(true);
        }
    }

    private void loadMore() {
        if (mLoadMoreEnabled && mLoadMoreView != null && !mLoadMoreView.isLoading() && mOnLoadMoreListener != null) {
            mLoadMoreView.showLoading();
            mOnLoadMoreListener.onLoadMore();
        }
    }
}
