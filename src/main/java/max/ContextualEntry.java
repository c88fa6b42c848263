/*
 * Keeps a context taken either directly or from the parent's b() when a parent is given, and b()
 * hands it back, failing when it is null. y() passes any cached reference other than this entry to
 * f0 on the context element keyed by o60.a.l, then resets the cache to zx.l.
 */
package max;
import kotlin.jvm.internal.Intrinsics;

public abstract class ContextualEntry extends de {
    public final z60 parentContext;
    public transient l60<Object> cachedReference;

    public ContextualEntry(l60<Object> parent) {
        this(parent, parent != null ? parent.b() : null);
    }

    public ContextualEntry(l60<Object> parent, z60 context) {
        super(parent);
        this.parentContext = context;
    }

    @Override
    public z60 b() {
        z60 context = this.parentContext;
        Intrinsics.checkNotNull(context);
        return context;
    }

    @Override
    public void y() {
        l60<Object> ref = this.cachedReference;
        // An unset cache, or one that points at this entry, skips the f0 call, but the cache is
        // still reset below.
        if (ref != null && ref != this) {
            z60 context = this.b();
            int ignored = o60.e0;
            z60.a element = context.get(o60.a.l);
            Intrinsics.checkNotNull(element);
            ((o60) element).f0(ref);
        }
        this.cachedReference = zx.l;
    }
}
