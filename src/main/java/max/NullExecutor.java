package max;

import java.util.concurrent.Executor;

// Both methods always throw a NullPointerException.
public final class NullExecutor implements Executor {
    @Override
    public void execute(Runnable runnable) {
        // throw null raises NullPointerException, so no runnable ever runs.
        throw null;
    }

    @Override
    public String toString() {
        throw null;
    }
}
