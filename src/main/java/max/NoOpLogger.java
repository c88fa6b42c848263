/*
 * Koin logger set to Level.NONE. Its write only null-checks its arguments and throws the message
 * away.
 */
package max;

import kotlin.jvm.internal.Intrinsics;
import org.koin.core.logger.Level;

public final class NoOpLogger extends AbstractLogger {
    public NoOpLogger() {
        super(Level.NONE);
    }

    @Override
    public void write(Level level, String msg) {
        Intrinsics.checkNotNullParameter(level, "level");
        Intrinsics.checkNotNullParameter(msg, "msg");
    }
}
