/*
 * Returns a mutable protobuf copy of receiver sized by capacity, by delegating to
 * mutableCopyWithCapacity.
 */
package max;

import com.google.protobuf.Internal;

public final class DoubleListUtil {
    public static Internal.ProtobufList copyWithCapacity(Internal.DoubleList receiver, int capacity) {
        return receiver.mutableCopyWithCapacity(capacity);
    }
}
