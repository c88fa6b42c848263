/*
 * Filters log messages by severity. log, debug and info hand a message to the subclass's write
 * only when its level is at or above the configured level.
 */
package max;

import kotlin.jvm.functions.Function0;
import org.koin.core.logger.Level;

/**
 * Base logger: messages at or above the configured level are passed to {@link #write}.
 */
public abstract class AbstractLogger
{
    public Level level;

    public AbstractLogger(Level level)
    {
        this.level = level;
    }

    public abstract void write(Level level, String msg);

    public final boolean isEnabled(Level level)
    {
        return this.level.compareTo(level) <= 0;
    }

    public final void log(Level levelIn, String msg)
    {
        if(level.compareTo(levelIn) <= 0) write(levelIn, msg);
    }

    public final void debug(String msg){ log(Level.DEBUG, msg); }

    public final void logLazy(Level level, Function0<String> msg){
        // The supplier runs only after the level check passes, so message text is never built for
        // filtered levels.
        if(isEnabled(level)) log(level, (String)msg.invoke());
    }

    public final void info(String msg){ log(Level.INFO, msg); }
}
