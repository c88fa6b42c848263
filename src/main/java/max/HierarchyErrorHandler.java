/*
 * Error handler singleton whose two callbacks both end by throwing IllegalStateException. One
 * reports a class with an incomplete hierarchy and lists its unresolved class names. The other
 * reports a descriptor whose visibility could not be inferred.
 */
package max;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class HierarchyErrorHandler implements ao0 {
    public static final HierarchyErrorHandler INSTANCE = new HierarchyErrorHandler();

    @Override // max.ao0
    public void a(ku descriptor, List<String> list) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        StringBuilder message = MessageFactory.newBuilder("Incomplete hierarchy for class ");
        // The descriptor is cast to u0 to read its name. A descriptor of any other type throws
        // ClassCastException instead of the intended message.
        message.append(((u0) descriptor).getName());
        message.append(", unresolved classes ");
        message.append(list);
        throw new IllegalStateException(message.toString());
    }

    @Override // max.ao0
    public void b(vm descriptor) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        throw new IllegalStateException(Intrinsics.stringPlus("Cannot infer visibility for ", descriptor));
    }
}
