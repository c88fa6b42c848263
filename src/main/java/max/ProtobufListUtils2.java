package max;

import com.google.protobuf.Internal;

/**
 * Wrapper functions for a protocol buffer class FloatList.
 */
public final class ProtobufListUtils2 {
    /**
     * Returns a mutable copy with room for at least minimumCapacity elements.
     */
    public static Internal.ProtobufList copyWithCapacity(Internal.FloatList list, int minimumCapacity) {
        Internal.ProtobufList list2 = list.mutableCopyWithCapacity(minimumCapacity);
        return list2;
    }
}
