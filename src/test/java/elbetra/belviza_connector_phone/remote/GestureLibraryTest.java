/*
 * Tests the x5_gesture touch pad, MADGestureView, with synthetic MotionEvents: pad drags scroll a
 * wheel picker, and taps raise system-key callbacks. Setup builds a plain Activity and makes
 * ActivityManager report it as the top task, then creates the pad. touch() sends single-pointer
 * events at x 100 that share one downTime per gesture, and idle() advances the main looper clock.
 * showOverPad places a wheel above the pad, feeds the pad's scrolls to the wheel and records every
 * pick. dragTwoRows then drags by two row heights. The last test checks that a double tap gives
 * back and a two-finger tap gives menu, in that order.
 */
package elbetra.belviza_connector_phone.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import belviza.x5_gesture.callback.MADGestureSystemCallBack;
import belviza.x5_gesture.view.DefaultWheelView;
import belviza.x5_gesture.view.MADGestureView;
import belviza.x5_gesture.view.WheelView;

/** F6: the gesture layer of belviza.x5_gesture drives its wheel picker and its system keys. */
@RunWith(RobolectricTestRunner.class)
public class GestureLibraryTest {

    private Activity activity;
    private MADGestureView pad;
    /**
     * Down time of the gesture in progress. It is set on ACTION_DOWN and reused by every later
     * event, so the pad treats them as one gesture.
     */
    private long downTime;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The only running task reports this activity as its top activity.
        task.topActivity = new ComponentName(activity, Activity.class);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        pad = new MADGestureView(activity);
    }

    /**
     * Each event is recycled right after dispatch. y is the only coordinate the tests vary.
     */
    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        MotionEvent event = MotionEvent.obtain(downTime, now, action, 100, y, 0);
        pad.dispatchTouchEvent(event);
        event.recycle();
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lays the wheel out above the pad, which scrolls it, and lists the items it reports picked. */
    private List<String> showOverPad(WheelView<String> wheel, String... items) {
        LinearLayout root = new LinearLayout(activity);
        // The wheel is 1000 tall and the pad 400 beneath it; the pad gets every touch.
        root.addView(wheel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1000));
        root.addView(pad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400));
        activity.setContentView(root);
        List<String> selected = new ArrayList<>();
        wheel.setOnWheelViewListener(new WheelView.OnWheelViewListener<String>() {
            @Override
            public void onSelected(int index, String item) {
                selected.add(item);
            }

            @Override
            public void onScrollItemChanged(int previousIndex, int currentIndex, String item, ArrayList<View> rows) {
            }
        });
        wheel.setItems(Arrays.asList(items));
        wheel.commit();
        // The wheel never receives touches itself. It moves only because it is the pad's scroll
        // listener.
        pad.getGestureListener().setOnScrollListener(wheel);
        // Lets layout and posted work finish so row heights are known before any drag.
        idle(100);
        return selected;
    }

    private void dragTwoRows(int row) {
        touch(MotionEvent.ACTION_DOWN, 10);
        // Two moves of one row each, then release. For example, a row of 50 goes from 10 to 60 to
        // 110 and is released at 110.
        touch(MotionEvent.ACTION_MOVE, 10 + row);
        touch(MotionEvent.ACTION_MOVE, 10 + 2 * row);
        touch(MotionEvent.ACTION_UP, 10 + 2 * row);
    }

    @Test
    public void dragOnGestureViewMovesWheelToLaterRow() {
        WheelView<String> wheel = new WheelView<>(activity);
        List<String> selected = showOverPad(wheel, "A", "B", "C", "D", "E", "F", "G", "H");

        // The first child's height divided by the eight items is taken as one row. Two rows from A
        // ends on index 2, C, which is also the last pick reported.
        dragTwoRows(wheel.getChildAt(0).getHeight() / 8);

        assertEquals(2, wheel.getSelectedIndex());
        assertEquals("C", selected.get(selected.size() - 1));
    }

    @Test
    public void defaultWheelCommittedTwiceKeepsOneRowEachAndTellsTheAppItsPick() {
        DefaultWheelView<String> wheel = new DefaultWheelView<>(activity);
        wheel.setContext(activity);
        List<String> selected = showOverPad(wheel, "A", "B", "C", "D");
        // The second commit must not add rows: four items still give four rows below.
        wheel.commit();
        idle(100);

        // The rows sit in child 1 of the wheel's first child; one row's height is the drag step.
        ViewGroup rows = (ViewGroup) ((ViewGroup) wheel.getChildAt(0)).getChildAt(1);
        assertEquals(4, rows.getChildCount());
        dragTwoRows(rows.getChildAt(0).getHeight());

        assertEquals(2, wheel.getSelectedIndex());
        assertFalse(selected.isEmpty());
        assertEquals("C", selected.get(selected.size() - 1));
    }

    @Test
    public void doubleTapIsBackAndTwoFingerTapIsMenu() {
        List<String> keys = new ArrayList<>();
        pad.getGestureListener().setSystemCallBack(new MADGestureSystemCallBack() {
            @Override public void onBackPress() { keys.add("back"); }
            @Override public void onMenuPress() { keys.add("menu"); }
            @Override public void onHomePress() { keys.add("home"); }
            @Override public void onSuperMenuPress() { keys.add("supermenu"); }
        });
        touch(MotionEvent.ACTION_DOWN, 50);
        touch(MotionEvent.ACTION_UP, 50);
        // The second tap comes 50 after the first, inside the double-tap timeout, so the two taps
        // form a double tap.
        idle(50);
        touch(MotionEvent.ACTION_DOWN, 50);
        touch(MotionEvent.ACTION_UP, 50);
        // Waiting past the double-tap timeout keeps the next touch from joining the double tap.
        idle(ViewConfiguration.getDoubleTapTimeout() + 50);

        long now = SystemClock.uptimeMillis();
        // Two pointers: pointer 0 stays at the origin and pointer 1 sits at x 60.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[1].x = 60;
        touch(MotionEvent.ACTION_DOWN, 50);
        // The pointer index 1 is shifted into the action so the down and up refer to the second
        // finger, with a pointer count of 2.
        pad.dispatchTouchEvent(MotionEvent.obtain(downTime, now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(downTime, now, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        touch(MotionEvent.ACTION_UP, 50);
        idle(ViewConfiguration.getDoubleTapTimeout() + 50);

        // Exactly back from the double tap, then menu from the two-finger tap; neither home nor
        // supermenu may fire.
        assertEquals(Arrays.asList("back", "menu"), keys);
    }
}
