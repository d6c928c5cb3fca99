/*
 * Turns touches on an inflated content area into touchpad events for an OnTouchPadListener. A
 * GestureDetector fed with a TouchAndGestureListener reports taps, multi-taps and flings, which
 * pass through the Toggle methods. Alongside it, the raw touch handler adds finger movement into
 * moveX and moveY. A Handler task polls every 50 ms and calls ToggleMotionEvent, which sends the
 * batch and resets it. The constructor starts this task; setVisibility and the attach and detach
 * hooks stop or restart it. isLongPress, set by a double click, is shared: a drag then acts as a
 * hold, and the next click or qualifying fling ends it with OnLongPress(false).
 */
package elbetra.belviza_connector_phone.customview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.manager.RemoteControlManager;
import elbetra.belviza_connector_phone.utils.TouchAndGestureListener;

public class TouchPad extends LinearLayout{
    private final String Tag = "TouchPad";

    /**
     * Modes choose what taps with a count above one do; any other value makes them do nothing.
     */
    public static final int MODE_GESTURE = 11;
    public static final int MODE_CURSOR = 12;

    /**
     * Codes passed as actionType to OnTouch; the literals 1 and 2 are also sent in places.
     */
    public static final int ACTION_CLICK = 10001;
    public static final int ACTION_DOUBLE_CLICK = 10002;
    public static final int ACTION_DOUBLE_CLICK_X5 = 10003;
    public static final int ACTION_MOVE_X5 = 10004;
    public static final int ACTION_FLING = 10005;

    /**
     * Values returned by getDirection, chosen from the sign of the larger delta.
     */
    public static final int DIRECTION_RIGHT = 10;
    public static final int DIRECTION_UP = 11;
    public static final int DIRECTION_DOWN = 12;
    public static final int DIRECTION_LEFT = 13;

    /**
     * A fling counts only if either velocity exceeds 3000 in magnitude (GestureDetector reports
     * pixels per second); slower ones return with nothing sent.
     */
    public void ToggleFlingEvent(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean FlingDetected = false;

        // detect gesture left
        if(velocityX > 3000) {
            FlingDetected = true;
        }

        // detect gesture right
        if(velocityX < -3000) {
            FlingDetected = true;
        }

        // detect gesture up
        if(velocityY > 3000) {
            FlingDetected = true;
        }

        if(velocityY < -3000) {
            FlingDetected = true;
        }

        if(!FlingDetected) {
            return;
        }

        Log.d(Tag, "ToggleFlingEvent : " + e1.getX() +" | " + e1.getY()+","+e2.getX()+ " | "+e2.getY());

        // A fling is reported only during a hold, and reporting it ends the hold.
        if(isLongPress) {
            // Direction uses start minus end: a finger going from x=100 to x=400 with little
            // vertical travel gives dx=-300 and DIRECTION_RIGHT.
            int direction = getDirection((int)(e1.getX() - e2.getX()),(int)(e1.getY() - e2.getY()));
            isLongPress = false;
            if(mlistener!= null ) {
                mlistener.OnTouch((int)e2.getX(),(int)e2.getY(), ACTION_FLING,direction);
                mlistener.OnLongPress(isLongPress);
            }
        }
    }

    public void ToggleClickEvent() {
        Log.d(Tag, "ToggleClickEvent : " );
        // During a hold a click ends it, sending actionType 1 and then OnLongPress(false);
        // otherwise it sends ACTION_CLICK.
        if(isLongPress) {
            isLongPress = false;

            if(mlistener!= null) {
                mlistener.OnTouch(0,0,1,0);
                mlistener.OnLongPress(isLongPress);
            }
        }
        else {
            if(mlistener!= null ) {
                mlistener.OnTouch(0,0,ACTION_CLICK,0);
            }
        }

        // Clears pending movement so the next poll does not send motion made before the click.
        moveY = moveX = 0;
    }

