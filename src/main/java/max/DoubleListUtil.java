package max;

import com.google.crypto.tink.shaded.protobuf.Internal;

public final class DoubleListUtil {
    /**
     * Delegates to the list's own copy method with the requested capacity.
     */
    public static Internal.ProtobufList copyWithCapacity(Internal.DoubleList receiver, int capacity) {
        return receiver.mutableCopyWithCapacity_2(capacity);
    }
}
