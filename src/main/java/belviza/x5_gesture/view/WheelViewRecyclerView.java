/*
 * A vertical picker wheel: a RecyclerView drawn over a one-row highlight bar, where drags and
 * flings from the gesture detector move the list and the bar, and the row under the bar becomes
 * the selection. Every drag step and fling step goes through scrollViewBy, which turns the bar's
 * on-screen Y plus the list's scroll offset into a whole-list position, scrolls the list with
 * scrollViewTo and posts updateSelectedView to place the bar and recompute selectedIndex. When
 * motion stops, a MOVE_END message is handled after a delay and posts a runnable that snaps the
 * list to the selected row and reports it to both optional listeners. OnFlingRunnable turns a
 * fling velocity into per-poll pixel deltas from a Scroller, and MyLayoutManager supplies the
 * height of row 0 and the list's pixel scroll offset. Row and list heights come from onMeasure, so
 * positions computed before a measure use the 50-pixel default row.
 */
package belviza.x5_gesture.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import belviza.x5_gesture.Util;
import belviza.x5_gesture.adapter.WheelviewAdapter;
import belviza.x5_gesture.detector.MADGestureTouchDetector;

public class WheelViewRecyclerView extends RelativeLayout implements MADGestureTouchDetector.OnScrollListener {

    public static final String TAG = WheelViewRecyclerView.class.getSimpleName();
    /**
     * Pixel height used for rows until onMeasureUpdateLayoutSize reads the real height from the
     * adapter or the layout manager.
     */
    private static int DEFAULT_ITEM_HEIGHT = 50;//默认项目的高度
    /**
     * With the default of 99, displayHeight exceeds any layout shorter than 99 rows, and
     * onMeasureUpdateLayoutSize then caps the list to the layout height.
     */
    private static int DEFAULT_DISPLAY_ITEM = 99;//默认最大可显示Item个数
    /**
     * A drag move whose absolute horizontal distance is this value or more is ignored by onMove,
     * so diagonal swipes do not turn the wheel.
     */
    private static int DEFAULT_SCROLL_SWIPE_X_RANGE = 5;//横向滑动的最大容差
    /**
     * Sign multipliers returned by getDirection; scrollViewBy multiplies each drag or fling delta
     * by one of them before subtracting it from the whole-list position.
     */
    private static final int DIRECTION_UP = -1;//上
    private static final int DIRECTION_DOWN = 1;//下

    private static int FLING_FACTOR = 300;
    private static int MAX_FLING = 9999;

    public enum SCROLL_DIRECTION {
        DIRECTION_UP,
        DIRECTION_DOWN
    }

    /**
     * A drag move or the first step of a fling arriving within this delay removes the pending
     * MOVE_END, so the snap only happens once motion has paused.
     */
    public static final long DELAYTIME_MOVE_END = 100;//滚动停止信号的发送时延100
    public static final int MOVE_END = 1;//滚动停止信号的发送


    private OnWheelViewListener mOnWheelViewListener;
    private OnWheelViewListener2 mOnWheelViewListener2;
    private RecyclerView mRecyclerView;
    private WheelviewAdapter mAdapter;
    private Context context;
    private MyLayoutManager mMyLayoutManager;
    /**
     * Rows the list area should show; multiplied by itemHeight to get displayHeight.
     */
    int displayItemCount = DEFAULT_DISPLAY_ITEM;//最大可显示Item个数
    /**
     * Row stored by selectItem and read later by mScrollRunnable, so only the last request before
     * the post runs is applied.
     */
    private int reqSelectItemPosition = 0;//请求选中的位置
    /**
     * Row under the highlight bar, recomputed by updateSelectedView; set to -1 when an adapter
     * replaces an earlier one, so the next update always counts as a change.
     */
    private int selectedIndex = 0;//当前选项索引
    /**
     * Value selectedIndex had before the latest updateSelectedView; passed with it to
     * onScrollItemChanged.
     */
    private int previousSelectedIndex = 0;//上一个选项索引
    int itemHeight = 0;//子选项高度
    /**
     * One-row highlight bar; its Y is set in this layout's coordinates, which line up with the
     * list's because both children sit at the top left.
     */
    private View selectedView;//选中框

