/*
 * Wraps a list as a Smack Consumer. Each accepted item is handed, together with that list, to one
 * of two static helpers chosen by kind.
 */
package max;

import java.util.List;

import org.jivesoftware.smack.fsm.StateDescriptorGraph;
import org.jivesoftware.smack.util.Consumer;
import org.jivesoftware.smack.util.XmlStringBuilder;

public final class CollectingConsumer implements Consumer {
    public final int kind;
    /**
     * The list comes from the caller and is passed unchanged to the helper on every accept call.
     */
    public final List target;

    public CollectingConsumer(List target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // kind 0 collects graph vertices, any other kind collects character sequences.
    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0:
                StateDescriptorGraph.c(target, (StateDescriptorGraph.GraphVertex) o);
                return;
            default:
                // The item must be a CharSequence here, or the cast throws ClassCastException.
                XmlStringBuilder.a(target, (CharSequence) o);
                return;
        }
    }
}
