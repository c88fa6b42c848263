/*
 * A lock-free list head that always reports itself as active and returns itself as its active
 * form, which satisfies FlaggedState.
 */
package max;

import kotlinx.coroutines.internal.LockFreeLinkedListHead;

public final class AlwaysActiveState extends LockFreeLinkedListHead implements FlaggedState {

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public AlwaysActiveState asActive() {
        return this;
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