    private SCROLL_DIRECTION direction = SCROLL_DIRECTION.DIRECTION_DOWN;//初始向下

    private int layoutHeight;
    private int layoutWidth;
    /**
     * Pixel height of the list area: displayItemCount rows, capped at this view's measured height;
     * zero until the first measure with a nonzero size.
     */
    int displayHeight;
    private OnFlingRunnable onFlingRunnable;
    private boolean isHiddenSelectedView;
    /**
     * Target of the bar in whole-list coordinates (pixels from the top of row 0), saved by
     * scrollViewTo for mSelectedViewRunnable.
     */
    private int mSelectedViewPosition;//选中框当前选中item的position

    private Runnable mScrollByRunnable = new Runnable() {
        @Override
        public void run() {
            updateSelectedView(mSelectedViewPosition, mMyLayoutManager.getScrollY());
        }
    };

    /**
     * Initial fling velocity handed to the Scroller: half the detector's Y velocity with its sign
     * flipped.
     */
    int flingY;//FLING的步长

    public void setDirection(SCROLL_DIRECTION direction) {
        this.direction = direction;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public WheelViewRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public WheelViewRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelViewRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        Log("WheelViewRecyclerView:requestLayout");
    }

    @Override
    public void invalidate() {
        super.invalidate();
        Log("WheelViewRecyclerView:requestLayout");
    }

    /**
     * Replacing an existing adapter hides the bar and resets selectedIndex to -1 until
     * updateSelectedView runs again and calls tempHide(false); a first adapter shows it at once
     * unless setHiddenSelectedView(true) was called. Nothing here scrolls or selects; selectItem
     * does that.
     */
    public void setAdapter(WheelviewAdapter mAdapter) {
        if (this.mAdapter == null) {
            tempHide(false);
        } else {
            selectedIndex = -1;
            tempHide(true);
        }
        this.mAdapter = mAdapter;
        mRecyclerView.setAdapter(mAdapter);

    }

    public WheelviewAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Reports the current previous/selected pair to both listeners through onScrollChanged without
     * moving the list.
     */
    public void commit() {
        initData();
    }

