package thirdpatry.elvishew.xlog;

import android.util.Log;

/**
 * Stand-in for the room SDK's repackaged xLog (not served): its (message, tag, line) calls go to the Android log.
 */
public class XLog {

    public static void e(String msg, String tag, int line) {
        Log.e(tag, msg + " (line " + line + ")");
    }

    public static void i(String msg, String tag, int line) {
        Log.i(tag, msg + " (line " + line + ")");
    }
}