    /**
     * True for 200 ms after a double click, so ACTION_UP skips the extra tap report the release
     * would send.
     */
    private boolean isDoubleClick = false;
    public void ToggleDoubleClickEvent() {
        isDoubleClick = true;
        isLongPress = true;
        Log.d(Tag, "ToggleDoubleClickEvent : " );
        if(mlistener!= null ) {
            mlistener.OnTouch(0,0,ACTION_DOUBLE_CLICK,0);
            mlistener.OnLongPress(isLongPress);
        }

        // The reset runs on the looper of the thread that built the view, since clickHandler is
        // created at field initialisation.
        clickHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isDoubleClick = false;
            }
        }, 200);

        moveY = moveX = 0;
    }

    /**
     * Starts at 0, which matches no DIRECTION value, so the first movement past the threshold is
     * held back for one poll.
     */
    private int lastDirection;
    public void ToggleMotionEvent() {

        // ignore small movements

        if(moveX < 6 && moveX > - 6 && moveY < 6 && moveY > -6) {
            return;
        }


        int direction = getDirection(moveX,moveY);
        // On a direction change the batch is kept, not cleared, and goes out on the next poll if
        // that poll has the same direction.
        if(lastDirection != direction) {
            lastDirection = direction;
            return;
        }

        if(mlistener!= null) {

            if (RemoteControlManager.getCurrentGlass().equals("X5")) {
                if (isLongPress) {

                    // During a hold on X5, a batch beyond 200 px on either axis becomes a fling
                    // and ends the hold; negating the totals matches the start-minus-end rule of
                    // ToggleFlingEvent, so moveX=250, moveY=10 gives DIRECTION_RIGHT.
                    int MaximumPressMovement = 200;
                    if (moveX > MaximumPressMovement || moveX < -MaximumPressMovement || moveY > MaximumPressMovement || moveY < -MaximumPressMovement) {

                        Log.d(Tag, "ToggleFlingEvent : " + direction);
                        isLongPress = false;
                        mlistener.OnTouch(moveX, moveY, ACTION_FLING, getDirection(-moveX, -moveY));
                        mlistener.OnLongPress(isLongPress);

                    } else {
                        Log.d(Tag, "ToggleMotionEvent : " + moveX + " | " + moveY + " | " + direction);
                        mlistener.OnTouch(moveX, moveY, ACTION_MOVE_X5, direction);
                    }
                } else {
                    Log.d(Tag, "ToggleMotionEvent : " + moveX + " | " + moveY + " | " + direction);
                    mlistener.OnTouch(moveX, moveY, ACTION_MOVE_X5, direction);
                }
            } else {
                Log.d(Tag, "ToggleMotionEvent : " + moveX + " | " + moveY + " | " + direction);
                mlistener.OnTouch(moveX, moveY, 2, direction);
            }
        }

        // Reset only after sending, so each batch is reported once.
        moveY = moveX = 0;
    }

    public void ToggleGestureAction(int action, boolean isClick) {

        // submit action
        if(mlistener!= null) {

            // In gesture mode a single-tap count of 2 sends key code 82 and a count of 3 sends 3;
            // a double-tap count of 2 sends 4; any other count sends nothing.
            if(isClick) {
                if(action == 2) {
                    mlistener.OnAction(82);
                }

                if(action == 3) {
                    mlistener.OnAction(3);
                }

            }
            else {
                if(action == 2) {
                    mlistener.OnAction(4);
                }
            }
        }
    }


    public void ToggleGestureMotionEvent() {
        OnTouchPadListener listener = mlistener;

    }

    /**
     * Set on ACTION_DOWN and compared on ACTION_UP to measure how long the press lasted.
     */
    private long startClickTime;
    private long doubleClickTime;

    private boolean flag;
    /**
     * Last raw screen position, refreshed on every move so each dx and dy is a per-event step.
     */
    private int lastX;
    private int lastY;
    /**
     * Both handlers are created with the view, so their tasks run on the looper of the
     * constructing thread.
     */
    private Handler moveHandler = new Handler();
    private Handler clickHandler = new Handler();
    private Runnable moveDelayTask;
    private LinearLayout contentView;
    private boolean isLongPress = false;

    /**
     * Presses shorter than this many milliseconds count as taps on ACTION_UP.
     */
    private final int MAX_CLICK_DURATION = 200;
    private final int MAX_DOUBLE_CLICK_DURATION = 200;

    public interface OnTouchPadListener
    {
        /**
         * moveX and moveY carry a movement batch, a fling end point or zero; direction is a
         * DIRECTION value or 0.
         */
        void OnTouch(int moveX,int moveY, int actionType, int direction);
        void OnFling(MotionEvent e1, MotionEvent e2, int direction);
        void OnLongPress(boolean isHold);
        void OnAction(int KeyCode);
    }
    /**
     * Every emit checks for null, so events before a listener is set are dropped.
     */
    private OnTouchPadListener mlistener;

    public void setOnTouchPadListener(OnTouchPadListener listener)
    {
        this.mlistener = listener;
    }

    public TouchPad(Context context) {
        this(context,null);
    }

    public TouchPad(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.custom_touchpad,this);
        contentView = (LinearLayout)findViewById(R.id.content);
        // Cursor mode is the default until setCurrentMode is called.
        currentMode = MODE_CURSOR;
        lastDirection = 0;
        GestureDetector mDetector = new GestureDetector(context,new TouchAndGestureListener(new TouchAndGestureListener.Listener() {
            @Override
            public void onDoubleClick(int count) {
                // A count of 1 always starts a hold; higher counts depend on currentMode.
                if(count == 1) {
                    ToggleDoubleClickEvent();
                }
                else {
                    if(currentMode == MODE_GESTURE) {
                        ToggleGestureAction(count,false);
                    }
                    if(currentMode == MODE_CURSOR) {
                        ToggleDoubleClickEvent();
                    }
                }
            }

            @Override
            public void onSingleClick(int count) {
                // A count of 1 is a plain click; higher counts in cursor mode start a hold, as a
                // double click does.
                if(count == 1) {
                    ToggleClickEvent();
                }
                else {
                    if(currentMode == MODE_GESTURE) {
                        ToggleGestureAction(count,true);
                    }
                    if(currentMode == MODE_CURSOR) {
                        ToggleDoubleClickEvent();
                    }
                }
            }

            @Override
            public void onFlingEvent(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                ToggleFlingEvent(e1,e2,velocityX,velocityY);
            }
        }));

        contentView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event reaches the detector before the raw handling, and returning true
                // keeps this view receiving the rest of the gesture after ACTION_DOWN.
                mDetector.onTouchEvent(event);
                // Masking removes the pointer index, so POINTER_DOWN and POINTER_UP match for any
                // finger.
                switch (event.getAction()&MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:

                        lastX = (int)event.getRawX();
                        lastY = (int)event.getRawY();

                        startClickTime = System.currentTimeMillis();
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:

                        // A second finger in cursor mode starts a hold; in gesture mode it has no
                        // effect here.
                        if(event.getPointerCount()==2) {
                            if(currentMode == MODE_CURSOR) {
                                ToggleDoubleClickEvent();
                            }

                            if(currentMode == MODE_GESTURE) {

                            }
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if(event.getPointerCount()>1){
                            //多个触摸点
                            final int action = event.getAction();
                            //得到第一个手指的偏移量
                            int locations[] = {0,0};
                            v.getLocationOnScreen(locations);
                            // Rebuilds a screen position for the first finger from its
                            // view-relative point plus the view's screen location, to compare with
                            // the raw lastX and lastY.
                            int dx = (int) event.getX(0) + locations[0]-lastX;
                            int dy = (int) event.getY(0) + locations[1]-lastY;
                            // Steps under 3 px are discarded rather than added up, and lastX still
                            // moves on, so a finger moving 2 px per event never produces movement.
                            if(dx<3&&dx>-3){
                                dx=0;
                            }
                            if(dy<3&&dy>-3){
                                dy=0;
                            }

                            moveX += dx;
                            moveY += dy;

                        }
                        else{
                            //只有单个触摸点
                            int dx = (int)event.getRawX()-lastX;
                            int dy = (int)event.getRawY()-lastY;
                            if(dx<3&&dx>-3){
                                dx=0;
                            }
                            if(dy<3&&dy>-3){
                                dy=0;
                            }

                            moveX += dx;
                            moveY += dy;

                        }
                        lastX = (int)event.getRawX();
                        lastY = (int)event.getRawY();

                        break;

                    case MotionEvent.ACTION_POINTER_UP:

                        // Lifting one of several fingers during a hold ends it through
                        // ToggleClickEvent.
                        if(isLongPress) {
                            ToggleClickEvent();
                        }
                        break;
                    case MotionEvent.ACTION_UP:

                        long clickDuration = System.currentTimeMillis() - startClickTime;
                        // A press under 200 ms sends actionType 1, unless a double click happened
                        // within the last 200 ms.
                        if(clickDuration < MAX_CLICK_DURATION && !isDoubleClick) {
                            if(mlistener!= null) {
                                mlistener.OnTouch(0,0,1,0);
                            }
                        }

                        break;
                }
                return true;
            }
        });
        moveDelayTask = new Runnable() {

            @Override
            public void run() {
                ToggleMotionEvent();
                // Reposting itself keeps polling every 50 ms until removeCallbacks takes it off
                // the queue.
                moveHandler.postDelayed(moveDelayTask, 50);
            }
        };
        // This polling loop reschedules itself. setVisibility with a value other than VISIBLE, or
        // detaching the view, removes it.
        moveHandler.postDelayed(moveDelayTask, 50);
    }

    private int currentMode;
    public int getCurrentMode() {
        return currentMode;
    }

    /**
     * Accepts any int; only MODE_GESTURE and MODE_CURSOR change how taps are handled.
     */
    public void setCurrentMode(int currentMode) {
        this.currentMode = currentMode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(visibility == View.VISIBLE){
            // Removing before posting keeps at most one copy of the polling task queued.
            moveHandler.removeCallbacks(moveDelayTask);
            moveHandler.postDelayed(moveDelayTask, 50);
        }
        else{
            moveHandler.removeCallbacks(moveDelayTask);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching while visible restarts polling; the removal first avoids a duplicate if the
        // constructor's post is still queued.
        moveHandler.removeCallbacks(moveDelayTask);
        if(getVisibility() == View.VISIBLE){
            moveHandler.postDelayed(moveDelayTask, 50);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        moveHandler.removeCallbacks(moveDelayTask);
        super.onDetachedFromWindow();
    }


    private int moveX = 0;
    private int moveY=0;

    /**
     * The axis with the larger magnitude wins and ties go vertical: (-5, 3) gives DIRECTION_RIGHT,
     * (4, 4) gives DIRECTION_DOWN, and (0, 0) gives DIRECTION_DOWN.
     */
    public int getDirection(int dx, int dy) {
        int x = dx < 0 ? dx*-1:dx;
        int y = dy < 0 ? dy*-1:dy;
        if(x > y) {
            if(dx<0) {
                return DIRECTION_RIGHT;
            }
            return DIRECTION_LEFT;
        }
        else {
            if(dy< 0) {
                return DIRECTION_UP;
            }
            return DIRECTION_DOWN;
        }
    }
}
