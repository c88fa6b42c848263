/*
 * Presents a list of b8 providers as a single b8 by spreading each query across all of them. A
 * lookup by name uses FirstMatchFinder, which asks each provider's i, and returns the first
 * element of the result. n is true as soon as any provider answers true. Iteration is built by
 * applying ProviderSubpackageFlattener to each provider. isEmpty holds only when every provider is
 * empty.
 */
package max;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class CompositeFragmentProvider implements b8 {

    public final List<b8> providers;

    public CompositeFragmentProvider(List<? extends b8> providers) {
        // Keeps the caller's list reference; the unchecked cast only retypes that same list for
        // the field.
        this.providers = (List<b8>) providers;
    }

    public CompositeFragmentProvider(b8... providers) {
        this((List<? extends b8>) hc.U(providers));
    }

    @Override
    public p7 i(dw0 fqName) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        qa3 elements = za3.e0(xw.p0(this.providers), new FirstMatchFinder(fqName));
        Intrinsics.checkNotNullParameter(elements, "$this$firstOrNull");
        js0$a iterator = (js0$a) ((js0) elements).iterator();
        // An empty sequence gives null, so callers must be ready for a missing match.
        return (p7) (!iterator.hasNext() ? null : iterator.next());
    }

    @Override
    public boolean n(dw0 fqName) {
        Intrinsics.checkNotNullParameter(fqName, "fqName");
        boolean any;
        for (Iterator iterator = ((xw$a) xw.p0(this.providers)).iterator(); iterator.hasNext();) {
            b8 provider = (b8) iterator.next();
            // Stops at the first provider that answers true; with no providers, or no match, the
            // result is false.
            if (provider.n(fqName)) {
                any = true;
                return any;
            }
        }
        any = false;
        return any;
    }

    @Override
    public Iterator<p7> iterator() {
        ws0 sequence = (ws0) za3.b0(xw.p0(providers), ProviderSubpackageFlattener.INSTANCE);
        return new ws0$a(sequence);

    }

    @Override
    public boolean isEmpty() {
        Iterable all = providers;
        boolean empty;
        // An empty list counts as empty. Otherwise a single non-empty provider makes the result
        // false; for example, providers [empty, non-empty] stop at the second one and return
        // false.
        if (all instanceof Collection && ((Collection) all).isEmpty()) {
            empty = true;
        } else {
            Iterator iterator = all.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    empty = true;
                    break;
                }
                Object element = iterator.next();
                b8 provider = (b8) element;
                if (!provider.isEmpty()) {
                    empty = false;
                    break;
                }

            }
        }
        return empty;
    }
}
