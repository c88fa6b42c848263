/*
 * Gates Android log calls on one shared static threshold: each method logs only when level is at
 * or below that method's priority, from verbose at 2 up to error at 6.
 */
package max;

public class AppLog {
    /**
     * Starts at 7, above every priority checked here, so nothing is logged until level is lowered;
     * setting it to 4, for example, enables info, warn and error.
     */
    public static int level = 7;

    public static void verbose(String tag,String msg) {
        if (level <= 2) {
            android.util.Log.v(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (level <= 3) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (level <= 4) {
            android.util.Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (level <= 5) {
            android.util.Log.w(tag, msg);
        }
    }

    public static void warnWithThrowable(String tag, String msg, Throwable tr) {
        if (level <= 5) {
            android.util.Log.w(tag, msg, tr);
        }
    }

    public static void error(String tag, String msg) {
        if (level <= 6) {
            android.util.Log.e(tag, msg);
        }
    }

    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        if (level <= 6) {
            android.util.Log.e(tag, msg, tr);
        }
    }
}
