/*
 * Base for listener holders: subclasses implement dispatch, and the listeners sit in a
 * copy-on-write list, so iterating over it tolerates changes made meanwhile.
 */
package max;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ListenerHolder2 {
    public boolean enabled;
    public CopyOnWriteArrayList<Cancellable> listeners = new CopyOnWriteArrayList<>();

    public abstract void dispatch();

    public ListenerHolder2(boolean enabled) {
        this.enabled = enabled;
    }
}
