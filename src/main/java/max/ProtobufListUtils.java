package max;

import com.google.protobuf.Internal;

public final class ProtobufListUtils {

    /**
     * Returns a new mutable copy sized to capacity and leaves the given list unchanged.
     */
    public static Internal.ProtobufList copyWithCapacity(Internal.BooleanList list, int capacity) {
        return list.mutableCopyWithCapacity(capacity);
    }

    /**
     * Wrapper functions for a protocol buffer class FloatList.
     * Returns a mutable copy with room for at least minimumCapacity elements.
     */
    public static Internal.ProtobufList copyWithCapacity(Internal.FloatList list, int minimumCapacity) {
        return list.mutableCopyWithCapacity(minimumCapacity);
    }
}