    /**
     * Builds the children and the fling driver; the MOVE_END handler is created here, so it is
     * bound to the looper of the thread that constructs the view.
     */
    private void init(Context context) {
        isRunning = false;
        isHiddenSelectedView = false;
        this.context = context;
        mScrollHandler = new ScrollHandler();
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setHasFixedSize(false);
        // The cast fails when the item animator is not a SimpleItemAnimator; the exception is only
        // logged, and setDescendantFocusability in the same block is then skipped as well.
        try {
            ((android.support.v7.widget.SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);//关闭动画效果
            mRecyclerView.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);//阻止子项获取焦点
        } catch (Exception e) {
            Log("setSupportsChangeAnimations -- e =" + e.toString());
        }
        itemHeight = DEFAULT_ITEM_HEIGHT;//先设置个初始值
        mMyLayoutManager = new MyLayoutManager(context);
        mMyLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mMyLayoutManager);
        // The bar is added before the list, so the list is drawn on top of it.
        selectedView = new View(context);
        addView(selectedView);
        addView(mRecyclerView);
        setSelectedViewColor(Color.parseColor("#CCFFFFFF"));
        // Fling steps use the same scrollViewBy path as drags; the first step cancels any pending
        // MOVE_END and the finish schedules a fresh one, so the snap waits until the fling is
        // over.
        onFlingRunnable = new OnFlingRunnable(context, new OnFlingRunnable.Callback() {
            @Override
            public void started() {
                mScrollHandler.removeMessages(MOVE_END);
                Log("OnFlingRunnable -- started");
            }

            @Override
            public void update(int y) {
                scrollViewBy(y);
            }

            @Override
            public void stopped() {
                Log("OnFlingRunnable -- stopped");
                mScrollHandler.sendEmptyMessageDelayed(MOVE_END, DELAYTIME_MOVE_END);
            }
        });
        selectItem(0);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log("onScrolled dx = " + dx + " dy = " + dy);
            }
        });
    }

    private void initData() {
        onScrollChanged(previousSelectedIndex, selectedIndex);
    }

    /**
     * True hides the bar regardless; false shows it unless it was hidden through
     * setHiddenSelectedView.
     */
    private void tempHide(boolean isDataInited) {
        if (isDataInited || isHiddenSelectedView) {
            selectedView.setVisibility(INVISIBLE);
        } else {
            selectedView.setVisibility(VISIBLE);
        }
    }

    public void setHiddenSelectedView(boolean hidden) {
        isHiddenSelectedView = hidden;
        if (isHiddenSelectedView) {
            selectedView.setVisibility(INVISIBLE);
        } else {
            selectedView.setVisibility(VISIBLE);
        }
    }

    /**
     * Maps the enum to +1 for DIRECTION_DOWN and -1 for DIRECTION_UP; every enum value returns
     * inside the switch.
     */
    private int getDirection() {
        switch (direction) {
            case DIRECTION_DOWN:
                return DIRECTION_DOWN;
            case DIRECTION_UP:
                return DIRECTION_UP;
        }
        return DIRECTION_UP;
    }

    //是否滑动
    private boolean isRunning;

    /**
     * Converts the bar's on-screen Y into whole-list coordinates by adding the list's scroll
     * offset, then moves that point by the delta times the direction sign. Example: bar at 100,
     * offset 200, delta 30 with DIRECTION_DOWN gives scrollViewTo(270).
     */
    private void scrollViewBy(float y) {
        Log("WVRV: scrollViewBy :  Y = " + y + " selectedView.getY() = " + selectedView.getY() + " mRecyclerView.computeVerticalScrollOffset() = " + mRecyclerView.computeVerticalScrollOffset());
        isRunning = true;
        scrollViewTo((int) selectedView.getY() + mRecyclerView.computeVerticalScrollOffset() - (int) y * getDirection());
    }

    /**
     * RecyclerView跳转到指定位置
     *
     * @param position 要跳转的位置
     */
    private void scrollViewTo(int position) {
        // Content height assumes every row is itemHeight tall; with no adapter it stays 0.
        float contentHeight = 0;
        if (mRecyclerView.getAdapter() != null) {
            contentHeight = mRecyclerView.getAdapter().getItemCount() * itemHeight;
        }
        // Y inside the list area at which the bar sits when centered; with integer halves,
        // displayHeight 250 and itemHeight 50 give 100.
        float centerY = displayHeight / 2 - itemHeight / 2;
        float lastPositionY;
        // lastPositionY is the largest position the list can bring under the centered bar; for 20
        // rows of 50 in a 250 area it is 750 + 100 = 850.
        if ((contentHeight - displayHeight) < 0 && contentHeight > centerY) {
            lastPositionY = centerY;
        } else if ((contentHeight - displayHeight) < 0 && contentHeight < centerY) {
            lastPositionY = contentHeight - itemHeight;
        } else {
            lastPositionY = (contentHeight - displayHeight) + centerY;
        }
        // Beyond that point the list is asked to scroll by the full content height; RecyclerView
        // stops at its end, so this pins it at the bottom.
        if (position > lastPositionY) {
            mRecyclerView.scrollBy(0, (int) (contentHeight - mRecyclerView.computeVerticalScrollOffset()));
            Log("WVRV: scrollViewTo:case1 -- currentPosY > lastPositionY : mRecyclerView.computeVerticalScrollOffset() = " + mRecyclerView.computeVerticalScrollOffset() + " currentPosY = " + position + " lastPositionY = " + lastPositionY + " displayHeight = " + displayHeight);
        } else if (position < centerY) {
            Log("WVRV: scrollViewTo:case2 -- currentPosY < centerY : mRecyclerView.computeVerticalScrollOffset()" + mRecyclerView.computeVerticalScrollOffset() + " currentPosY = " + position + " lastPositionY " + lastPositionY);
            // Above the centered point the list cannot scroll further up, so it is returned to
            // offset 0.
            mRecyclerView.scrollBy(0, -mRecyclerView.computeVerticalScrollOffset());
        } else if ((int) (position - centerY) - itemHeight * (int) ((position - centerY) / itemHeight) == 0) {
            mRecyclerView.scrollBy(0, (int) (position - centerY) - mRecyclerView.computeVerticalScrollOffset());
        } else {
            Log("WVRV: scrollViewTo:case3 currentPosY = " + position + " centerY = " + centerY + " (currentPosY - centerY) = " + (int) (position - centerY) + " mRecyclerView.computeVerticalScrollOffset() = " + mRecyclerView.computeVerticalScrollOffset() + " result = " + ((int) (position - centerY) - mRecyclerView.computeVerticalScrollOffset()));
            mRecyclerView.scrollBy(0, (int) (position - centerY) - mRecyclerView.computeVerticalScrollOffset());
        }
        // The bar update is posted, and any pending one removed first, so several scrolls in one
        // message-loop pass produce a single update that reads the layout manager's offset after
        // all of them.
        mSelectedViewPosition = position;
        removeCallbacks(mSelectedViewRunnable);
        post(mSelectedViewRunnable);
    }

    private Runnable mSelectedViewRunnable = new Runnable() {
        @Override
        public void run() {
            Log("WVRV: mSelectedViewRunnable");
            updateSelectedView(mSelectedViewPosition, mMyLayoutManager.getScrollY());
        }
    };

    /**
     * Places the bar for a whole-list position and derives selectedIndex from it. Between centerY
     * and lastPositionY the bar stays centered while the list moves; at either end the list stops
     * and the bar slides toward the top or bottom edge instead.
     */
    private void updateSelectedView(int newPositionY, int verticalScrollOffset) {
        float contentHeight = 0;
        if (mRecyclerView.getAdapter() != null) {
            contentHeight = mRecyclerView.getAdapter().getItemCount() * itemHeight;
        }
        float centerY = displayHeight / 2 - itemHeight / 2;//选中框居中时的Y坐标
        float lastPositionY;//显示框最后显示的滑动出边界时候的滑块幻影位置
        // Unlike scrollViewTo, this compares the top of the last row, not the content height, with
        // centerY.
        if ((contentHeight - displayHeight) < 0 && contentHeight - itemHeight > centerY) {
            lastPositionY = centerY;
        } else if ((contentHeight - displayHeight) < 0 && contentHeight - itemHeight < centerY) {
            lastPositionY = contentHeight - itemHeight;
        } else {
            lastPositionY = (contentHeight - displayHeight) + centerY;
        }
        // With no rows the bar is moved one row above the top, out of view.
        if (contentHeight <= 0) {
            selectedView.setY(-itemHeight);
        } else if (newPositionY > lastPositionY) {
            // A list shorter than the area cannot scroll, so the bar stops on the last row.
            if ((contentHeight - displayHeight) < 0 && newPositionY > contentHeight - itemHeight) {
                selectedView.setY(contentHeight - itemHeight);
            } else {
                // Otherwise the bar follows the position minus the scroll offset, clamped so it
                // never goes below the last visible row.
                int resultY = newPositionY - verticalScrollOffset;
                if (resultY >= displayHeight - itemHeight) {
                    selectedView.setY(displayHeight - itemHeight);
                } else {
                    selectedView.setY(resultY);
                }
            }
        } else if (newPositionY < centerY) {
            // Negative positions, from dragging above row 0, pin the bar at the top.
            if (newPositionY < 0) {
                selectedView.setY(0);

            } else {
                selectedView.setY(newPositionY - verticalScrollOffset);
            }
        } else {
            selectedView.setY(centerY);
        }
        // Adding half a row rounds to the nearest row: with itemHeight 50, position 320 gives 345
        // and row 6, while 330 gives 355 and row 7. The cap keeps the index at or below the last
        // row (950 / 50 = 19 for 20 rows), and the clamp below keeps it at or above 0.
        float tempPositionY = (int) (newPositionY + itemHeight / 2);
        tempPositionY = Math.min(contentHeight - itemHeight, tempPositionY);
        int selectedIndex = (int) (tempPositionY / itemHeight);
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
        // previousSelectedIndex is overwritten on every call, so after an update that stays on the
        // same row it equals selectedIndex.
        previousSelectedIndex = this.selectedIndex;
        if (selectedIndex != this.selectedIndex) {
            onScrollChanged(previousSelectedIndex, selectedIndex);
            if (onFlingRunnable != null) {
                // Reaching the first or last row ends a running fling at once; onFinish then
                // schedules MOVE_END so the wheel snaps there.
                if (mRecyclerView.getAdapter() != null && (selectedIndex == 0 || selectedIndex == mRecyclerView.getAdapter().getItemCount() - 1)) {
                    onFlingRunnable.stop();
                    onFlingRunnable.onFinish();//边界检查
                }
            }
        }
        this.selectedIndex = selectedIndex;
        // Shows the bar again after setAdapter hid it, unless it is hidden on request.
        tempHide(false);
        isRunning = false;
        Log("WVRV: updateSelectedView selectedIndex  = " + this.selectedIndex + " selectedView.getY() = " + selectedView.getY() + " positionHeight = " + tempPositionY + " itemHeight = " + itemHeight + " newPositionY= " + newPositionY + " verticalScrollOffset = " + verticalScrollOffset);
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }


    /**
     * Runs on MOVE_END. It repeats the row-change report only when the most recent update moved to
     * a new row, then posts the snap to the selected row.
     */
    private void touchMoveEnd() {
        if (previousSelectedIndex != selectedIndex) {
            onScrollChanged(previousSelectedIndex, selectedIndex);
        }
        removeCallbacks(mScrollEndRunnable);
        post(mScrollEndRunnable);
    }

    /**
     * 滚动到指定位置
     *
     * @param position
     */
    public void selectItem(int position) {
        // Ignored while the list has no adapter. Requests are coalesced: only the latest position
        // is scrolled to when mScrollRunnable runs.
        if (mRecyclerView.getAdapter() != null) {
            reqSelectItemPosition = position;
            removeCallbacks(mScrollRunnable);
            post(mScrollRunnable);
        }
    }

    /**
     * Snaps the list so the selected row's top lands at the bar's resting position, then reports
     * the selection.
     */
    private Runnable mScrollEndRunnable = new Runnable() {
        @Override
        public void run() {
            Log("WVRV: mScrollEndRunnable");
            scrollViewTo(itemHeight * selectedIndex);
            onSelectedCallBack();
        }
    };

    /**
     * Scrolls to the requested row's top in whole-list coordinates, then reports selectedIndex as
     * it stands at that moment; the bar update that recomputes it is posted by scrollViewTo and
     * runs afterwards.
     */
    private Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            Log("WVRV: mScrollRunnable");
            scrollViewTo(itemHeight * reqSelectItemPosition);
            onSelectedCallBack();
        }
    };

    /**
     * Both listeners are optional and receive the same index.
     */
    private void onSelectedCallBack() {
        if (mOnWheelViewListener != null) {
            mOnWheelViewListener.onSelected(selectedIndex);
        }
        if (mOnWheelViewListener2 != null) {
            mOnWheelViewListener2.onSelected(selectedIndex);
        }
    }

    private void onScrollChanged(int previousSelectedIndex, int selectedIndex) {
        if (mOnWheelViewListener != null) {
            mOnWheelViewListener.onScrollItemChanged(previousSelectedIndex, selectedIndex);
        }
        if (mOnWheelViewListener2 != null) {
            mOnWheelViewListener2.onScrollItemChanged(previousSelectedIndex, selectedIndex);
        }
    }

    public void onResume() {

    }

    /**
     * Adds onScrollStart, which onMove fires once per drag before the first vertical move is
     * applied.
     */
    public interface OnWheelViewListener2 {
        /**
         * 选中
         *
         * @param selectedIndex
         */
        void onSelected(int selectedIndex);

        /**
         * 滚动的end和start
         *
         * @param selectedIndex
         */
        void onScrollItemChanged(int previousSelectedIndex, int selectedIndex);

        /**
         * 滚动开始
         *
         * @param selectedIndex
         */
        void onScrollStart(int selectedIndex);
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.mOnWheelViewListener = onWheelViewListener;
    }

    public void setOnWheelViewListener2(OnWheelViewListener2 onWheelViewListener2) {
        this.mOnWheelViewListener2 = onWheelViewListener2;
    }

    public interface OnWheelViewListener {
        /**
         * 选中
         *
         * @param selectedIndex
         */
        void onSelected(int selectedIndex);

        /**
         * 滚动的end和start
         *
         * @param selectedIndex
         */
        void onScrollItemChanged(int previousSelectedIndex, int selectedIndex);
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
     */
    private int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private ScrollHandler mScrollHandler;

    /**
     * Handles only MOVE_END; any other message code throws.
     */
    private class ScrollHandler extends Handler {
        ScrollHandler() {
        }

        ScrollHandler(Handler original) {
            super(original.getLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MOVE_END:
                    Log("ScrollHandler MOVE_END");
                    touchMoveEnd();
                    break;
                default:
                    throw new RuntimeException("Unknown message " + msg);//never happen
            }
        }
    }

    /**
     * Measures a view with unspecified width and a very large AT_MOST height, so the view reports
     * the height it asks for.
     */
    private int getViewMeasuredHeight(View view) {
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        view.measure(width, expandSpec);
        return view.getMeasuredHeight();
    }

    /**
     * Recomputes row and list heights only when the measured size changes, so a new adapter or
     * display count is picked up on the next size change.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int newLayoutHeight = MeasureSpec.getSize(heightMeasureSpec);
        int newLayoutWidth = MeasureSpec.getSize(widthMeasureSpec);
        Log("onMeasure:1 newLayoutHeight = " + newLayoutHeight + " newLayoutWidth = " + newLayoutWidth);
        if (newLayoutHeight != layoutHeight || newLayoutWidth != layoutWidth) {
            layoutHeight = newLayoutHeight;
            layoutWidth = newLayoutWidth;
            onMeasureUpdateLayoutSize();
        }
    }

    private void onMeasureUpdateLayoutSize() {
        Log("onMeasure:2 onMeasureUpdateLayoutSize layoutHeight = " + layoutHeight + " layoutWidth = " + layoutWidth);
        if (layoutHeight != 0 && layoutWidth != 0) {
            if (mAdapter != null) {
                // The adapter's declared row height is used first; without an adapter, the height
                // of row 0 measured by MyLayoutManager is used, which is 0 until that manager has
                // measured a row.
                itemHeight = mAdapter.getItemHeight();
            } else {
                itemHeight = mMyLayoutManager.getLayoutHeight();
            }
            // Example: 5 rows of 50 give 250, which fits an 800-pixel view; the default 99 rows
            // give 4950, so the list is cut to 800.
            displayHeight = displayItemCount * itemHeight;
            if (displayHeight > layoutHeight) {
                mRecyclerView.getLayoutParams().height = layoutHeight;
                displayHeight = layoutHeight;
            } else {
                mRecyclerView.getLayoutParams().height = displayHeight;
            }
            // The bar is resized to full width and one row tall each time.
            selectedView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemHeight));
            Log("onMeasure:3 onMeasureUpdateLayoutSize itemHeight = " + itemHeight + " displayHeight = " + displayHeight + " layoutHeight = " + layoutHeight);
        }
    }

    public void setSelectedViewColor(int color) {
        selectedView.setBackgroundColor(color);
    }

    public void setSelectedViewBackgroundResource(int resid) {
        selectedView.setBackgroundResource(resid);
    }

    /**
     * Read only in onMeasureUpdateLayoutSize.
     */
    public void setDisplayItemCount(int count) {
        this.displayItemCount = count;
    }

    /**
     * Returns false on the last row; otherwise requests the next row through selectItem, which
     * scrolls after a post.
     */
    public boolean selectNextItem() {
        if (getSelectedIndex() < getAdapter().getItemCount() - 1) {
            selectItem(getSelectedIndex() + 1);
            return true;
        }
        return false;
    }

    /**
     * Returns false on row 0; otherwise requests the row above.
     */
    public boolean selectPreviousItem() {
        if (getSelectedIndex() > 0) {
            selectItem(getSelectedIndex() - 1);
            return true;
        }
        return false;
    }

    public void scrollToTop() {
        selectItem(0);
    }

    /**
     * With an empty adapter this requests row -1, which scrollViewTo treats as above the top and
     * scrolls to offset 0.
     */
    public void scrollToBottom() {
        selectItem(getRecyclerView().getAdapter().getItemCount() - 1);
    }

    /**
     * Logs only when Util.DEBUG is set.
     */
    private void Log(String msg) {
        if (Util.DEBUG) {
            Log.i(TAG, msg);
        }
    }

    /**
     * A touch down stops any running fling so the finger takes over, and arms the one-time
     * onScrollStart report; stop() alone schedules no MOVE_END, the drag's own end does.
     */
    @Override
    public void onStart(MotionEvent event) {
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            isScrolStart = true;
            onFlingRunnable.stop();
        }
    }

    private boolean isScrolStart;

    @Override
    public void onMove(MotionEvent startEvent, MotionEvent moveEvent, float distanceX, float distanceY, boolean isScrolling) {
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            Log("distanceX = " + distanceX + " distanceY = " + distanceY + " isDrag = " + isScrolling);
            if (isScrolling) {
                // Only moves with vertical motion and less than DEFAULT_SCROLL_SWIPE_X_RANGE of
                // horizontal motion turn the wheel.
                if (distanceY != 0 && Math.abs(distanceX) < DEFAULT_SCROLL_SWIPE_X_RANGE) {
                    if (isScrolStart) {
                        isScrolStart = false;
                        if (mOnWheelViewListener2 != null) {
                            mOnWheelViewListener2.onScrollStart(selectedIndex);
                        }
                    }
                    // Cancels a snap scheduled by an earlier pause, so the wheel does not jump
                    // while the finger is still moving.
                    mScrollHandler.removeMessages(MOVE_END);
                    scrollViewBy(distanceY);
                }

            }
        }
    }

    /**
     * Schedules the snap; a fling that follows cancels it on its first step and schedules its own
     * when it finishes.
     */
    @Override
    public void onMoveEnd(MotionEvent event) {
        isScrolStart = false;
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            mScrollHandler.sendEmptyMessageDelayed(MOVE_END, DELAYTIME_MOVE_END);
        }
    }

    @Override
    public void onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY) {
        // Example: velocityY 3000 gives -1500, so the Scroller's Y decreases and each step delta
        // passed to scrollViewBy is negative.
        flingY = (int) (velocityY * -1) / 2;
        Log("onFling OnFlingRunnable = " + flingY + " selectedIndex = " + selectedIndex + " previousSelectedIndex = " + previousSelectedIndex);
        onFlingRunnable.onFling(flingY);
        onFlingRunnable.start();
    }

    /**
     * Halts a running fling without calling onFinish, so no snap is scheduled.
     */
    public void onStop(){
        if (onFlingRunnable != null && onFlingRunnable.isStart()) {
            onFlingRunnable.stop();
        }
    }

    /**
     * Removes every pending runnable and MOVE_END message so none runs after the owner is
     * destroyed.
     */
    public void onDestroy() {
        removeCallbacks(mScrollEndRunnable);
        removeCallbacks(mScrollRunnable);
        removeCallbacks(mSelectedViewRunnable);
        if (mScrollHandler != null) {
            mScrollHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Drives a fling by polling a Scroller every DELAY_MILLIS and passing pixel deltas to a
     * Callback. Call onFling with a velocity first, then start; stop cancels polling, and onFinish
     * tells the callback the fling is over.
     */
    public static class OnFlingRunnable implements Runnable {
        // About one animation frame, so successive polls see the scroller move.
        private static final int DELAY_MILLIS = 10;
        private Handler handler;
        private Scroller mScroller;
        private int mPreviousPosition;
        private Callback mCallback;

        private boolean isStart;

        public boolean isStart() {
            return isStart;
        }

        public OnFlingRunnable(Context context, Callback callback) {
            // Created on the constructing thread, so run() executes on that thread's looper.
            handler = new Handler();
            mCallback = callback;
            mScroller = new Scroller(context, new AccelerateDecelerateInterpolator());
            this.isStart = false;
        }

        /**
         * Resets the baseline so the first changed position reports started() instead of a delta.
         */
        void start() {
            isStart = true;
            mPreviousPosition = 0;
            handler.postDelayed(this, DELAY_MILLIS);
        }

        void stop() {
            mPreviousPosition = 0;
            handler.removeCallbacks(this);
            this.isStart = false;
        }

        void onFinish() {
            mCallback.stopped();
        }

        void onFling(int yVelocity) {
            Log.e("AAA", "onFling OnFlingRunnable -- y = " + yVelocity);
            // Flings from 0 with no bounds on Y; motion is limited by scrollViewTo and by the
            // boundary check in updateSelectedView.
            mScroller.fling(0, 0, 0, yVelocity, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        }

        @Override
        public void run() {
            boolean running = mScroller.computeScrollOffset();
            int position = mScroller.getCurrY();

            // The fling ends when the scroller reports that it has finished. A poll that returns
            // the same Y as the previous one is skipped.
            if (!running) {
                stop();
                onFinish();
            } else {
                if (mPreviousPosition - position != 0) {
                    // The first change from the baseline 0 only reports started(), so its distance
                    // is not applied; polls of -12 then -30 give started() and then update(-18).
                    if (mPreviousPosition == 0) {
                        mCallback.started();
                    } else {
                        mCallback.update(position - mPreviousPosition);
                    }
                    mPreviousPosition = mScroller.getCurrY();
                }
                // Keeps polling while the scroller runs, including after a skipped poll.
                handler.postDelayed(this, DELAY_MILLIS);
            }
        }

        interface Callback {
            void started();

            void update(int y);

            void stopped();
        }

    }

    /**
     * Linear layout manager that records the measured size of row 0, runs smooth scrolls at a
     * fixed speed per inch and reports the pixel scroll offset.
     */
    public static class MyLayoutManager extends LinearLayoutManager {
        private static final float MILLISECONDS_PER_INCH = 50f;
        private Context mContext;

        public int getLayoutHeight() {
            return layoutHeight;
        }

        public int getLayoutWidth() {
            return layoutWidth;
        }

        private int layoutHeight;
        private int layoutWidth;

        public MyLayoutManager(Context context) {
            super(context);
            this.mContext = context;
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            LinearSmoothScroller linearSmoothScroller =
                    new LinearSmoothScroller(mContext) {

                        // This controls the direction in which smoothScroll looks
                        // for your view
                        @Override
                        public PointF computeScrollVectorForPosition(int targetPosition) {
                            return MyLayoutManager.this
                                    .computeScrollVectorForPosition(targetPosition);

                        }

                        // This returns the milliseconds it takes to
                        // scroll one pixel.
                        @Override
                        protected float calculateSpeedPerPixel
                        (DisplayMetrics displayMetrics) {
                            // Milliseconds per pixel: at 480 dpi, 50 / 480 is about 0.104 ms, so
                            // one inch takes about 50 ms at any density.
                            return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                        }
                    };

            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }


        /**
         * After the normal measurement, fetches and measures row 0 and keeps its size for
         * getLayoutHeight; the manager's own size is set to the spec sizes.
         */
        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            if (state != null && state.getItemCount() > 0) {
                // Only row 0 is measured, so the wheel treats its height as every row's height.
                View view = recycler.getViewForPosition(0);
                if (view != null) {
                    measureChild(view, widthSpec, heightSpec);
                    int measuredWidth = MeasureSpec.getSize(widthSpec);
                    int measuredHeight = MeasureSpec.getSize(heightSpec);
                    int measuredItemHeight =  view.getMeasuredHeight();
                    int measuredItemWidth = view.getMeasuredWidth();
                    setMeasuredDimension(measuredWidth, measuredHeight);
                    layoutHeight = measuredItemHeight;
                    layoutWidth = measuredItemWidth;
                }
            }
        }

        /**
         * 返回竖直方向总共滑动了多少像素
         */
        public int getScrollY() {
            // Derived from the first visible row, assuming equal row heights: row 3 of height 50
            // with its top at -20 gives 150 + 20 = 170. Returns 0 when no row is laid out.
            int firstVisibleItemPosition = findFirstVisibleItemPosition();
            View firstVisibleItemView = findViewByPosition(firstVisibleItemPosition);
            if (firstVisibleItemView != null) {
                int itemHeight = firstVisibleItemView.getHeight();
                int firstVisibleItemTop = firstVisibleItemView.getTop();
                return itemHeight * firstVisibleItemPosition - firstVisibleItemTop;
            }
            return 0;
        }
    }


}
