/*
 * Wraps a ValueConsumer so that values reach it only while the owning MutableTrigger has its
 * pending flag set. Both action codes behave the same: each atomically swaps pending from true to
 * false and forwards the value only if that swap succeeded.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

public final class GuardedObserver implements ValueConsumer {
    public final int action;
    public final MutableTrigger owner;
    public final ValueConsumer observer;

    public GuardedObserver(MutableTrigger owner, ValueConsumer observer, int i) {
        this.action = i;
        this.owner = owner;
        this.observer = observer;
    }

    @Override // max.ValueConsumer
    public final void accept(Object obj) {
        // Forwards the value only while one is pending, clearing the flag
        switch (this.action) {
            case 0:
                MutableTrigger this$0 = this.owner;
                ValueConsumer observer = this.observer;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(observer, "$observer");
                // compareAndSet makes the flag one-shot: if two values race after a single set,
                // only the first caller forwards its value, and the others are dropped until
                // pending is set to true again.
                if (this$0.pending.compareAndSet(true, false)) {
                    observer.accept(obj);
                }
                return;
            default:
                MutableTrigger this$02 = this.owner;
                ValueConsumer observer2 = this.observer;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                Intrinsics.checkNotNullParameter(observer2, "$observer");
                if (this$02.pending.compareAndSet(true, false)) {
                    observer2.accept(obj);
                }
                return;
        }
    }
}
