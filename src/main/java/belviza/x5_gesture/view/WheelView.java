/*
 * Implements a vertical picker wheel: a ScrollView holding a highlight bar behind a column of row
 * views, moved by MADGestureTouchDetector scroll callbacks. Callers set items, optionally a row
 * factory and a listener, then call commit to build the rows. Drags move the highlight through
 * scrollViewBy; flings run OnFlingRunnable, which feeds per-frame deltas into the same path; both
 * end by snapping to the selected row and calling onSelected. The selected index is derived from
 * where the highlight sits, and each change is reported through onScrollItemChanged together with
 * the live row list.
 */
package belviza.x5_gesture.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import belviza.x5_gesture.Util;
import belviza.x5_gesture.detector.MADGestureTouchDetector;

public class WheelView<T> extends ScrollView implements MADGestureTouchDetector.OnScrollListener {
    private static final int DIRECTION_UP = -1;
    private static final int DIRECTION_DOWN = 1;
    private Context context;
    /**
     * Row data; setItems copies into this list, and the indices in every callback refer to it.
     */
    List<T> items;
    /**
     * Row under the highlight's centre, recomputed by updateSelectedView; starts at 0.
     */
    int selectedIndex;
    /**
     * Row height in pixels; 0 until the first createView call sets it, and not reset by this class
     * afterwards, so later commits keep that first value.
     */
    int itemHeight;
    private LinearLayout views;
    private RelativeLayout relViews;
    /**
     * One-row-tall highlight bar drawn behind the rows; its Y position, not the scroll offset
     * alone, decides the selection.
     */
    private View selectedView;
    private WheelViewInteface<T> onWheelViewInteface;
    private OnWheelViewListener<T> onWheelViewListener;
    /**
     * Rows visible at once; onMeasureUpdateLayoutSize multiplies it by itemHeight to size the
     * wheel.
     */
    int displayItemCount;
    private OnFlingRunnable onFlingRunnable;
    int flingY;
    private int textSize;
    public static final String TAG = "WheelView";
    private SCROLL_DIRECTION direction;
    /**
     * Last measured height from onMeasure; scrollViewTo and updateSelectedView derive their bounds
     * from it.
     */
    private int layoutHeight;
    private int layoutWidth;
    /**
     * Index before the latest updateSelectedView pass, passed as previousIndex to
     * onScrollItemChanged.
     */
    private int previousSelectedIndex;

    private int DEFAULT_ITEM_HEIGHT;
    private int DEFAULT_DISPLAY_ITEM = 5;

    @Deprecated
    public void createAllView() {
        initData();
    }

    public void commit() {
        initData();
    }

    /**
     * The caller's list is copied, so later additions or removals in it do not change the wheel;
     * the rows change only on the next commit.
     */
    public void setItems(List<T> items) {
        if (this.items == null)
            this.items = new ArrayList<T>();
        this.items.clear();
        this.items.addAll(items);
    }

    public WheelView(Context context) {
        super(context);
        this.direction = SCROLL_DIRECTION.DIRECTION_DOWN;
        this.DEFAULT_ITEM_HEIGHT = 50;
        this.DEFAULT_DISPLAY_ITEM = 5;
        this.displayItemCount = this.DEFAULT_DISPLAY_ITEM;
        this.selectedIndex = 0;
        this.itemHeight = 0;
        this.textSize = 20;
        this.itemList = new ArrayList<View>();
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.direction = SCROLL_DIRECTION.DIRECTION_DOWN;
        this.DEFAULT_ITEM_HEIGHT = 50;
        this.DEFAULT_DISPLAY_ITEM = 5;
        this.displayItemCount = this.DEFAULT_DISPLAY_ITEM;
        this.selectedIndex = 0;
        this.itemHeight = 0;
        this.textSize = 20;
        this.itemList = new ArrayList<View>();
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.direction = SCROLL_DIRECTION.DIRECTION_DOWN;
        this.DEFAULT_ITEM_HEIGHT = 50;
        this.DEFAULT_DISPLAY_ITEM = 5;
        this.displayItemCount = this.DEFAULT_DISPLAY_ITEM;
        this.selectedIndex = 0;
        this.itemHeight = 0;
        this.textSize = 20;
        this.itemList = new ArrayList<View>();
        init(context);
    }

