/*
 * Produces an optional user-data entry, keyed by a CallableDescriptor.UserDataKey, for a
 * deserialized function. The Companion's EMPTY resolver always answers null, meaning no entry.
 */
package max;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;

import kotlin.reflect.jvm.internal.impl.metadata.deserialization.TypeTable;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.TypeDeserializer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
public interface ExtensionResolver {
    int UNSPECIFIED = 0;

    Pair<CallableDescriptor.UserDataKey<?>, Object> resolve(ProtoBuf.Function nameResolver, FunctionDescriptor classProto, TypeTable typeTable, TypeDeserializer typeDeserializer);

    final class Companion {
        public static final Companion INSTANCE = new Companion();
        public static final ExtensionResolver EMPTY = new ExtensionResolver() {
            @Override
            public Pair resolve(ProtoBuf.Function nameResolver, FunctionDescriptor classProto, TypeTable typeTable, TypeDeserializer typeDeserializer) {
                // Only typeTable and typeDeserializer are null-checked; the first two arguments
                // may be null.
                Intrinsics.checkNotNullParameter(typeTable, "typeTable");
                Intrinsics.checkNotNullParameter(typeDeserializer, "typeDeserializer");
                return null;
            }
        };
    }
}
