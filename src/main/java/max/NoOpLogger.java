package max;

import kotlin.jvm.internal.Intrinsics;

/**
 * Discards every message, but still throws on a null level or message.
 */
public final class NoOpLogger extends AbstractLogger {
    public NoOpLogger() {
        super(LogLevel.NONE);
    }

    @Override
    public void write(LogLevel level, String msg) {
        Intrinsics.checkNotNullParameter(level, "level");
        Intrinsics.checkNotNullParameter(msg, "msg");
    }
}
