/*
 * Static helper returning longList.mutableCopyWithCapacity(i) as a raw ProtobufList.
 */
package max;

import com.google.protobuf.Internal;

public final class ProtobufListCopier {
    public static Internal.ProtobufList copyWithCapacity(Internal.LongList longList, int i) {
        return longList.mutableCopyWithCapacity(i);
    }
}
