/*
 * java.util.logging handler that writes records to an in-app LogBuffer under the tag SMACK. It
 * maps each record's level to an Android log priority and prefixes the message with the source
 * class's simple name. It writes the record only when Log.isLoggable allows that tag and priority.
 * close and flush do nothing.
 */
package max;

import android.util.Log;

import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class LogcatHandler extends Handler {
    public final String tag = "SMACK";

    public void close() {}

    public void flush() {}

    public LogcatHandler() {
        // Only formatMessage of the formatter is used, which fills in the record's message
        // parameters; the full SimpleFormatter line layout is not applied.
        setFormatter(new SimpleFormatter());
    }

    public void publish(LogRecord logRecord) {
        if (logRecord == null) return;

        Level jLevel = logRecord.getLevel();
        int androidLogLevel;
        // Levels are compared with equals, so a level whose value matches none of the standard
        // levels checked below throws IllegalArgumentException.
        if (Intrinsics.areEqual(jLevel, Level.INFO)) {
            androidLogLevel = Log.INFO;
        } else if (Intrinsics.areEqual(jLevel, Level.WARNING)) {
            androidLogLevel = Log.WARN;
        } else if (Intrinsics.areEqual(jLevel, Level.FINE) || Intrinsics.areEqual(jLevel, Level.FINER) ||
                   Intrinsics.areEqual(jLevel, Level.FINEST)) {
            androidLogLevel = Log.DEBUG;
        } else if (Intrinsics.areEqual(jLevel, Level.SEVERE)) {
            androidLogLevel = Log.ERROR;
        } else if (Intrinsics.areEqual(jLevel, Level.OFF) ||
                   Intrinsics.areEqual(jLevel, Level.ALL) ||
                   Intrinsics.areEqual(jLevel, Level.CONFIG)) {
            // OFF, ALL and CONFIG are all mapped to VERBOSE.
            androidLogLevel = Log.VERBOSE;
        } else {
            throw new IllegalArgumentException("Unexpected java.util.logging.Level: " + jLevel);
        }

        String fullClass = logRecord.getSourceClassName();
        String className = null;
        if (fullClass != null) {
            // The search runs backwards from the last index: for "a.b.Conn" the last dot is at 3,
            // giving "Conn", and a name without a dot gives -1, so the whole name is kept.
            int lastDot = StringsKt.lastIndexOf(fullClass, ".", StringsKt.getLastIndex(fullClass), false);
            className = fullClass.substring(lastDot + 1);
            Intrinsics.checkNotNullExpressionValue(className, "(this as java.lang.String).substring(startIndex)");
        }
        Formatter formatter = getFormatter();
        String message = TextUtil.concat(className, " ",
                                      (formatter != null ?
                                              formatter.formatMessage(logRecord) :
                                              null));
        // By default Android tags allow INFO and above, so DEBUG and VERBOSE records are dropped
        // unless the tag's level is lowered.
        if (Log.isLoggable(tag, androidLogLevel)) {
            LogBuffer.Companion.getInstance().log(androidLogLevel, tag, message);
        }


    }
}
