/*
 * Applies a Transform whose behaviour depends on kind. The only constructor sets kind to 1, so
 * apply treats its input as an EntryKey and looks up its id, kind and scope in the owning
 * EntryProvider's repository.
 */
package max;

import kotlin.jvm.internal.Intrinsics;

public final class ActionFunction implements Transform {

    public final int kind;
    public final Object owner;

    public ActionFunction(EntryProvider provider) {
        this.kind = 1;
        this.owner = provider;
    }

    @Override
    public final Object apply(Object obj) {
        switch(kind) {
            case 0:
                ((StringConsumer) obj).accept((String) this.owner);
                return null;
            default:
            EntryKey key = (EntryKey) obj;
            EntryProvider ovr = EntryProvider.current;
            Intrinsics.checkNotNullParameter((EntryProvider) this.owner, "this$0");
            return ((EntryProvider) this.owner).repository().lookup(key.id, key.kind, key.scope);
        }
    }
}
