/*
 * Provides debug helpers that tag logcat lines with the app version, show optional toasts and
 * append timestamped lines to a private log file. init reads versionCode and versionName into
 * VERSION, and until it runs the tags carry "-1". The static switches decide what runs. With the
 * values as set, DebugLog writes, toasts stay off and AppendLog returns at once.
 */
package elbetra.belviza_connector_phone.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class MadConnectorUtills {

    private final static String TAG= "MadConnectorUtills";
    private static boolean IS_DEBUG = true;
    private static boolean IS_DEBUG_TOAST = false;
    private static boolean DISABLE_LOG = true;
    /**
     * After init this holds "code : name", e.g. "12 : 1.2.0"; if the package lookup fails it
     * becomes "0 : " with an empty name.
     */
    private static String VERSION = "-1";
    private static String filepath = "MadConnector";
    private static String filename = "logging.txt";

    public static void init(Context context){
        int verCode = 0;
        String verName = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            verCode = pInfo.versionCode;
            verName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        VERSION = verCode + " : " + verName;
    }

    public static void ShowToast(Context context, String message){
        if(IS_DEBUG_TOAST){
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void DebugLog(String tag, String message){
        if(IS_DEBUG) {
            Log.i("VERSION : [" + VERSION + "] -- "  + tag, message);
        }
    }

    /**
     * Each map entry becomes one log line "key : value", and a null map logs nothing. The tag
     * passed on already carries the version prefix, and the two-argument DebugLog adds it a second
     * time.
     */
    public static void DebugLog(String tag, Map<String, String> logMap) {
        if(logMap != null) {
            for (Map.Entry<String, String> logEntry : logMap.entrySet()) {
                String subTag = logEntry.getKey();
                String subMessage = logEntry.getValue();
                DebugLog("VERSION : [" + VERSION + "] -- "  + tag, subTag + " : " + subMessage);
            }
        }
    }

    public static void AppendLog(Context mContext, String message){
        // The timestamp is taken once, so the debug line and the file line share it.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        String formattedDate = df.format(new Date());

        // Writes nothing when there is no context or when DISABLE_LOG is true; the note inside is
        // only logged when the context is null and logging is enabled.
        if (mContext == null || DISABLE_LOG == true) {
            if (DISABLE_LOG == false)
                DebugLog("AppendLog", "Conext == null || DISABLE_LOG == true");
            return;
        }

        DebugLog("AppendLog", "Date -- " + formattedDate + " " + message);

        boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        isSDPresent = false;

        // Because isSDPresent is set to false just above, the file always goes to logging.txt in
        // the app's private "MadConnector" directory.
        File logFile;
        if (isSDPresent) {
            File sdCard = Environment.getExternalStorageDirectory();
            logFile = new File(sdCard , filename);
        } else {
            ContextWrapper cw = new ContextWrapper(mContext);
            File directory = cw.getDir(filepath, Context.MODE_PRIVATE);
            logFile = new File(directory, filename);
        }

        DebugLog("AppendLog -- logFile.getAbsolutePath()", logFile.getAbsolutePath());
        // A failed create is only logged; the write below still runs.
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                DebugLog("AppendLog", "AppendLog createNewFile error : " + e.getMessage());
            }
        }

        //BufferedWriter for performance, true to set append to file flag
        BufferedWriter buf;
        try {
            // Opening in append mode keeps earlier lines, and each call adds one "date : message"
            // line and then closes the writer.
            buf = new BufferedWriter(new FileWriter(logFile, true));
            buf.append(formattedDate + " : " + message);
            buf.newLine();
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
            DebugLog("AppendLog", "AppendLog error : " + e.getMessage());
        }
    }
}
