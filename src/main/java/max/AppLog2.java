/*
 * Tagged logging front end that formats messages and forwards each one, with an Android log
 * priority, to the shared LogBuffer instance. Every level method, short form and helper ends in
 * log(String, int), so the tag built once in the constructor goes on every entry. showNotification
 * stores a description in an Intent extra. handleClickedNotification later logs that extra as a
 * user action and removes it. logUserAction also runs each callback in the static
 * userActionCallbacks list, which all instances share.
 */
package max;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class AppLog2 {
    public static final AppLog2 EMPTY = null;
    /**
     * Static, so a callback added here fires for user actions logged through any AppLog2 instance.
     */
    public final static List<Function0<Unit>> userActionCallbacks = new ArrayList();
    public final String tag;

    public AppLog2(Class<?> klass) {
        this(klass.getSimpleName(), null);
    }

    /**
     * Builds the tag as name, plus "-" and tag when tag is non-empty: name "Sync" with tag "Net"
     * gives "Sync-Net", while a null or empty tag gives just "Sync".
     */
    public AppLog2(String name, String tag) {
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);
        String prefix = (tag != null && tag.length() > 0) ? "-" + tag : "";
        String fullTag = name + prefix;
        // Up to API 25 the platform caps log tags at 23 characters, so a longer tag keeps only its
        // first 23 characters.
        if (Build.VERSION.SDK_INT <= 25) {
            fullTag = fullTag.substring(0, Math.min(23, fullTag.length()));
        }
        this.tag = fullTag;
    }

    /**
     * Bit 4 of i means the caller omitted logExtras, which then defaults to false; other bits are
     * ignored.
     */
    public static void logIntentWithDefaults(AppLog2 appLog2, String tag, Intent intent, boolean logExtras, int i) {
        if ((i & 4) != 0) {
            logExtras = false;
        }
        appLog2.logIntent(tag, intent, logExtras);
    }

    public final void warn(String message)
    {
        Intrinsics.checkNotNullParameter(message, "text");
        log(message, 5);

    }

    /**
     * Level numbers here follow android.util.Log: 2 verbose, 3 debug, 4 info, 5 warn, 6 error, 7
     * assert.
     */
    public final void log(String content, int logType) {
        LogBuffer.Companion.getInstance().log(logType, this.tag, content);
    }

    public final void error(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        log(text, 6);
    }

    public final void error(String text, Throwable th) {
        errorWithThrowable(text, th);
    }

    public final void errorWithThrowable(String text, Throwable th) {

        Intrinsics.checkNotNullParameter(text, "text");
        // With a throwable, its stack trace goes on a new indented line of the same entry; a null
        // throwable logs the text alone.
        if (th != null) {
            log(text + "\n    " + Log.getStackTraceString(th), 6);
        } else {
            log(text, 6);
        }
    }

    public final void info(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        log(text, 4);
    }

    /**
     * Produces the text, then " Intent(" and the action, then ", key=value" for each extra when
     * logExtras is set, then ")", for example "Got Intent(VIEW, id=5)"; a null intent logs
     * "Intent(null)".
     */
    public final void logIntent(String text, Intent intent, boolean logExtras) {
        Intrinsics.checkNotNullParameter(text, "text");
        StringBuilder sb = new StringBuilder(text);
        sb.append(" Intent(");
        sb.append(intent != null ? intent.getAction() : null);
        if (logExtras) {
            Bundle extra = intent != null ? intent.getExtras() : null;
            if (extra != null) {
                Set<String> keys = extra.keySet();
                if (keys != null) {
                    Iterator<String> it = keys.iterator();
                    while (it.hasNext()) {
                        String key = it.next();
                        sb.append(", " + key + "=" + extra.get(key));
                    }
                }
            }
        }
        sb.append(")");
        String sb2 = sb.toString();
        Intrinsics.checkNotNullExpressionValue(sb2, "sb.toString()");
        log(sb2, 4);
    }

    public final void logLifecycle(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        log("Lifecycle: " + text, 4);
    }

    /**
     * The same description is logged now and stored in the "user_clicked_notification" extra, so
     * it can be logged as a user action when this Intent comes back.
     */
    public final void showNotification(Intent intent, String title, String content) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        String titlePart = "";
        if (title != null) {
            titlePart = ", '" + title + "'";
        }

        info("Show notification: '" + content + "'" + titlePart);
        intent.putExtra("user_clicked_notification", "Clicked notification: '" + content + "'" + titlePart);
    }

    /**
     * Logs the stored extra once and then removes it, so handling the same Intent again logs
     * nothing; intents without that extra are left alone.
     */
    public final void handleClickedNotification(Intent intent) {
        if (intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            Intrinsics.checkNotNull(extras);
            String string = extras.getString("user_clicked_notification");
            if (string != null) {
                logUserAction(string);
                intent.removeExtra("user_clicked_notification");
            }
        }
    }

    public final void logServer(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        log("SERVER: " + text, 4);

    }

    public final void logUserAction(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        log("USER: " + text, 4);
        // Callbacks run on the calling thread after the entry is logged, in the order they were
        // added.
        Iterator it = userActionCallbacks.iterator();
        while (it.hasNext()) {
            ((Function0) it.next()).invoke();
        }
    }

    public final void log(String content) {
        log(content, 4);
    }

    public final void debug(String text) {
        log(text, 3);
    }

    /** Logs at debug level with each "{}" in the format replaced by the next argument. */
    public final void debug(String format, Object... args) {
        // Extra arguments are dropped once no placeholder is left, and unused placeholders stay
        // literal, so debug("a={} b={}", 1) logs "a=1 b={}".
        StringBuilder text = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            int at = format.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            text.append(format, from, at).append(arg);
            from = at + 2;
        }
        debug(text.append(format.substring(from)).toString());
    }

    public final void verbose(String text) {
        log(text, 2);
    }

    public final void trace(String text) {
        verbose(text);
    }

    public final void warning(String text) {
        warn(text);
    }

    /** Level 7 matches android.util.Log.ASSERT. */
    public final void fatal(String text) {
        log(text, 7);
    }

    public final void exception(String text, Throwable th) {
        errorWithThrowable(text, th);
    }

    public final void userAction(String text) {
        logUserAction(text);
    }

    public final void enter(String method) {
        debug("Entering " + method);
    }

    /** Logs the name of the method that called it. */
    public final void debugEntering() {
        // Index 0 of the stack is this method, so index 1 is its caller; "?" is used if the stack
        // is shorter than that.
        StackTraceElement[] stack = new Throwable().getStackTrace();
        enter(stack.length > 1 ? stack[1].getMethodName() : "?");
    }

    public final void addText(String name, Object value) {
        debug(name + ": " + value);
    }

    // The short forms join their parts into one line.
    public final void d(Object... parts) {
        debug(join(parts));
    }

    public final void i(Object... parts) {
        info(join(parts));
    }

    public final void v(Object... parts) {
        verbose(join(parts));
    }

    public final void w(Object... parts) {
        warn(join(parts));
    }

    public final void e(Object... parts) {
        error(join(parts));
    }

    public final void logData(Object... parts) {
        info(join(parts));
    }

    public final void logConcatenated(Object... parts) {
        info(join(parts));
    }

    /**
     * Parts are joined with no separator and a null part prints as "null", so "x=" and 5 give
     * "x=5".
     */
    private static String join(Object[] parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
