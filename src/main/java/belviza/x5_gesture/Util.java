/*
 * Static helpers for the gesture package. Two of them switch gesture handling on or off: one
 * through a persisted system property, the other through a string flag in private shared
 * preferences. Two more query the platform: whether a package is installed, and which activity is
 * at the top of the running task. The methods share no state, and each call reads or writes the
 * platform directly. The nested Package class only holds the package name and class name of a
 * component.
 */
package belviza.x5_gesture;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * @details 手势包工具类
 */
public class Util {
    public static boolean DEBUG;
    //记录要屏蔽的App
    public static String IGNORE_GESTURE_ACTIVITY = "com.google.zxing.client.android.CaptureActivity";
    public static String IGNORE_GESTURE_PACKAGE = "com.google.zxing";

    private static String TAG = "Util";

    public static class Package {

        private String pagekageName;
        private String activitName;

        public void setPagekageName(String pagekageName) {
            this.pagekageName = pagekageName;
        }

        public void setActivitName(String activitName) {
            this.activitName = activitName;
        }

        public String getPagekageName() {
            return pagekageName;
        }

        public String getActivitName() {
            return activitName;
        }
    }


    //手势是否生效
    public static void EnableGestureInAllApp(boolean isEanble) {
        // The value is written as the string "true" or "false". It is then read back with a
        // default of "false", so the log shows what the property actually holds after the set.
        SystemProperties.set("persist.touch_event123", isEanble ? "true" : "false");
        String result = SystemProperties.get("persist.touch_event123", "false");
        Log.e("EnableGestureInAllApp", "result = " + result);
    }

    //是否已安装
    public static boolean AppInstalledOrNot(Context ctx, String pkgname) {
        PackageManager pkgManager = ctx.getPackageManager();
        // The result starts as true and is cleared only when getPackageInfo throws
        // NameNotFoundException, so any name the package manager resolves counts as installed.
        boolean succ = true;

        try {
            pkgManager.getPackageInfo(pkgname, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            succ = false;
        }
        return succ;
    }

    public static Package GetCurrentActivityName(Context mContext) {
        Package pag = new Package();

        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) asks for at most one task, the one in front. If the list comes back
        // empty, get(0) throws IndexOutOfBoundsException.
        ComponentName cn = activityManager.getRunningTasks(1).get(0).topActivity;
        pag.setPagekageName(cn.getPackageName());
        pag.setActivitName(cn.getClassName());
        return pag;
    }

    public static void EnableSystemGesture(Context mContext, boolean isEnable) {
        // The flag goes to the "touch" preferences file under key "touchevent" as a string, not a
        // boolean. commit() writes it synchronously before the log line runs.
        SharedPreferences.Editor e = mContext.getSharedPreferences("touch", mContext.MODE_PRIVATE).edit();
        e.putString("touchevent", (isEnable ? "true" : "false"));
        e.commit();
        Log.e(TAG, "EnableSystemGesture touchevent: = " + (isEnable ? "true" : "false"));
    }
}