    /**
     * Builds the fixed view tree: ScrollView, then a RelativeLayout holding the highlight and then
     * the row column, so the highlight is drawn under the rows.
     */
    private void init(Context context) {
        this.context = context;
        setVerticalScrollBarEnabled(false);
        relViews = new RelativeLayout(context);
        addView(relViews);

        selectedView = new View(context);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        relViews.addView(selectedView);
        relViews.addView(views);
        setSelectedViewColor(Color.parseColor("#CCFFFFFF"));
        onFlingRunnable = new OnFlingRunnable(context, new OnFlingRunnable.Callback() {
            @Override
            public void update(int y) {
                Log("OnFlingRunnable -- update : " + y);
                // Each fling frame's delta moves the highlight exactly as a drag delta does.
                scrollViewBy(y);
            }

            @Override
            public void started() {
                Log("OnFlingRunnable -- started");
            }

            @Override
            public void stopped() {
                Log("OnFlingRunnable -- stopped");
                // When the fling ends, snap to the row now under the highlight and report it as
                // selected.
                selectItem(selectedIndex);
                onSelectedCallBack();
            }
        });
    }

    private ArrayList<View> itemList;

    /**
     * Rebuilds every row from items, discarding earlier ones; setItems must run first, since items
     * is only created there. A non-empty list fires onScrollItemChanged once so the listener can
     * style the initial selection.
     */
    private void initData() {
        itemList.clear();
        views.removeAllViews();
        for (int i = 0; i < items.size(); ++i) {
            itemList.add(createView(items.get(i),i));
            views.addView(itemList.get(i));
        }
        if (!items.isEmpty())
            onScrollChanged(previousSelectedIndex, selectedIndex);
    }
    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
    
    /**
     * Asks the row factory for a view; a missing factory or a null result falls back to a
     * single-line light-grey TextView tagged with its index, whose height comes from a measure
     * pass.
     */
    private View customView(T item, int index) {
        View view = null;
        if (onWheelViewInteface != null) {
            view = onWheelViewInteface.onCreateItemView(item, index);
        } else {
            view = null;
        }
        if (view == null) {
            TextView tv = new TextView(context);
            view = tv;
            tv.setSingleLine(true);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tv.setText(item.toString());
            tv.setGravity(Gravity.LEFT);
            tv.setTag(index);
            tv.setTextColor(Color.LTGRAY);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
            int padding = dip2px(4);
            tv.setPadding(padding, padding, padding, padding);
            // Width -1 is MATCH_PARENT; the height is the text's measured height.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, getViewMeasuredHeight(view));
            tv.setLayoutParams(params);
        }
        return view;
    }

    /**
     * The first row created sets itemHeight for the whole wheel: its layout height if non-zero,
     * else DEFAULT_ITEM_HEIGHT (50). The same branch makes both containers fill the wheel and
     * sizes the highlight to one row.
     */
    private View createView(T item, int index) {
        View view = customView(item,index);
        if (itemHeight == 0) {
            if (view.getLayoutParams() != null && view.getLayoutParams().height != 0)
                itemHeight = view.getLayoutParams().height;
            else
                itemHeight = DEFAULT_ITEM_HEIGHT;
            relViews.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            views.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            selectedView.setLayoutParams(new RelativeLayout.LayoutParams(-1, itemHeight));
        }
        return view;
    }

    /**
     * New highlight target is its current Y minus y times getDirection, which is 1 here. With the
     * highlight at 140 and y = 30, the target is 110, moving towards the top.
     */
    private void scrollViewBy(float y) {
        int scrollY = (int) selectedView.getY() - ((int) y) * getDirection();
        scrollViewTo(scrollY);
    }

