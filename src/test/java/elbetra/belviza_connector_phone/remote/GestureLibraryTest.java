package elbetra.belviza_connector_phone.remote;

import static org.junit.Assert.assertEquals;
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
import belviza.x5_gesture.view.MADGestureView;
import belviza.x5_gesture.view.WheelView;

/** F6: the gesture layer of belviza.x5_gesture drives its wheel picker and its system keys. */
@RunWith(RobolectricTestRunner.class)
public class GestureLibraryTest {

    private Activity activity;
    private MADGestureView pad;
    private long downTime;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(activity, Activity.class);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        pad = new MADGestureView(activity);
    }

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

    @Test
    public void dragOnGestureViewMovesWheelToLaterRow() {
        LinearLayout root = new LinearLayout(activity);
        WheelView<String> wheel = new WheelView<>(activity);
        root.addView(wheel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1000));
        root.addView(pad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400));
        activity.setContentView(root);
        wheel.setItems(Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H"));
        wheel.commit();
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
        pad.getGestureListener().setOnScrollListener(wheel);
        idle(100);

        int row = wheel.getChildAt(0).getHeight() / 8;
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 10 + row);
        touch(MotionEvent.ACTION_MOVE, 10 + 2 * row);
        touch(MotionEvent.ACTION_UP, 10 + 2 * row);

        assertEquals(2, wheel.getSelectedIndex());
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
        idle(50);
        touch(MotionEvent.ACTION_DOWN, 50);
        touch(MotionEvent.ACTION_UP, 50);
        idle(ViewConfiguration.getDoubleTapTimeout() + 50);

        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[1].x = 60;
        touch(MotionEvent.ACTION_DOWN, 50);
        pad.dispatchTouchEvent(MotionEvent.obtain(downTime, now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(downTime, now, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        touch(MotionEvent.ACTION_UP, 50);
        idle(ViewConfiguration.getDoubleTapTimeout() + 50);

        assertEquals(Arrays.asList("back", "menu"), keys);
    }
}
