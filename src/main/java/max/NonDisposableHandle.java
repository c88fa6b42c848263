package max;

import kotlinx.coroutines.ChildHandle;

/**
 * Shared no-op handle: run does nothing, childCancelled always answers false, and it has no
 * parent.
 */
public final class NonDisposableHandle implements ActionCallback, ChildHandle {
    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    @Override
    public void run() {
    }

    @Override
    public boolean childCancelled(Throwable cause) {
        return false;
    }

    @Override
    public Job getParent() {
        return null;
    }

    @Override
    public String toString() {
        return "NonDisposableHandle";
    }
}
