/*
 * Makes a one-time decision shared by all callers. The first call to reach the compare-and-set
 * stores its computed value, and later calls reuse it. store is called on every decide, with the
 * agreed value.
 */
package max;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class Consensus<T> extends Operation
{
    public static final AtomicReferenceFieldUpdater UPDATER;
    private volatile Object _consensus;
    
    static {
        UPDATER = AtomicReferenceFieldUpdater.newUpdater(Consensus.class, Object.class, "_consensus");
    }
    
    public Consensus() {
        // A sentinel marks the undecided state, so a computed result of null still counts as a
        // decision.
        this._consensus = DecisionConstants.NO_DECISION;
    }
    
    @Override
    public final Object decide(Object o) {
        // Several threads may run compute at the same time. Only one of them wins the
        // compare-and-set below, and the others adopt the value that won.
        Object atomic = this._consensus;
        final Object noDecision = DecisionConstants.NO_DECISION;
        if (atomic == noDecision) {
            atomic = this.compute((T) o);
            // Checking again after compute skips the compare-and-set when another thread has
            // already decided.
            final Object current = this._consensus;
            if (current != noDecision) {
                atomic = current;
            }
            else if (!Consensus.UPDATER.compareAndSet(this, noDecision, atomic)) {
                // A failed compare-and-set means another thread published first, so its value is
                // read and used.
                atomic = this._consensus;
            }
        }
        this.store((T) o, atomic);
        return atomic;
    }
    
    public abstract Object compute(final T p0);
    
    public abstract void store(final T p0, final Object p1);
}
