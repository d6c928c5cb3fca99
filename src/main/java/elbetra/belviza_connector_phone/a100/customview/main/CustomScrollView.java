/*
 * A scroll view with over-scroll and both scroll bars turned off, whose touch handling can be
 * switched off at run time, and which tells one ScrollListener whether its first child is scrolled
 * to the bottom and how far it is scrolled as a percentage. The listener is held as a
 * ViewTreeObserver scroll observer that is removed on detach and added again on attach.
 */
package elbetra.belviza_connector_phone.a100.customview.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;

import elbetra.belviza_connector_phone.a100.customview.ObservableScrollView;

public class CustomScrollView extends ObservableScrollView {

    /**
     * Read by both touch methods; false makes the view refuse new gestures and stop intercepting
     * its children's touches.
     */
    private boolean mScrollable = true;

    private ViewTreeObserver.OnScrollChangedListener mScrollChangedListener;

    public CustomScrollView(Context context) {
        super(context);
        init();
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOverScrollMode(OVER_SCROLL_NEVER);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }


    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
    }

    /**
     * 设置监听ScrollView滚动事件的回调
     * @param listener
     */
    public void setListener(final ScrollListener listener) {
        // Each call replaces the previous observer, which is also removed while detached. The
        // ViewTreeObserver fires on a scroll anywhere in this window, not only in this view.
        if (mScrollChangedListener != null)
            getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        // Reads only the first child, so the view needs a child whenever a scroll fires. It is at
        // the bottom once the child's bottom edge is no lower than the visible bottom: with a
        // child of 2000 and a view of 1000, that happens at scrollY 1000.
        mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if(getChildAt(0).getBottom() <= getHeight() + getScrollY())
                    listener.onScrollToBottom(true);
                else
                    listener.onScrollToBottom(false);

                // Percent of the scrollable range: scrollY 500 over (2000 - 1000) gives 0.5, times
                // 100 gives 50, and the int cast truncates.
                listener.onScrollChangeProgress((int)(getScrollY()/( (getChildAt(0).getHeight()-getHeight())*1.0f)*100));
            }
        };
        getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps the observer from being registered twice on the same
        // ViewTreeObserver, which would report each scroll twice.
        if (mScrollChangedListener != null) {
            getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
            getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mScrollChangedListener != null)
            getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        super.onDetachedFromWindow();
    }

    /**
     * 设置ScrollView是否可以滚动
     * true: 可以滚动
     * false: 无法滚动
     * @param scrollerable
     */
    public void setScrollingEnabled(boolean scrollerable) {
        mScrollable = scrollerable;
    }

    public boolean isScrollable() {
        return mScrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Refusing the down event while disabled keeps the view from taking the gesture. Later
            // actions of a gesture that has already started still go to super, so disabling
            // mid-gesture does not stop it.
            case MotionEvent.ACTION_DOWN:
                return mScrollable && super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Don't do anything with intercepted touch events if
        // we're not scrollable
        return mScrollable && super.onInterceptTouchEvent(ev);
    }

    /**
     * 监听ScrollView的滑动事件监听接口
     */
    public interface ScrollListener{

        void onScrollToBottom(boolean b);
        void onScrollChangeProgress(int currentScrolledPercentage);
    }
}