    /**
     * boundTop is the highlight Y that shows a row centred in the viewport; boundBottom is the
     * last such Y before the content runs out. Example with layoutHeight 350, itemHeight 70 and
     * content 700: boundTop 140, boundBottom 490; y = 300 scrolls to 160, so the highlight appears
     * 140 px down; y = 40 scrolls to 0; y = 600 scrolls to 350, the end.
     */
    @SuppressLint("NewApi")
    private void scrollViewTo(int y) {
        float childHeight = this.getChildAt(0).getHeight();
        // Both halves use integer division, so odd sizes round down before subtracting.
        float boundTopPosition = layoutHeight / 2 - itemHeight / 2;
        float boundBottomPosition = childHeight - layoutHeight + boundTopPosition;
        smoothScrollTo(0, y);
        if (y > boundBottomPosition)
            smoothScrollTo(0, (int) (boundBottomPosition - boundTopPosition));
        else if (y <= boundTopPosition)
            smoothScrollTo(0, 0);
        else
            smoothScrollTo(0, (int) (y - boundTopPosition));
        // The unclamped target is passed on; updateSelectedView does its own clamping of the
        // highlight.
        updateSelectedView(y);
    }

    /**
     * Places the highlight at y clamped to [0, content height - itemHeight], then takes the row
     * under its centre. Near either end the centre comes from the highlight itself; in the middle
     * band it comes from the scroll offset plus boundTop. With content 700 and itemHeight 70, y =
     * 650 pins the highlight at 630, centre 665, index 9; y = -20 pins it at 0, centre 35, index
     * 0.
     */
    private void updateSelectedView(int y) {
        float currentSelectedPosition;
        float childHeight = this.getChildAt(0).getHeight();
        float boundTopPosition = layoutHeight / 2 - itemHeight / 2;
        float boundBottomPosition = childHeight - layoutHeight + boundTopPosition;
        if (y > boundBottomPosition) {
            if (y >= childHeight - itemHeight)
                selectedView.setY(childHeight - itemHeight);
            else
                selectedView.setY(y);
            currentSelectedPosition = selectedView.getY() + itemHeight / 2;
        } else if (y <= boundTopPosition) {
            if (y < 0)
                selectedView.setY(0);
            else
                selectedView.setY(y);
            currentSelectedPosition = selectedView.getY() + itemHeight / 2;
        } else {
            selectedView.setY(y);
            currentSelectedPosition = getScrollY() + boundTopPosition + itemHeight / 2;
        }
        int index = (int) (currentSelectedPosition / itemHeight);
        // Overwritten on every pass, even without a change, so it holds the index from just before
        // this call.
        previousSelectedIndex = selectedIndex;
        // The listener hears only real changes, and selectedIndex is assigned after the callback,
        // so getSelectedIndex still returns the old value inside it.
        if (index != selectedIndex) {
            onScrollChanged(previousSelectedIndex, index);
        }
        selectedIndex = index;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
    
    /**
     * Re-fires onScrollItemChanged for the current pair first, so row styling is refreshed even
     * when the position stays the same. The move is posted through the highlight's queue and runs
     * on a later pass of the UI thread; the target is the row's top, e.g. row 3 at 70 px is 210.
     */
    public void selectItem(final int position) {
        onScrollChanged(previousSelectedIndex, selectedIndex);
        if (selectedView == null)
            return;
        selectedView.post(new Runnable() {
            @Override
            public void run() {
                scrollViewTo(itemHeight * position);
            }
        });
    }

    private void onSelectedCallBack() {
        if (onWheelViewListener != null) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    /**
     * itemList itself is passed, not a copy, so listeners such as DefaultWheelView can restyle the
     * row views directly.
     */
    private void onScrollChanged(int previousIndex, int currentIndex) {
        if (onWheelViewListener != null) {
            onWheelViewListener.onScrollItemChanged(previousIndex, currentIndex, items.get(currentIndex),itemList);
        }
    }
    
    public void setOnWheelViewListener(OnWheelViewListener<T> onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }
    public void setOnWheelViewInterface(WheelViewInteface<T> onWheelViewInteface){
        this.onWheelViewInteface = onWheelViewInteface;
    }

    /**
     * onSelected fires when a drag or fling settles; onScrollItemChanged fires on each index
     * change, on commit and on every selectItem.
     */
    public static interface OnWheelViewListener<T> {
        void onSelected(int selectedValue, T selectedText);
        void onScrollItemChanged(int previousIndex, int currentIndex, T item, ArrayList<View> itemlist);
    }
    /**
     * Row factory; returning null makes customView build the default TextView row.
     */
    public static interface WheelViewInteface<T>{
        View onCreateItemView(T item,int index);
    }
    /**
     * Converts dp to pixels with rounding: 4 dp at density 2.0 gives 8.5, truncated to 8.
     */
    private int dip2px(float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The AT_MOST size Integer.MAX_VALUE >> 2 stays within the bits MeasureSpec leaves for the
     * size, so the mode bits are not disturbed.
     */
    private int getViewMeasuredHeight(View view) {
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        view.measure(width, expandSpec);
        return view.getMeasuredHeight();
    }

    /**
     * Claims the full size offered by the parent, and resizes the wheel only when that size
     * changes, instead of calling setLayoutParams on every pass.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (measureHeight != this.layoutHeight || measuredWidth != this.layoutWidth) {
            this.layoutHeight = measureHeight;
            this.layoutWidth = measuredWidth;
            onMeasureUpdateLayoutSize();
        }
    }

    /**
     * New height is itemHeight * displayItemCount, capped at the measured height: 70 * 5 = 350, or
     * 300 when only 300 is offered. The cast requires the wheel's parent to be a LinearLayout; the
     * width is kept as it was.
     */
    private void onMeasureUpdateLayoutSize() {
        int newWheelViewHeight = itemHeight * displayItemCount;
        if (newWheelViewHeight > layoutHeight) {
            newWheelViewHeight = layoutHeight;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.getLayoutParams();
        this.setLayoutParams(new LinearLayout.LayoutParams(lp.width, newWheelViewHeight));
    }
    public void setSelectedViewColor(int color) {
        selectedView.setBackgroundColor(color);
    }
    /**
     * Unlike View.setBackgroundResource, this styles the highlight bar, not the wheel.
     */
    public void setBackgroundResource(int resId){
        selectedView.setBackgroundResource(resId);
    }
    public void setDisplayItemCount(int displayItemCount) {
        this.displayItemCount = displayItemCount;
    }
    public void scrollToTop(){
        selectItem(0);
    }
    
    /**
     * items.size() is one past the last row; the target itemHeight * size lies beyond the content
     * and is clamped to the last row, e.g. 10 rows of 70 end on index 9.
     */
    public void scrollToBottom(){
        selectItem(items.size());
    }
    
    public T getSeletedItem(){
        return items.get(selectedIndex);
    }
    /**
     * Runs a fling on a Scroller and polls it every DELAY_MILLIS through a Handler, turning
     * positions into per-frame deltas for the Callback. onFling must be called before start so the
     * scroller has a motion to report.
     */
    public static class OnFlingRunnable implements Runnable {
        private Scroller mScroller;
        private Callback mCallback;
        private boolean isStart;
        public boolean isStart() {
            return isStart;
        }

        private int mPreviousPosition;
        /**
         * Bound to the looper of the thread that builds the wheel, so every poll and callback runs
         * on that thread.
         */
        private Handler handler = new Handler();
        // About one animation frame, so successive polls see the scroller move.
        private static final int DELAY_MILLIS = 10;

        public OnFlingRunnable(Context context, Callback callback) {
            mCallback = callback;
            mScroller = new Scroller(context, new AccelerateInterpolator());
            isStart = false;
        }

        void start() {
            Log.e("AAA", "start OnFlingRunnable");
            isStart = true;
            // Resetting to 0 makes the first poll report started instead of a delta.
            mPreviousPosition = 0;
            handler.postDelayed(this, DELAY_MILLIS);
        }

        void stop() {
            // stopped runs before the pending poll is removed; in WheelView it snaps to the
            // selected row and reports it.
            mPreviousPosition = 0;
            mCallback.stopped();
            handler.removeCallbacks(this);
            isStart = false;
        }

        void onFling(int y) {
            Log.e("AAA", "onFling OnFlingRunnable -- y = " + y);
            // Starts at 0 with effectively unbounded limits, so getCurrY is the distance travelled
            // since the fling began.
            mScroller.fling(0, 0, 0, y, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
            Log.e("AAA", "OnFlingRunnable -- onFling : getCurrY = " + mScroller.getCurrY() + " getFinalY = " + mScroller.getFinalY() + " getStartY = " + mScroller.getStartY());
        }

        @Override
        public void run() {
            mScroller.computeScrollOffset();
            int currentPosition = mScroller.getCurrY();
            // The fling stops once the scroller has finished and Y no longer changes. The first
            // moving frame only signals started, and later frames report deltas.
            if (mScroller.isFinished() && mPreviousPosition - currentPosition == 0) {
                stop();
            } else {
                if (mPreviousPosition == 0) {
                    mCallback.started();
                } else {
                    mCallback.update(currentPosition - mPreviousPosition);
                }
                mPreviousPosition = mScroller.getCurrY();
                handler.postDelayed(this, DELAY_MILLIS);
            }
        }

        interface Callback {
            void started();
            void stopped();
            void update(int y);
        }
    }

    public static enum SCROLL_DIRECTION {
        DIRECTION_UP,
        DIRECTION_DOWN;
    }

    private void Log(String msg) {
        if (Util.DEBUG)
            Log.i(TAG, msg);
    }

    @Override
    public void onMove(MotionEvent downEvent, MotionEvent moveEvent, float x, float y, boolean isFling) {
        // Moves are applied only when the detector flags them with isFling and reports a non-zero
        // delta.
        if (isFling && y != 0)
            scrollViewBy(y);
    }

    @Override
    public void onFling(MotionEvent downEvent, MotionEvent moveEvent, float x, float y) {
        // Inverts and halves the gesture velocity, e.g. -1200 becomes 600, which sets the sign of
        // the deltas later fed to scrollViewBy.
        flingY = (int) (y * -1) / 2;
        Log("onFling OnFlingRunnable = " + flingY + " selectedIndex = " + selectedIndex + " previousSelectedIndex = " + previousSelectedIndex);
        onFlingRunnable.onFling(flingY);
        onFlingRunnable.start();
    }

    @Override
    public void onMoveEnd(MotionEvent moveEvent) {
        // When a drag ends, snap to the row under the highlight and report it.
        selectItem(selectedIndex);
        onSelectedCallBack();
    }

    @Override
    public void onStart(MotionEvent downEvent) {

    }

    public void onResume() {

    }

    /**
     * stop also runs the stopped callback, so stopping a running fling here still snaps and
     * reports a selection.
     */
    public void onStop() {
        if (onFlingRunnable != null && onFlingRunnable.isStart()) {
            onFlingRunnable.stop();
        }
    }

    /**
     * get scroll direction
     */
    private int getDirection() {
        // Maps the enum to the 1 or -1 multiplier used by scrollViewBy; direction is only assigned
        // DIRECTION_DOWN in this class, so this returns 1.
        switch (direction) {
            case DIRECTION_UP:
                return DIRECTION_UP;
            case DIRECTION_DOWN:
                return DIRECTION_DOWN;
            default:
                return DIRECTION_UP;
        }
    }
}
